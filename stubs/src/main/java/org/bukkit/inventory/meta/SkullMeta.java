// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	String getOwner();

	boolean setOwner(String owner);
}
