// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
	private final Location to;
	private final TeleportCause cause;
	private boolean cancelled;

	/**
	 * This stub drops from, while Bukkit's event keeps it for getFrom.
	 */
	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		super(player);
		this.to = to;
		this.cause = cause;
	}

	public Location getTo() {
		return to;
	}

	public TeleportCause getCause() {
		return cause;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public enum TeleportCause {
		ENDER_PEARL, COMMAND, PLUGIN, UNKNOWN
	}
}
