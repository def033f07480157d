// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityTargetLivingEntityEvent extends EntityEvent implements Cancellable {
	private boolean cancelled;

	/** The target is kept by the host (the stand-in's event does not expose it: nothing reads it). */
	public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target) {
		super(entity);
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
