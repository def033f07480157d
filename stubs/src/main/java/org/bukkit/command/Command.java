// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: a command declared in plugin.yml.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
