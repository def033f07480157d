package me.apollo.backfromthedead.dayz;

import org.bukkit.entity.Player;

/**
 * Scheduled to end a boost. It reverts the player's boosted stats through undoBoostStats.
 */
public class BoostTask implements Runnable {

	private DayzMain plugin;
	private Player p;

	public BoostTask(DayzMain plugin, Player p) {
		this.plugin = plugin;
		this.p = p;
	}

	@Override
	public void run() {
		plugin.undoBoostStats(p);
	}
}
