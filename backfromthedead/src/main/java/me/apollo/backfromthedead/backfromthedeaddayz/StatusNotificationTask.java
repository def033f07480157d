/*
 * Reminds living players in enabled DayZ worlds who pass isValidDamage of each active condition.
 * It sends one configured message each for thirst, bleeding and an empty food bar, so a player can
 * get up to three messages per run.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.entity.Player;

public class StatusNotificationTask implements Runnable {
	private Core plugin;
	private DayzMain c;
	
	public StatusNotificationTask(Core instance, DayzMain c) {
		this.plugin = instance;
		this.c = c;
	}
	
	public void run() {
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			if(plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if(c.isValidDamage(p)) {
					boolean isDyingOfThirst = c.getPlayer(p).isDyingOfThirst;
					boolean isBleeding = c.getPlayer(p).isBleeding;
					// Starving is read from the vanilla food level of 0, not from the DayZ player
					// record.
					int food = p.getFoodLevel();
					if(isDyingOfThirst && !p.isDead()) {
						p.sendMessage(plugin.bftdChat + plugin.parseColorCodesInString(plugin.messagesConfig.getString("dayz.status_effects.thirst_message")));
					}
					if(isBleeding && !p.isDead()) {
						p.sendMessage(plugin.bftdChat + plugin.parseColorCodesInString(plugin.messagesConfig.getString("dayz.status_effects.bleeding_message")));
					}
					if(food == 0 && !p.isDead()) {
						p.sendMessage(plugin.bftdChat + plugin.parseColorCodesInString(plugin.messagesConfig.getString("dayz.status_effects.starving_message")));
					}
				}
			}
		}
	}
}
