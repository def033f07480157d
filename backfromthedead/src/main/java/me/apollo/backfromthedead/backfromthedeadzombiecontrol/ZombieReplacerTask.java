/*
 * Sweeps every enabled world and, when the plugin's onlySpawnZombies flag is set, removes each
 * living entity that isValidEntity rejects, spawning a type rolled by the controller in its place.
 * ZombieController.init schedules this task every 300 ticks.
 */
package me.apollo.backfromthedead.backfromthedeadzombiecontrol;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class ZombieReplacerTask implements Runnable {

	private Core plugin;
	private ZombieController c;
	public ZombieReplacerTask(Core plugin,ZombieController c){
		this.plugin = plugin;
		this.c = c;
	}
	
	@Override
	public void run() {
		for(World w : Bukkit.getWorlds()) {
			if(plugin.CheckIfEnabledWorld(w)) {
				
				if(plugin.onlySpawnZombies) {
				
					for(Entity e : w.getEntities()) {
						if(e instanceof LivingEntity) {
							if(isValidEntity((LivingEntity)e) == false) {
								// The replacement spawns at the removed entity's location and uses
								// the same rolls as ZombiePopulator.
								e.remove();
								//replace new entity depending on spawn chances
								w.spawnEntity(e.getLocation(), c.getEntityTypeToSpawn());
							}
						}
					}
				
				}	
			}
		}
	}
	
	public boolean isValidEntity(LivingEntity e) {
		boolean toReturn = false;
		
		// Squids, the ender dragon and players are kept along with zombies and giants.
		if(e.getType() == EntityType.ZOMBIE || e.getType() == EntityType.GIANT || e.getType() == EntityType.SQUID|| 
				e.getType() == EntityType.ENDER_DRAGON || e.getType() == EntityType.PLAYER) {
			toReturn = true;
		}
		return toReturn;
	}

}
