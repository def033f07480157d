/*
 * Each run resets every world that CheckIfEnabledWorld accepts to time 16000; how often it runs
 * depends on whoever schedules this Runnable.
 */
package me.apollo.backfromthedead.zcontrol;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class NightTask implements Runnable{
	
	private Core plugin;
	
	public NightTask(Core plugin){
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// Keep every enabled world fixed at night time.
		for(World w : Bukkit.getWorlds()){
			if(this.plugin.CheckIfEnabledWorld(w)){
				if(w.getTime() != 16000){
					w.setTime(16000L);
				}
			}
		}
	}

}
