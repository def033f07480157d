/*
 * Uses the experience bar as a display for living players in DayZ worlds: the level number shows
 * thirstLevel and the bar fill shows visibility. Players who fail isValidDamage get an empty bar
 * and level.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ExpGUITask implements Runnable {

	private DayzMain c;
	private Core plugin;

	public ExpGUITask(DayzMain c, Core instance) {
		this.c = c;
		this.plugin = instance;
	}

	@Override
	public void run() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if (c.isValidDamage(p)) {
					int thirst = c.getPlayer(p).thirstLevel;
					float currentVisibility = c.getPlayer(p).currentVisiblity;
					// Visibility runs from 0 to 100, so 72 becomes a 0.72 fill. The float division
					// keeps the fraction.
					float toSet = currentVisibility / 100;
					if (!p.isDead()) {
						p.setLevel(thirst);
						p.setExp(toSet);
					}
				} else {
					p.setLevel(0);
					p.setExp(0);
				}
			}
		}
	}
}
