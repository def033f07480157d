// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
