// Stand-in for the WorldGuard plug-in (not the real thing).
package com.sk89q.worldguard.protection;

import java.util.Map;

import com.sk89q.worldguard.protection.flags.StateFlag;

public class ApplicableRegionSet {
	private final Map<StateFlag, Boolean> flags;

	public ApplicableRegionSet(Map<StateFlag, Boolean> flags) {
		this.flags = flags;
	}

	/** The value set for the world, else the flag's default. */
	public boolean allows(StateFlag flag) {
		Boolean set = flags.get(flag);
		return set != null ? set : flag.getDefault();
	}
}
