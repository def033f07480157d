// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event;

/** The stand-in dispatches by the event's class (see org.bukkit.stub.StubPluginManager), not through handler lists. */
public abstract class Event {
	private static final HandlerList HANDLERS = new HandlerList();

	public Event() {
	}

	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
