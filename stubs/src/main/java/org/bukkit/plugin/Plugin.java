// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Server getServer();

	boolean isEnabled();

	void onEnable();

	void onDisable();

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
