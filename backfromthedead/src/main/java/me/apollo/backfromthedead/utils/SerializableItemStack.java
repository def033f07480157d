/*
 * Flattens an item into plain fields in the constructor and rebuilds an item from them in unbox;
 * the isNull flag lets empty inventory slots round-trip as null.
 */
package me.apollo.backfromthedead.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds an item's type id, amount, durability, display name, lore and enchantments with their
 * levels, so it can be written with Java serialization. A null item unboxes as null.
 */
public class SerializableItemStack implements Serializable {

	private static final long serialVersionUID = 4419532871296154470L;
	/**
	 * Starts true, so a null item leaves every other field at its default and unbox returns null.
	 */
	private boolean isNull = true;
	private int id;
	private int amount;
	private short durability;
	private String name;
	private ArrayList<String> lore;
	/**
	 * Keyed by SerializableEnchantment; unbox turns each key back into an enchantment at its
	 * stored level.
	 */
	private Hashtable<SerializableEnchantment, Integer> enchantments = new Hashtable<SerializableEnchantment, Integer>();

	@SuppressWarnings("deprecation")
	public SerializableItemStack(ItemStack item) {
		if (item == null) {
			return;
		}
		isNull = false;
		id = item.getTypeId();
		amount = item.getAmount();
		durability = item.getDurability();
		if (item.hasItemMeta()) {
			ItemMeta meta = item.getItemMeta();
			if (meta.hasDisplayName()) {
				name = meta.getDisplayName();
			}
			if (meta.hasLore()) {
				// Copied into an ArrayList so the field always holds a serializable list type.
				lore = new ArrayList<String>(meta.getLore());
			}
		}
		for (Map.Entry<Enchantment, Integer> e : item.getEnchantments().entrySet()) {
			enchantments.put(new SerializableEnchantment(e.getKey()), e.getValue());
		}
	}

	@SuppressWarnings("deprecation")
	public ItemStack unbox() {
		if (isNull) {
			return null;
		}
		ItemStack item = new ItemStack(Material.getMaterial(id), amount, durability);
		// Meta is set only when a name or lore was stored, so plain items are rebuilt without
		// setting meta.
		if (name != null || lore != null) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			meta.setLore(lore);
			item.setItemMeta(meta);
		}
		for (SerializableEnchantment e : enchantments.keySet()) {
			// addUnsafeEnchantment skips Bukkit's level and item-type limits, so each stored level
			// comes back as saved.
			item.addUnsafeEnchantment(e.unbox(), enchantments.get(e));
		}
		return item;
	}

}
