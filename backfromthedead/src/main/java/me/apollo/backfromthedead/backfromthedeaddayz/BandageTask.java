/*
 * Finishes a bandage. If the player still holds an item with the bandage ID, bleeding stops, one
 * bandage is used and a PLAYERBANDAGE stat event of 1 is raised. Otherwise a fail message is sent.
 * Either way isHealing is cleared at the end.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;
import me.apollo.backfromthedead.backfromthedeadstats.StatEvent;
import me.apollo.backfromthedead.backfromthedeadstats.StatType;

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
	
	public void run() {
		// Only the item type ID is compared, so any stack of the same ID in hand counts.
		if(player.getItemInHand().getTypeId() == bandageID) {
			c.getPlayer(player).isBleeding = false;
			player.sendMessage(plugin.bftdChat + plugin.parseColorCodesInString(plugin.messagesConfig.getString("dayz.response_messages.bandage_end_message")));
			// A stack of 3 drops to 2, and a last single bandage is replaced with air instead of
			// being set to 0.
			if(player.getItemInHand().getAmount() > 1) {
				int orig = player.getItemInHand().getAmount();
				player.getItemInHand().setAmount(orig - 1);
			}else{
				player.setItemInHand(new ItemStack(Material.AIR));
			}
			Bukkit.getPluginManager().callEvent(new StatEvent(StatType.PLAYERBANDAGE, player.getName(), 1));
		}else{
			player.sendMessage(plugin.bftdChat + plugin.parseColorCodesInString(plugin.messagesConfig.getString("dayz.response_messages.bandage_fail_message")));
		}
		c.getPlayer(player).isHealing = false;
	}
}
