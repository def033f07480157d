/*
 * Each run adds up the bleed and thirst damage, measured in hearts, for every living player in a
 * DayZ-enabled world who passes isValidDamage. The total is applied as a single hit.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BleedingTask implements Runnable {

	private DayzMain controller;
	private Core plugin;
	private double bleedDamage;

	public BleedingTask(DayzMain c, Core m, double bleedDamage) {
		this.controller = c;
		this.plugin = m;
		this.bleedDamage = bleedDamage;
	}

	@Override
	public void run() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if (controller.isValidDamage(p)) {

					dPlayer d = controller.getPlayer(p);
					double heartsToRemove = 0;

					if (d.isBleeding && !p.isDead()) {
						heartsToRemove += bleedDamage;
					}

					if (d.isDyingOfThirst && !p.isDead()) {
						heartsToRemove += plugin.thirstDamage;
					}

					if (heartsToRemove > 0) {
						// Hearts are doubled into health points and then truncated. A bleedDamage
						// of 0.5 plus a thirstDamage of 1.0 gives 1.5 hearts, so damage(3); 0.75
						// hearts gives 1.5, which becomes damage(1).
						int damage = (int) (heartsToRemove * 2);
						p.damage(damage);
					}
				}
			}
		}
	}
}
