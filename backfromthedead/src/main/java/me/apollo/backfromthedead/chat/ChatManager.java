/*
 * Supplies the name tag shown above each player through the TagAPI event, and registers the
 * listener only when that plugin was loaded. The handler uses a per-player entry from customTags
 * when there is one, and otherwise picks a tag from the bandit and healer flags. The table is
 * stored through YamlUtils under a single key. loadCustomTags replaces the whole table, so it
 * should run before tags are edited or saved.
 */
package me.apollo.backfromthedead.chat;

import java.util.Hashtable;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.utils.YamlUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.kitteh.tag.AsyncPlayerReceiveNameTagEvent;

public class ChatManager implements Listener {

	private Core plugin;

	/**
	 * Keyed by player name. A name found here overrides the bandit and healer tags completely.
	 */
	public Hashtable<String, String> customTags = new Hashtable<String, String>();

	public ChatManager(Core plugin) {
		this.plugin = plugin;
		if (plugin.tagapiloaded) {
			plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}
	}

	@EventHandler
	public void onNameTag(AsyncPlayerReceiveNameTagEvent event) {
		// With DayZ mode off the event is left untouched, so the player keeps the default tag.
		if (plugin.enableDayZ) {
			if (customTags.containsKey(event.getNamedPlayer().getName())) {
				event.setTag(customTags.get(event.getNamedPlayer().getName()));
			} else {
				// A player who is both bandit and healer gets the tag named by tagpriority. Any
				// value other than "healer" (case ignored) gives the bandit tag.
				if (plugin.bftdz.getPlayer(event.getNamedPlayer()).isBandit
						&& plugin.bftdz.getPlayer(event.getNamedPlayer()).isHealer) {
					if (plugin.tagpriority.equalsIgnoreCase("healer")) {
						event.setTag(plugin.healerTag);
						return;
					} else {
						event.setTag(plugin.banditTag);
						return;
					}
				}
				if (plugin.bftdz.getPlayer(event.getNamedPlayer()).isBandit) {
					event.setTag(plugin.banditTag);
					return;
				} else if (plugin.bftdz.getPlayer(event.getNamedPlayer()).isHealer) {
					event.setTag(plugin.healerTag);
					return;
				}
			}
		}
	}

	public void saveCustomTags() {
		YamlUtils util = new YamlUtils(plugin);
		util.writeObject("tagTable", customTags);
	}

	@SuppressWarnings("unchecked")
	public void loadCustomTags() {
		YamlUtils util = new YamlUtils(plugin);
		customTags = (Hashtable<String, String>) util.readObject("tagTable");
		// If the read returns null, an empty table is put in its place so that containsKey in
		// onNameTag always has a table to query.
		if (customTags == null) {
			customTags = new Hashtable<String, String>();
		}
	}
}
