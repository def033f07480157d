// Stand-in for the EpicBossRecoded plug-in (not the real thing): bosses are marked from the console.
package me.ThaH3lper.com;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.LivingEntity;

public class API {
	private final Set<UUID> bosses = new HashSet<UUID>();

	public boolean isBoss(LivingEntity entity) {
		return entity != null && bosses.contains(entity.getUniqueId());
	}

	/** Marks the entity as a boss (the console's "boss" verb). */
	public void setBoss(LivingEntity entity) {
		bosses.add(entity.getUniqueId());
	}
}
