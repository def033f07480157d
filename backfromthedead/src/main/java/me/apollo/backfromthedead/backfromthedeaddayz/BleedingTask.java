/*
 * Each run drains blood from living players in enabled DayZ worlds who pass isValidDamage.
 * Bleeding damage and thirst damage are summed into one damageBlood call.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BleedingTask implements Runnable {
	private DayzMain controller;
	private Core plugin;
	private int bleedDamage;
	
	public BleedingTask(DayzMain c, Core m, int bleedDamage) {
		controller = c;
		plugin = m;
		this.bleedDamage = bleedDamage;
	}
	
	@Override
	public void run() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if(controller.isValidDamage(p)) {
					dPlayer d = controller.getPlayer(p);
					// With bleedDamage 2 and thirstDamage 1, a bleeding and thirsty player loses 3
					// in one call; a player with neither condition is skipped and damageBlood is
					// not called.
					int bloodToRemove = 0;
					if(d.isBleeding && !p.isDead()) {
						bloodToRemove += bleedDamage;
					}
					if(d.isDyingOfThirst && !p.isDead()) {
						bloodToRemove += plugin.thirstDamage;
					}
					if(bloodToRemove > 0) {
						controller.damageBlood(p, bloodToRemove);
					}
				}
			}
		}
	}
}
