// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
	String getName();

	void sendMessage(String message);
}
