// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: the state of a CHEST block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
	private final Inventory inventory;

	public Chest(Block block, Inventory inventory) {
		super(block);
		this.inventory = inventory;
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}
}
