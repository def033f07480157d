// Stand-in for the TagAPI plug-in (not the real thing).
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AsyncPlayerReceiveNameTagEvent extends PlayerEvent {
	private final Player named;
	private String tag;

	public AsyncPlayerReceiveNameTagEvent(Player who, Player named, String initialName) {
		super(who);
		this.named = named;
		this.tag = initialName;
	}

	public Player getNamedPlayer() {
		return named;
	}

	public String getTag() {
		return tag;
	}

	public boolean setTag(String tag) {
		if (tag == null) {
			throw new IllegalArgumentException("New tag cannot be null!");
		}
		this.tag = tag;
		return true;
	}
}
