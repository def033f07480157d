// Stand-in for the TagAPI plug-in (not the real thing): the console asks it what one player sees above another.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TagAPI extends JavaPlugin {
	/** Fires AsyncPlayerReceiveNameTagEvent and returns the tag {@code seer} gets for {@code named}. */
	public String tagSeenBy(Player seer, Player named) {
		AsyncPlayerReceiveNameTagEvent event = new AsyncPlayerReceiveNameTagEvent(seer, named, named.getName());
		Bukkit.getPluginManager().callEvent(event);
		return event.getTag();
	}
}
