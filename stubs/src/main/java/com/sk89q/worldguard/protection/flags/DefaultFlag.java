// Stand-in for the WorldGuard plug-in (not the real thing).
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {
	public static final StateFlag PVP = new StateFlag("pvp", true);
	public static final StateFlag MOB_SPAWNING = new StateFlag("mob-spawning", true);
	public static final StateFlag INVINCIBILITY = new StateFlag("invincible", false);

	private DefaultFlag() {
	}

	/** The flag with that name (e.g. "pvp", "mob-spawning", "invincible"), ignoring case, dashes and underscores. */
	public static StateFlag fuzzyMatchFlag(String id) {
		String k = id.toLowerCase().replace("-", "").replace("_", "");
		for (StateFlag f : new StateFlag[] { PVP, MOB_SPAWNING, INVINCIBILITY }) {
			if (f.getName().replace("-", "").equals(k)) {
				return f;
			}
		}
		return k.equals("invincibility") ? INVINCIBILITY : k.equals("mobspawning") ? MOB_SPAWNING : null;
	}
}
