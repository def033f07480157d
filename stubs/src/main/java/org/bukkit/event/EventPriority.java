// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
