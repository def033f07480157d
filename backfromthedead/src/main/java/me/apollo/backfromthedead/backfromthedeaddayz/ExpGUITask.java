/*
 * Shows DayZ state in the experience bar of players in enabled worlds: the level number shows
 * thirstLevel and the bar shows visibility.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ExpGUITask implements Runnable {
	private DayzMain c;
	private Core plugin;
	
	public ExpGUITask(DayzMain c, Core instance) {
		this.c = c;
		this.plugin = instance;
	}
	
	public void run() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if(c.isValidDamage(p)) {
					int thirst = c.getPlayer(p).thirstLevel;
					float currentVisibility = c.getPlayer(p).currentVisiblity;
					// Visibility runs 0 to 100 and the bar runs 0 to 1, so a visibility of 72
					// becomes 0.72.
					float toSet = (currentVisibility / 100);
					if(!p.isDead()) {
						p.setLevel(thirst);
						p.setExp(toSet);
					}
				}else{
					// Players failing isValidDamage get level 0 and an empty bar.
					p.setLevel(0);
					p.setExp(0);
				}
			}
		}
	}
}
