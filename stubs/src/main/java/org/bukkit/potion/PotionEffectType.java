// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.potion;

public class PotionEffectType {
	/**
	 * Only three effect types exist here; Bukkit's class defines many more and offers getById and
	 * getByName lookups, which this stub lacks.
	 */
	public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
	public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE");
	public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP");

	private final int id;
	private final String name;

	private PotionEffectType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Bukkit leaves getName abstract; here it returns the stored constructor name.
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + id + ", " + name + "]";
	}
}
