// Stand-in for the Essentials plug-in (not the real thing): users with a god-mode flag the console toggles.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
	private final Map<String, User> users = new HashMap<String, User>();

	/** The user of a Player (or of a player name). */
	public User getUser(Object base) {
		String name = base instanceof Player ? ((Player) base).getName() : String.valueOf(base);
		return users.computeIfAbsent(name.toLowerCase(), k -> new User());
	}
}
