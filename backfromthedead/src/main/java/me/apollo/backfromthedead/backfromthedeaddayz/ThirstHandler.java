/*
 * When enableThirst is on, each run lowers the thirst level of living players in enabled DayZ
 * worlds who pass isValidDamage. The drop is thirstLoss, plus bonusLoss while sprinting.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.entity.Player;

public class ThirstHandler implements Runnable {
	private Core plugin;
	private DayzMain c;
	
	public ThirstHandler(DayzMain c, Core instance) {
		plugin = instance;
		this.c = c;
	}
	
	public void run() {
		if(plugin.enableThirst == true) {
			Player[] onlinePlayers = plugin.getServer().getOnlinePlayers();
			for(int i = 0; i < onlinePlayers.length; i++) {
				Player p = onlinePlayers[i];
				if(plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
					if(!p.isDead()) {
						if(c.isValidDamage(p)) {
							int currentThirst = c.getPlayer(p).thirstLevel;
							currentThirst -= plugin.thirstLoss;
							if(p.isSprinting()) {
								currentThirst -= plugin.bonusLoss;
							}
							// Thirst is floored at 0, and isDyingOfThirst is set only when the
							// result went below 0. With thirstLoss 1 and a level of 1, the first
							// run leaves 0 and not dying; the next run sets dying.
							if(currentThirst < 0) {
								currentThirst = 0;
								c.getPlayer(p).isDyingOfThirst = true;
							}else{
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
