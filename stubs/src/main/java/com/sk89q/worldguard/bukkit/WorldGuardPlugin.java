// Stand-in for the WorldGuard plug-in (not the real thing): one region manager per world holding global flag values.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends JavaPlugin {
	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world.getName(), k -> new RegionManager());
	}
}
