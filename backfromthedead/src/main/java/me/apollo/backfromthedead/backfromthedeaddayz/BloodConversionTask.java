/*
 * Each run sets the health of every online, living player in a DayZ-enabled world from their
 * stored blood value. A player flagged dead in isDead has their blood reset to zero and is killed.
 * Players missing from either map are left untouched.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.entity.Player;

public class BloodConversionTask implements Runnable {
	private DayzMain c;
	private Core plugin;
	
	public BloodConversionTask(DayzMain c, Core plugin){
		this.c = c;
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		Player[] onlinePlayers = plugin.getServer().getOnlinePlayers();
		for (int i = 0; i < onlinePlayers.length; i++) {
			Player p = onlinePlayers[i];
				// First: if dayz enabled on world and the player is not already dead..
				if(plugin.CheckIfEnabledDayzWorld(p.getWorld()) && !p.isDead()){
					String key = p.getName();
					if(c.isDead.containsKey(key) && c.bloodTable.containsKey(key)){
						// Blood is zeroed first, so the calculation below also gives 0 and the
						// player stays at zero health.
						if(c.isDead.get(p.getName())){
							c.bloodTable.put(p.getName(), (long)0);
							p.setHealth(0);
						}
						Long currentBlood = c.bloodTable.get(key);
						// health is blood / 600, clamped to 0..20
						int health = (int) (currentBlood / 600);
						// For example, 15000 blood gives 25, which is cut to 20, while any
						// negative blood gives a negative quotient, which is raised to 0.
						if(health < 0){
							health = 0;
						}
						if(health > 20){
							health = 20;
						}
						p.setHealth(health);
					}
				}
		}
	}
}
