// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is org.bukkit.stub.StubWorld).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	int getHighestBlockYAt(int x, int z);

	List<Entity> getEntities();

	long getTime();

	void setTime(long time);

	Entity spawnEntity(Location loc, EntityType type);

	Item dropItemNaturally(Location loc, ItemStack item);

	void playEffect(Location loc, Effect effect, int data);

	boolean createExplosion(Location loc, float power, boolean setFire);
}
