// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.permissions;

public interface Permissible {
	boolean hasPermission(String name);
}
