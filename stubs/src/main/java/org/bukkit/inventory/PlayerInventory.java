// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: 36 slots, a held slot and four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4]; // boots, leggings, chestplate, helmet
	private int heldItemSlot;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		heldItemSlot = slot;
	}

	/**
	 * An empty held slot gives null in this stub, whereas CraftBukkit's player inventory returns
	 * an AIR stack there.
	 */
	public ItemStack getItemInHand() {
		return getItem(heldItemSlot);
	}

	public void setItemInHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public ItemStack getHelmet() {
		return armor[3];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public void setHelmet(ItemStack item) {
		armor[3] = copy(item);
	}

	public void setChestplate(ItemStack item) {
		armor[2] = copy(item);
	}

	public void setLeggings(ItemStack item) {
		armor[1] = copy(item);
	}

	public void setBoots(ItemStack item) {
		armor[0] = copy(item);
	}
}
