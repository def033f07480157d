// Stand-in for the Minecraft server console as a command sender (not the real thing): has every permission.
package org.bukkit.stub;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleSender implements ConsoleCommandSender {
	private final StubServer server;

	ConsoleSender(StubServer server) {
		this.server = server;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public void sendMessage(String message) {
		server.out().println("[to CONSOLE] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}
}
