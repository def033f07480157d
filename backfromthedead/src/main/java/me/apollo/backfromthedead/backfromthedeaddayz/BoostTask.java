/*
 * Reverts one player's boost stats by calling undoBoostStats on the DayzMain passed in.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import org.bukkit.entity.Player;

public class BoostTask implements Runnable {
	private DayzMain plugin;
	private Player p;
	
	public BoostTask(DayzMain plugin, Player p) {
		this.plugin = plugin;
		this.p = p;
	}

	public void run() {
		plugin.undoBoostStats(p);
	}
}
