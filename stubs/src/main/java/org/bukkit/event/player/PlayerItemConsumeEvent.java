// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
	private final ItemStack item;
	private boolean cancelled;

	public PlayerItemConsumeEvent(Player who, ItemStack item) {
		super(who);
		this.item = item;
	}

	/** A copy of the item being consumed. */
	public ItemStack getItem() {
		return item.clone();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
