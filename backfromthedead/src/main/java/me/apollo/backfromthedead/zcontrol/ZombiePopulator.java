package me.apollo.backfromthedead.zcontrol;

import com.sk89q.worldguard.protection.flags.DefaultFlag;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Scheduled every populatorRunInterval seconds. Each run tries one zombie near each player in a
 * world that passes CheckIfEnabledDayzWorld.
 */
public class ZombiePopulator implements Runnable
{
	//class instance
	private Core plugin;
	
	/**
	 * Constructor
	 * @param plugin - bukkit plugin instance
	 */
	public ZombiePopulator(Core plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * run method to be scheduled
	 */
	@Override
	public void run()
	{
		//get every player currently online
		for(Player p : Bukkit.getOnlinePlayers())
		{
			//if the player is in a enabled day zombie world
			if(plugin.CheckIfEnabledDayzWorld(p.getWorld()))
			{
				//get the location of the player
				Location center = p.getLocation();
				//pick a random distance from the player
				int toAdd = plugin.valueWithinRange(15, 8);
				//pick direction in which to expand
				int dir = 0 + (int)(Math.random() * 4);
				//change based on direction
				if(dir == 0)
					//expand in +x
					center.add(toAdd, 0, 0);
				else if(dir == 1)
					//expand in -x
					center.add(-toAdd, 0, 0);
				else if(dir == 2)
					//expand in +z
					center.add(0, 0, toAdd);
				else if(dir == 3)
					//expand in +x, -z
					center.add(toAdd, 0, -toAdd);
				else
					//expand in +x, -z
					center.add(toAdd, 0, -toAdd);
				//if worldguard is enabled, only spawn where the player's region manager allows mob spawning
				if(plugin.worldguardLoaded)
				{
					//get the sk89 region manager
					if(plugin.wg.getRegionManager(p.getWorld()).getApplicableRegions(center).allows(DefaultFlag.MOB_SPAWNING) && isSafeSpawn(center))
						//spawn zombie at that location
						p.getWorld().spawnEntity(center, EntityType.ZOMBIE);
				}
				else
					if(isSafeSpawn(center))
						//spawn zombie at that location
						p.getWorld().spawnEntity(center, EntityType.ZOMBIE);
			}
		}
	}
	/**
	 * Will ensure most of the time mobs aren't spawned inside things
	 * @param l - location to check
	 * @return true if the block is air and the next 2 are air
	 */
	private boolean isSafeSpawn(Location l)
	{
		//if the block is air
		if(l.getBlock().getType() == Material.AIR)
			//if the next 2 are air
			if(l.clone().add(0, 1, 0).getBlock().getType() == Material.AIR)
				if(l.clone().add(0, 2, 0).getBlock().getType() == Material.AIR)
					return true;
				else return false;
			else return false;
		else return false;
	}
}
