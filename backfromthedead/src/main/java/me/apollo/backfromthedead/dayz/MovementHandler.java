/*
 * Each run compares every online player's location with the one stored on the previous run, sets
 * isMoving from the result, and then stores the new location. VisibilityTask reads that flag.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class MovementHandler implements Runnable {

	private DayzMain c;
	private Core plugin;

	public MovementHandler(DayzMain c, Core instance) {
		this.c = c;
		this.plugin = instance;
	}

	@Override
	public void run() {
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			Location curLoc = p.getLocation();
			Location storedLoc = c.getPlayer(p).position;

			// Location.equals also compares yaw and pitch, so turning on the spot counts as
			// moving. A null stored position on the first run also counts as moving.
			if (curLoc.equals(storedLoc)) {
				c.getPlayer(p).isMoving = false;
			} else {
				c.getPlayer(p).isMoving = true;
			}

			c.getPlayer(p).position = curLoc;
		}
	}

}
