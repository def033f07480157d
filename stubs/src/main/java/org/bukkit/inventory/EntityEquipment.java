// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: held item and armour of a living entity
// (a player's is backed by the player's inventory). Getters return copies, AIR when empty; setters store copies.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
	private final PlayerInventory inventory;
	private ItemStack hand, helmet, chestplate, leggings, boots;

	public EntityEquipment(PlayerInventory inventory) {
		this.inventory = inventory;
	}

	private static ItemStack out(ItemStack item) {
		return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
	}

	private static ItemStack in(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack getItemInHand() {
		return out(inventory != null ? inventory.getItemInHand() : hand);
	}

	public void setItemInHand(ItemStack item) {
		if (inventory != null) {
			inventory.setItemInHand(item);
		} else {
			hand = in(item);
		}
	}

	public ItemStack getHelmet() {
		return out(inventory != null ? inventory.getHelmet() : helmet);
	}

	public void setHelmet(ItemStack item) {
		if (inventory != null) {
			inventory.setHelmet(item);
		} else {
			helmet = in(item);
		}
	}

	public ItemStack getChestplate() {
		return out(inventory != null ? inventory.getChestplate() : chestplate);
	}

	public void setChestplate(ItemStack item) {
		if (inventory != null) {
			inventory.setChestplate(item);
		} else {
			chestplate = in(item);
		}
	}

	public ItemStack getLeggings() {
		return out(inventory != null ? inventory.getLeggings() : leggings);
	}

	public void setLeggings(ItemStack item) {
		if (inventory != null) {
			inventory.setLeggings(item);
		} else {
			leggings = in(item);
		}
	}

	public ItemStack getBoots() {
		return out(inventory != null ? inventory.getBoots() : boots);
	}

	public void setBoots(ItemStack item) {
		if (inventory != null) {
			inventory.setBoots(item);
		} else {
			boots = in(item);
		}
	}
}
