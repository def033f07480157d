// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: the 1.7 enchantments by id.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Bukkit's abstract Enchantment, this class has no level limits, item targets, conflict
 * checks or getByName, and getById knows only the constants below, so ids 61 and 62 (LUCK and LURE
 * in Bukkit 1.7) give null.
 */
public class Enchantment {
	private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0, "PROTECTION_ENVIRONMENTAL");
	public static final Enchantment PROTECTION_FIRE = new Enchantment(1, "PROTECTION_FIRE");
	public static final Enchantment PROTECTION_FALL = new Enchantment(2, "PROTECTION_FALL");
	public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment(3, "PROTECTION_EXPLOSIONS");
	public static final Enchantment PROTECTION_PROJECTILE = new Enchantment(4, "PROTECTION_PROJECTILE");
	public static final Enchantment OXYGEN = new Enchantment(5, "OXYGEN");
	public static final Enchantment WATER_WORKER = new Enchantment(6, "WATER_WORKER");
	public static final Enchantment THORNS = new Enchantment(7, "THORNS");
	public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL");
	public static final Enchantment DAMAGE_UNDEAD = new Enchantment(17, "DAMAGE_UNDEAD");
	public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment(18, "DAMAGE_ARTHROPODS");
	public static final Enchantment KNOCKBACK = new Enchantment(19, "KNOCKBACK");
	public static final Enchantment FIRE_ASPECT = new Enchantment(20, "FIRE_ASPECT");
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment(21, "LOOT_BONUS_MOBS");
	public static final Enchantment DIG_SPEED = new Enchantment(32, "DIG_SPEED");
	public static final Enchantment SILK_TOUCH = new Enchantment(33, "SILK_TOUCH");
	public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY");
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment(35, "LOOT_BONUS_BLOCKS");
	public static final Enchantment ARROW_DAMAGE = new Enchantment(48, "ARROW_DAMAGE");
	public static final Enchantment ARROW_KNOCKBACK = new Enchantment(49, "ARROW_KNOCKBACK");
	public static final Enchantment ARROW_FIRE = new Enchantment(50, "ARROW_FIRE");
	public static final Enchantment ARROW_INFINITE = new Enchantment(51, "ARROW_INFINITE");

	private final int id;
	private final String name;

	private Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		BY_ID.put(id, this);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static Enchantment getById(int id) {
		return BY_ID.get(id);
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + name + "]";
	}
}
