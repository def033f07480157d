package me.apollo.backfromthedead.zcontrol;

import com.sk89q.worldguard.protection.flags.DefaultFlag;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * Repeating task that removes living entities of unkept types in enabled worlds and spawns a
 * zombie or giant in their place. It does nothing unless plugin.onlySpawnZombies is set.
 */
public class ZombieReplacerTask implements Runnable 
{
	//main class instance
	private Core plugin;
	//other class instance
	private ZombieController c;
	
	/**
     * Constructor for ZombieReplacerTask
     * @param plugin - This is the instance of the main BTFD class
     * @param e - the instance of zombie controller
     */
    public ZombieReplacerTask(Core plugin,ZombieController e)
    {
        this.plugin = plugin; 
        // Used only for getEntityTypeToSpawn, so replacements follow the controller's child and
        // giant settings.
        this.c = e;
    }
	
    //Will execute every 15 seconds ish
	@Override
	public void run() 
	{
		//iterate through all worlds
		for(World w : Bukkit.getWorlds())
		{
			//if the world is enabled
			if(plugin.CheckIfEnabledWorld(w))
				//if we should only spawn zombies
				if(plugin.onlySpawnZombies)
				{
					//iterate through the world's entities
					for(Entity e : w.getEntities())
					{
						//if it is a living entity, get the cast
						if(e instanceof LivingEntity)
							if(!isValidEntity((LivingEntity)e))
							{
								// With WorldGuard loaded, entities in regions that deny
								// MOB_SPAWNING are kept as they are.
								if(plugin.worldguardLoaded)
								{
									//get the sk89 region manager
									if(plugin.wg.getRegionManager(w).getApplicableRegions(e.getLocation()).allows(DefaultFlag.MOB_SPAWNING))
									{
										//remove then replace
										e.remove();
										// Rolled after the removal; a null result leaves the
										// removed entity with no replacement.
										EntityType ez = c.getEntityTypeToSpawn();
										if(ez != null)
											w.spawnEntity(e.getLocation(), ez);
									}
								}
								else
								{
									//remove then replace
									e.remove();
									EntityType ez = c.getEntityTypeToSpawn();
									if(ez != null)
										w.spawnEntity(e.getLocation(), ez);
								}
							}
					}
				} else {}
		}
	}
	
	/**
	 * Will return whether we should keep the given LivingEntity
	 * @param e - LivingEntity to check
	 * @return true if it should be kept, false if it should be replaced
	 */
	public boolean isValidEntity(LivingEntity e)
	{
		// Zombies, giants, squids, ender dragons and players are kept; all other living entities
		// get replaced.
		boolean toReturn = false;
		
		//if entity is a zombie, giant, squid, ender dragon or player, then return true
		if(e.getType() == EntityType.ZOMBIE || e.getType() == EntityType.GIANT || e.getType() == EntityType.SQUID || e.getType() == EntityType.ENDER_DRAGON || e.getType() == EntityType.PLAYER)
			toReturn = true;
		
		return toReturn;
	}

}
