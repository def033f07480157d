/*
 * Periodic task that keeps the food level of players in DayZ-enabled worlds below full by setting
 * any player at 20 down to 19.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class backfromthedeadfoodlevelsetter
  implements Runnable
{
  private backfromthedeadmain plugin;
  
  public backfromthedeadfoodlevelsetter(backfromthedeadmain instance)
  {
    this.plugin = instance;
  }
  
  public void run()
  {
    Player[] onlinePlayers = Bukkit.getOnlinePlayers();
    for (int i = 0; i < onlinePlayers.length; i++)
    {
      Player p = onlinePlayers[i];
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
        // Only an exact 20 is changed; every lower food level is left as it is.
        if (p.getFoodLevel() == 20) {
          p.setFoodLevel(19);
        }
      }
    }
  }
}
