/*
 * Bukkit event that carries a player name key, a stat cause and an amount. The static handler list
 * is returned both by getHandlers and by getHandlerList, which Bukkit's event system requires. The
 * fields are set only by the constructor.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class backfromthedeadstatchangeevent extends Event {
	
	private int change;
	private backfromthedeadstat cause;
	private String key;
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public backfromthedeadstatchangeevent(backfromthedeadstat cause,String key,int change) {
		this.cause=cause;
		this.change=change;
		this.key=key;
	}

	public backfromthedeadstat getCause(){
		return cause;
	}
	
	public int getAmount(){
		return change;
	}
	
	public String getKey(){
		return key;
	}
	
}
