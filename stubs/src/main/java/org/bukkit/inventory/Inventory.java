// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: numbered slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return slots.length;
	}

	public String getTitle() {
		return title;
	}

	/** The stack in the slot itself (changes to it change the inventory), or null. */
	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Stores a copy; null or AIR empties the slot. */
	public void setItem(int index, ItemStack item) {
		slots[index] = copy(item);
	}

	/** What a slot stores for the item: a copy, or null for null or AIR. */
	static ItemStack copy(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] copy = new ItemStack[getSize()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = getItem(i);
		}
		return copy;
	}

	public void setContents(ItemStack[] items) {
		if (items.length > getSize()) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
		}
		for (int i = 0; i < getSize(); i++) {
			setItem(i, i < items.length ? items[i] : null);
		}
	}

	/** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null || item.getType() == Material.AIR) {
				continue;
			}
			int left = item.getAmount();
			int max = Math.min(item.getMaxStackSize(), 64);
			for (int s = 0; s < getSize() && left > 0; s++) {
				ItemStack in = getItem(s);
				if (in != null && in.isSimilar(item) && in.getAmount() < max) {
					int move = Math.min(left, max - in.getAmount());
					in.setAmount(in.getAmount() + move);
					left -= move;
				}
			}
			for (int s = 0; s < getSize() && left > 0; s++) {
				if (getItem(s) == null) {
					ItemStack put = item.clone();
					put.setAmount(Math.min(left, max));
					setItem(s, put);
					left -= put.getAmount();
				}
			}
			if (left > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	public void clear() {
		for (int i = 0; i < getSize(); i++) {
			setItem(i, null);
		}
	}
}
