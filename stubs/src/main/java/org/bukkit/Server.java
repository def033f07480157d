// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server declares many more methods; this stub keeps only these ten.
 */
public interface Server {
	boolean addRecipe(Recipe recipe);

	void resetRecipes();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	int getMaxPlayers();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	List<World> getWorlds();

	World getWorld(String name);

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
