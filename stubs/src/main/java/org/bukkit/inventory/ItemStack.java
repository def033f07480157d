// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: material id, amount, durability, meta, enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.stub.StubItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	/**
	 * Enchantments live apart from the meta here, while Bukkit stores them in the item meta.
	 */
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	/** A copy of the meta (a SkullMeta for SKULL_ITEM); null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? StubItemMeta.forType(type) : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null && !((StubItemMeta) meta).isEmpty();
	}

	/**
	 * This stub always returns true and never checks the meta against the material, while Bukkit
	 * returns false when the meta does not suit it.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	/** Same type, durability, meta and enchantments (amount ignored). */
	public boolean isSimilar(ItemStack o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		return type == o.type && durability == o.durability && hasItemMeta() == o.hasItemMeta()
				&& (!hasItemMeta() || meta.equals(o.meta)) && enchantments.equals(o.enchantments);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null, enchantments);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
	}
}
