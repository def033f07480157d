package me.apollo.backfromthedead.backfromthedeadzombiecontrol;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;

/**
 * Periodically spawns extra entities at random surface spots in every loaded chunk of each enabled
 * world, spawnDensity attempts per chunk.
 */
public class ZombiePopulator implements Runnable {	
	private Core plugin;
	public ZombiePopulator(Core plugin) {
		this.plugin = plugin;
	}
	@Override
	public void run() {
		for(World w : Bukkit.getWorlds()) { //loop through worlds on the server
			if(plugin.CheckIfEnabledWorld(w)) { //if plugin is enabled in this world
				for(Chunk loadedChunk : w.getLoadedChunks()) {//loop through chunks which are loaded
					for(int spawnIndex=0; spawnIndex<plugin.spawnDensity; spawnIndex++) {//number of zombies to try and spawn per chunk
						// The chunk coordinate is multiplied by 16 to get its first block, e.g.
						// chunk x 3 starts at block 48.
						final int blockx = plugin.valueWithinRange(16, 0)+(loadedChunk.getX()*16); //+ offset to ensure it is in the chunk being looped through
						final int blockz = plugin.valueWithinRange(16, 0)+(loadedChunk.getZ()*16);	//+ offset to ensure it is in the chunk being looped through
						final int blocky = (w.getHighestBlockYAt(blockx, blockz));
						// One block above the highest block so the entity is not placed inside the
						// ground.
						final Location loc = new Location(w, blockx, blocky+1, blockz); //add +1 so that the entity does not spawn in the ground
						if(loc.getBlock().getBiome().name() != Biome.OCEAN.name()) {//skip ocean biome
							// create instance and spawn
							w.spawnEntity(loc,plugin.bftdzc.getEntityTypeToSpawn());
						}
					}
				}
			}
		}
	}
}
