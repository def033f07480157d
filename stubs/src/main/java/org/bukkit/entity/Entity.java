// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing (the host side is in org.bukkit.stub.StubEntity).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {
	Location getLocation();

	World getWorld();

	EntityType getType();

	UUID getUniqueId();

	boolean isDead();

	void remove();

	EntityDamageEvent getLastDamageCause();

	List<Entity> getNearbyEntities(double x, double y, double z);

	boolean teleport(Location location);
}
