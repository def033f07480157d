/*
 * Each run moves every online player's visibility within 0 to 100, based on the isMoving flag from
 * MovementHandler. Moving raises it toward a cap set by sneaking, walking or sprinting, and
 * standing still lowers it. ExpGUITask shows the value on the experience bar.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.entity.Player;

public class VisibilityTask implements Runnable {

	private Core plugin;
	private DayzMain c;

	public VisibilityTask(Core instance, DayzMain controller) {
		plugin = instance;
		c = controller;
	}

	@Override
	public void run() {
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			if (isMoving(p)) {
				if (p.isSneaking()) {
					// Sneaking while moving climbs 1 per run and stops at 39. Walking climbs 3 per
					// run up to 72, and only sprinting reaches 100.
					addVisibilityUntil(p, 1, 39);
				} else if (p.isSprinting()) {
					addVisibilityUntil(p, 6, 100);
				} else {
					addVisibilityUntil(p, 3, 72);
				}
			} else {
				// Standing still drops visibility by 8 per run while sneaking and by 6 otherwise,
				// with a floor of 0.
				if (p.isSneaking()) {
					subtractVisibility(p, 8);
				} else {
					subtractVisibility(p, 6);
				}
			}
		}
	}

	private boolean isMoving(Player p) {
		return c.getPlayer(p).isMoving;
	}

	private void addVisibilityUntil(Player p, int visibility, int until) {
		int tempvis = c.getPlayer(p).currentVisiblity;
		tempvis = tempvis + visibility;
		// The cap also pulls values down: a value already above it, such as 100 after sprinting,
		// drops to the cap on the first walking run (100 + 3 becomes 72).
		if (tempvis > until) {
			tempvis = until;
		}
		if (tempvis < 0) {
			tempvis = 0;
		}
		c.getPlayer(p).currentVisiblity = tempvis;

	}

	private void subtractVisibility(Player p, int visibility) {
		int tempvis = c.getPlayer(p).currentVisiblity;
		tempvis = tempvis - visibility;
		if (tempvis > 100) {
			tempvis = 100;
		}
		if (tempvis < 0) {
			tempvis = 0;
		}
		c.getPlayer(p).currentVisiblity = tempvis;

	}

}
