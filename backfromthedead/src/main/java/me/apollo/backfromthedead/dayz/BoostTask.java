/*
 * When run, passes the stored player to the controller's undoBoostStats.
 */
package me.apollo.backfromthedead.dayz;

import org.bukkit.entity.Player;

public class BoostTask implements Runnable {

	private DayzMain controller;
	private Player p;

	public BoostTask(DayzMain controller, Player p) {
		this.controller = controller;
		this.p = p;
	}

	@Override
	public void run() {
		controller.undoBoostStats(p);
	}
}
