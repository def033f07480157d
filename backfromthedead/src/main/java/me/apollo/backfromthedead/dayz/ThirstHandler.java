/*
 * When thirst is enabled, lowers each living DayZ player's thirstLevel by thirstLoss on every run,
 * plus bonusLoss while sprinting. It sets isDyingOfThirst once the level would drop below zero,
 * and BleedingTask reads that flag to apply thirstDamage.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.entity.Player;

public class ThirstHandler implements Runnable {

	private Core plugin;
	private DayzMain c;

	public ThirstHandler(DayzMain c, Core instance) {
		this.plugin = instance;
		this.c = c;
	}

	@Override
	public void run() {
		if (plugin.enableThirst) {
			for (Player p : plugin.getServer().getOnlinePlayers()) {
				if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
					if (!p.isDead()) {
						if (c.isValidDamage(p)) {
							int currentThirst = c.getPlayer(p).thirstLevel;
							currentThirst -= plugin.thirstLoss;
							if (p.isSprinting()) {
								currentThirst -= plugin.bonusLoss;
							}
							// Clamped at 0: with 2 left and a loss of 3, thirst becomes 0 and the
							// flag is set. Reaching exactly 0 does not set the flag; only a later
							// run that would go negative does.
							if (currentThirst < 0) {
								currentThirst = 0;
								c.getPlayer(p).isDyingOfThirst = true;
							} else {
								c.getPlayer(p).isDyingOfThirst = false;
							}
							c.getPlayer(p).thirstLevel = currentThirst;
						}
					}
				}
			}
		}
	}

}
