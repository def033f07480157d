/*
 * Keeps hunger from staying full in enabled DayZ worlds: on each run, any player at food level 20
 * is set back to 19.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FoodHandler implements Runnable {
	private Core plugin;
	
	public FoodHandler(Core instance) {
		this.plugin = instance;
	}
	
	public void run() {		
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if(p.getFoodLevel() == 20) {
					p.setFoodLevel(19);
				}
			}
		}
	}
}
