// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.stub.StubPluginManager;

public class HandlerList {
	public HandlerList() {
	}

	/** Removes every handler of the listener from the current server. */
	public static void unregisterAll(Listener listener) {
		((StubPluginManager) Bukkit.getServer().getPluginManager()).unregister(listener);
	}
}
