/*
 * Marks each online player as moving or still by comparing the current location with the one
 * stored on the last run, then stores the current location for the next run.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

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
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			Location curLoc = p.getLocation();
			Location storedLoc = c.getPlayer(p).position;
			// Location equality includes yaw and pitch, so turning the head counts as moving; a
			// null stored position compares unequal, so the first run marks the player as moving.
			if(curLoc.equals(storedLoc)) {
				c.getPlayer(p).isMoving = false;
			}else{
				c.getPlayer(p).isMoving = true;
			}
			c.getPlayer(p).position = curLoc;
		}
	}
}
