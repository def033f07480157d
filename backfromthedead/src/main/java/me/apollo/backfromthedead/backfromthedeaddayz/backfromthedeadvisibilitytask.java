/*
 * Each run moves every online player's visibility score, kept in the controller's
 * currentVisibility map, by an amount set by how they move, reading movement from the controller's
 * isMoving map. Scores change over time only if the task is scheduled to run repeatedly.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.entity.Player;

public class backfromthedeadvisibilitytask implements Runnable {

	private backfromthedeadmain plugin;
	private backfromthedeaddayzcontroller controller;
	
	public backfromthedeadvisibilitytask(backfromthedeadmain instance, backfromthedeaddayzcontroller controller) {
		plugin=instance;
		this.controller = controller;
	}
	
	@Override
	public void run() {
		Player[] onlinePlayers = plugin.getServer().getOnlinePlayers();
		for(int i=0;i<onlinePlayers.length;i++){
			Player p = onlinePlayers[i];
			String key = p.getName();
			// Moving raises the score by 1 while sneaking, 6 while sprinting and 3 otherwise.
			// Standing still lowers it by 8 while sneaking or 6 otherwise.
			if(isMoving(p)){
				if(p.isSneaking()){
					addVisibility(key,1);
				}else if(p.isSprinting()){
					addVisibility(key,6);
				}else{
					addVisibility(key,3);
				}
			}else{
				if(p.isSneaking()){
					subtractVisibility(key,8);
				}else{
					subtractVisibility(key,6);
				}
			}
		}
	}
	
	private boolean isMoving(Player p){
		// The Boolean is unboxed, so the controller must already hold an entry for this name.
		return controller.isMoving.get(p.getName());
	}
	
	private void addVisibility(String key,int visibility){
		int tempvis = controller.currentVisibility.get(key);
		tempvis+=visibility;
		
		// Clamps to 0..100, so 98 plus 6 stores 100.
		if(tempvis>100)
			tempvis=100;
		if(tempvis<0)
			tempvis=0;
		controller.currentVisibility.put(key, tempvis);
	}
	
	private void subtractVisibility(String key,int visibility){
		int tempvis = controller.currentVisibility.get(key);
		tempvis-=visibility;
		
		// Same clamp, so 4 minus 8 stores 0.
		if(tempvis>100)
			tempvis=100;
		if(tempvis<0)
			tempvis=0;
		controller.currentVisibility.put(key, tempvis);
	}

}
