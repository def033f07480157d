// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: held item and armour of a living entity
// (a player's is backed by the player's inventory). Getters return copies, AIR when empty; setters store copies.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
	private final PlayerInventory inventory;

	/** A player's equipment is their inventory; a mob (inventory null) gets one of its own for its hand and armour. */
	public EntityEquipment(PlayerInventory inventory) {
		this.inventory = inventory != null ? inventory : new PlayerInventory(null);
	}

	private static ItemStack out(ItemStack item) {
		return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
	}

	public ItemStack getItemInHand() {
		return out(inventory.getItemInHand());
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public ItemStack getHelmet() {
		return out(inventory.getHelmet());
	}

	public void setHelmet(ItemStack item) {
		inventory.setHelmet(item);
	}

	public ItemStack getChestplate() {
		return out(inventory.getChestplate());
	}

	public void setChestplate(ItemStack item) {
		inventory.setChestplate(item);
	}

	public ItemStack getLeggings() {
		return out(inventory.getLeggings());
	}

	public void setLeggings(ItemStack item) {
		inventory.setLeggings(item);
	}

	public ItemStack getBoots() {
		return out(inventory.getBoots());
	}

	public void setBoots(ItemStack item) {
		inventory.setBoots(item);
	}
}
