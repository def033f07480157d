// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
	private boolean cancelled;

	/** The reason is printed by the host (nothing reads it from the event). */
	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		super(entity);
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public enum SpawnReason {
		NATURAL, CUSTOM
	}
}
