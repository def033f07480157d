// Stand-in for the WorldGuard plug-in (not the real thing): the flags of a world apply everywhere in it.
package com.sk89q.worldguard.protection.managers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionManager {
	private final Map<StateFlag, Boolean> flags = new HashMap<StateFlag, Boolean>();

	public ApplicableRegionSet getApplicableRegions(Location location) {
		return new ApplicableRegionSet(new HashMap<StateFlag, Boolean>(flags));
	}

	/** Sets a flag for the whole world (the console's "wg" verb). */
	public void setFlag(StateFlag flag, boolean allow) {
		flags.put(flag, allow);
	}
}
