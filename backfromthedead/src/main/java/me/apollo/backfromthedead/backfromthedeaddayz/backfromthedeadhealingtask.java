/*
 * Delayed task that finishes a bandage the player started earlier. If the bandage item is still in
 * hand, the player stops bleeding, gets the end message, loses one bandage, and a PLAYERBANDAGE
 * stat event worth 1 is fired. Otherwise only the fail message is sent. Either way isHealing is
 * cleared at the end.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstat;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstatchangeevent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class backfromthedeadhealingtask
  implements Runnable
{
  private Player player;
  private int bandageID;
  private backfromthedeaddayzcontroller c;
  private backfromthedeadmain plugin;
  
  public backfromthedeadhealingtask(Player p, int bandageID, backfromthedeaddayzcontroller c, backfromthedeadmain plugin)
  {
    this.player = p;
    this.bandageID = bandageID;
    this.c = c;
    this.plugin = plugin;
  }
  
  public void run()
  {
    int orig;
    // The item in hand is checked when the task runs, so switching away from the bandage during
    // the delay makes the bandage fail.
    if (this.player.getItemInHand().getTypeId() == this.bandageID)
    {
      this.c.isBleeding.put(this.player.getName(), Boolean.valueOf(false));
      // The message text comes from the messages config under the dayz.response_messages keys,
      // after the plugin's chat prefix.
      this.player.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append(this.plugin.messagesConfig.getString("dayz.response_messages.bandage_end_message")).toString());
      // One bandage is taken from the stack, and the last one is replaced with air.
      if (this.player.getItemInHand().getAmount() > 1)
      {
        orig = this.player.getItemInHand().getAmount();
        this.player.getItemInHand().setAmount(orig - 1);
      }
      else
      {
        this.player.setItemInHand(new ItemStack(Material.AIR));
      }
      Bukkit.getPluginManager().callEvent(new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERBANDAGE, this.player.getName(), 1));
    }
    else
    {
      this.player.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append(this.plugin.messagesConfig.getString("dayz.response_messages.bandage_fail_message")).toString());
    }
    // Clearing the flag after both outcomes lets the player start another bandage.
    this.c.isHealing.put(this.player.getName(), Boolean.valueOf(false));
  }
}
