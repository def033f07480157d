/*
 * Raises or lowers each online player's visibility score from the moving flag that MovementHandler
 * sets and from sneaking or sprinting. The score is kept between 0 and 100.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

import org.bukkit.entity.Player;

public class VisibilityTask implements Runnable {
	private Core plugin;
	private DayzMain c;
	
	public VisibilityTask(Core instance, DayzMain controller) {
		this.plugin = instance;
		this.c = controller;
	} 
	
	public void run() {
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			if(isMoving(p)) {
				if(p.isSneaking()) {
					// Moving caps differ: sneaking climbs by 1 up to 39, sprinting by 6 up to 100,
					// and walking by 3 up to 72.
					addVisibilityUntil(p, 1, 39);
				}else if(p.isSprinting()) {
					addVisibilityUntil(p, 6, 100);
				}else{
					addVisibilityUntil(p, 3, 72);
				}
			}else{
				if(p.isSneaking()) {
					// Standing still lowers visibility by 8 when sneaking, otherwise by 6.
					subtractVisibility(p, 8);
				}else{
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
		tempvis += visibility;
		// A value already above the cap is pulled down to it at once, so 90 while walking becomes
		// 72.
		if(tempvis >  until) {
			tempvis = until;
		}
		if(tempvis < 0) {
			tempvis = 0;
		}
		c.getPlayer(p).currentVisiblity = tempvis;
	}
	
	private void subtractVisibility(Player p, int visibility) {
		int tempvis = c.getPlayer(p).currentVisiblity;
		tempvis -= visibility;
		if(tempvis >  100) {
			tempvis = 100;
		}
		if(tempvis < 0) {
			tempvis = 0;
		}
		c.getPlayer(p).currentVisiblity = tempvis;
	}
}
