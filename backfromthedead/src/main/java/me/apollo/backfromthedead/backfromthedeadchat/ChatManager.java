/*
 * Decides the name tag others see above each player. A custom tag stored for the exact player name
 * comes first; otherwise the bandit and healer flags on the player's DayZ record pick the tag.
 * Custom tags live in one table that is saved and loaded through YamlUtils under the key
 * "tagTable". The listener is registered only when plugin.tagapiloaded is set.
 */
package me.apollo.backfromthedead.backfromthedeadchat;

import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.Core;
import me.apollo.backfromthedead.backfromthedeadutils.YamlUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

public class ChatManager implements Listener {
	private Core plugin;
	/**
	 * Keyed by exact player name; loadCustomTags replaces the whole table, not its entries.
	 */
	public Hashtable<String, String> customTags = new Hashtable<String, String>();

	public ChatManager(Core plugin) {
		this.plugin = plugin;
		if(plugin.tagapiloaded)
			plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onNameTag(PlayerReceiveNameTagEvent event) {
		if(plugin.enableDayZ) {
			if(customTags.containsKey(event.getNamedPlayer().getName())) {
				event.setTag(customTags.get(event.getNamedPlayer().getName()));
			}else{
				if(plugin.bftdz.getPlayer(event.getNamedPlayer()).isBandit && plugin.bftdz.getPlayer(event.getNamedPlayer()).isHealer) {
					// A player flagged both ways is ranked by plugin.tagpriority: "healer" in any
					// letter case gives the healer tag, and any other value gives the bandit tag.
					if(plugin.tagpriority.equalsIgnoreCase("healer")) {
						event.setTag(plugin.healerTag);
					}else{
						event.setTag(plugin.banditTag);
					}
				}else if(plugin.bftdz.getPlayer(event.getNamedPlayer()).isBandit) {
					event.setTag(plugin.banditTag);
				}else if(plugin.bftdz.getPlayer(event.getNamedPlayer()).isHealer) {
					event.setTag(plugin.healerTag);
				}else{
					return;
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void saveCustomTags() {
		YamlUtils util = new YamlUtils(plugin);
		util.writeObject("tagTable", customTags);
	}
	
	@SuppressWarnings("unchecked")
	public void loadCustomTags() {
		YamlUtils util = new YamlUtils(plugin);
		customTags = (Hashtable<String, String>) util.readObject("tagTable");
		// When readObject returns null, an empty table takes its place so the lookups in onNameTag
		// still work.
		if(customTags == null) {
			customTags = new Hashtable<String, String>();
		}
	}
}
