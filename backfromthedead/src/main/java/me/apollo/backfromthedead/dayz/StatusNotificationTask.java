/*
 * Sends a reminder for each active condition to each living player in a DayZ-enabled world who
 * passes isValidDamage. The conditions are thirst, bleeding and an empty food bar. The three
 * checks are independent, so one run can send all three messages.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.entity.Player;

public class StatusNotificationTask implements Runnable {

	private Core plugin;
	private DayzMain c;

	public StatusNotificationTask(Core instance, DayzMain c) {
		this.plugin = instance;
		this.c = c;
	}

	@Override
	public void run() {
		for (Player p : plugin.getServer().getOnlinePlayers()) {

			if (plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
				if (c.isValidDamage(p)) {
					boolean isDyingOfThirst = c.getPlayer(p).isDyingOfThirst;
					boolean isBleeding = c.getPlayer(p).isBleeding;
					// Starving is read from the vanilla hunger bar rather than a plugin flag, and
					// only a level of exactly 0 triggers it.
					int food = p.getFoodLevel();

					if (isDyingOfThirst && !p.isDead()) {
						p.sendMessage(plugin.bftdChat
								+ plugin.parseColorCodesInString(plugin.messagesConfig
										.getString("dayz.status_effects.thirst_message")));
					}

					if (isBleeding && !p.isDead()) {
						p.sendMessage(plugin.bftdChat
								+ plugin.parseColorCodesInString(plugin.messagesConfig
										.getString("dayz.status_effects.bleeding_message")));
					}
					if (food == 0 && !p.isDead()) {
						p.sendMessage(plugin.bftdChat
								+ plugin.parseColorCodesInString(plugin.messagesConfig
										.getString("dayz.status_effects.starving_message")));
					}
				}
			}
		}

	}

}
