/*
 * Assigns the name tag shown above a player while DayZ mode is on. A custom tag for that player
 * wins; otherwise the plugin's bandit or healer tag is used, and the configured priority decides
 * when a player is both. The custom tags live in an in-memory table that loadCustomTags replaces
 * from the YAML helper under "tagTable" and saveCustomTags writes back.
 */
package me.apollo.backfromthedead.backfromthedeadchat;

import java.util.Hashtable;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadyamlutils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

public class backfromthedeadchatmanager implements Listener
{
  private backfromthedeadmain plugin;
  
  /**
   * Maps a player name to the tag text; as a Hashtable it accepts no null key or value, so a null
   * tag cannot be stored here.
   */
  public Hashtable<String, String> customTags = new Hashtable();
  
  public backfromthedeadchatmanager(backfromthedeadmain plugin)
  {
    this.plugin = plugin;
    // The listener is registered only when tagapiloaded is set, so without it onNameTag is never
    // called.
    if (plugin.tagapiloaded) {
      plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
  }
  
  @EventHandler
  public void onNameTag(PlayerReceiveNameTagEvent event)
  {
    if (this.plugin.enableDayZ) {
      if (this.customTags.containsKey(event.getNamedPlayer().getName()))
      {
        event.setTag(this.customTags.get(event.getNamedPlayer().getName()));
      }
      else
      {
        if ((this.plugin.bftdz.isBandit(event.getNamedPlayer().getName())) && (this.plugin.bftdz.isHealer(event.getNamedPlayer().getName())))
        {
          // For a player who is both, the value "healer" in any letter case picks the healer tag
          // and any other value picks the bandit tag.
          if (this.plugin.tagpriority.equalsIgnoreCase("healer")) {
            event.setTag(this.plugin.healerTag);
          } else {
            event.setTag(this.plugin.banditTag);
          }
        }
        else if (this.plugin.bftdz.isBandit(event.getNamedPlayer().getName())) {
          event.setTag(this.plugin.banditTag);
        } else if (this.plugin.bftdz.isHealer(event.getNamedPlayer().getName())) {
          event.setTag(this.plugin.healerTag);
        } else {
          // A player with no custom tag who is neither bandit nor healer keeps whatever tag the
          // event already carries.
          return;
        }
      }
    }
  }
  
  public void saveCustomTags()
  {
    backfromthedeadyamlutils util = new backfromthedeadyamlutils(this.plugin);
    util.writeHashTable("tagTable", this.customTags);
  }
  
  public void loadCustomTags()
  {
    backfromthedeadyamlutils util = new backfromthedeadyamlutils(this.plugin);
    this.customTags = util.readHashTable("tagTable");
    // readHashTable can return null, and without this fallback the containsKey call in onNameTag
    // would throw.
    if (this.customTags == null) {
      this.customTags = new Hashtable();
    }
  }
}
