package me.apollo.backfromthedead.stats;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries one stat change for one player name; StatisticsMain listens for it and applies the
 * amount to the matching table.
 */
public class StatEvent extends Event {
private StatType cause;
private int change;
private String key;

public HandlerList getHandlers() {
	return handlers;
}

public static HandlerList getHandlerList() {
	return handlers;
}

/**
 * Bukkit requires the static getHandlerList to return the same list that getHandlers returns.
 */
private static final HandlerList handlers = new HandlerList();

/**
 * Usage new StatEvent(StatType, String, int);
 * @param cause The kind of stat that changed
 * @param key The name of the player whose stat changed
 * @param change The amount to change by
 */
public StatEvent(StatType cause, String key, int change) {
	this.cause = cause;
	this.change = change;
	this.key = key;
	
}

public StatType getCause() {
	return cause;
}

public int getAmount() {
	return change;
}
public String getKey() {
	return key;
}
}
