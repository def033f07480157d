// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is org.bukkit.stub.StubPluginManager).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void callEvent(Event event);

	void registerEvents(Listener listener, Plugin plugin);

	Plugin getPlugin(String name);

	boolean isPluginEnabled(String name);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);
}
