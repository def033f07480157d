/*
 * Completes a delayed bandage. When it runs, the player must still hold the bandage item id; if
 * so, bleeding stops, one bandage is used and a PLAYERBANDAGE stat event fires, and otherwise a
 * failure message is sent. On both paths isHealing is cleared, so the healing state never outlasts
 * this task.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.stats.StatEvent;
import me.apollo.backfromthedead.stats.StatType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BandageTask implements Runnable {

	private Player player;
	private int bandageID;
	private DayzMain c;
	private Core plugin;

	public BandageTask(Player p, int bandageID, DayzMain c, Core plugin) {
		player = p;
		this.bandageID = bandageID;
		this.c = c;
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// The item is checked when the task runs, not when it was scheduled, so switching items
		// during the delay makes the bandage fail.
		if (player.getItemInHand().getTypeId() == bandageID) {
			// stops the bleeding and uses up one bandage from the player's hand
			c.getPlayer(player).isBleeding = false;
			player.sendMessage(plugin.bftdChat
					+ plugin.parseColorCodesInString(plugin.messagesConfig
							.getString("dayz.response_messages.bandage_end_message")));
			// A stack of 3 becomes 2. A single bandage is replaced by air instead of being set to
			// an amount of 0.
			if (player.getItemInHand().getAmount() > 1) {
				player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
			} else {
				player.setItemInHand(new ItemStack(Material.AIR));
			}
			Bukkit.getPluginManager().callEvent(new StatEvent(StatType.PLAYERBANDAGE, player.getName(), 1));
		} else {
			player.sendMessage(plugin.bftdChat
					+ plugin.parseColorCodesInString(plugin.messagesConfig
							.getString("dayz.response_messages.bandage_fail_message")));
		}
		// Reached after both success and failure.
		c.getPlayer(player).isHealing = false;
	}

}
