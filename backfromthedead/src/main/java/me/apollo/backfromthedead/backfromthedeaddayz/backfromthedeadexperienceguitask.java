/*
 * Each run walks the online players in enabled DayZ worlds and copies the controller's per-player
 * thirst and visibility tables onto the experience display. Players who fail isValidDamage have
 * the level and bar reset to zero instead.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.entity.Player;

/**
 * Repeating task that shows thirst as the XP level and visibility as the XP bar.
 */
public class backfromthedeadexperienceguitask
  implements Runnable
{
  private backfromthedeaddayzcontroller c;
  private backfromthedeadmain plugin;
  
  public backfromthedeadexperienceguitask(backfromthedeaddayzcontroller c, backfromthedeadmain instance)
  {
    this.c = c;
    this.plugin = instance;
  }
  
  public void run()
  {
    Player[] onlinePlayers = this.plugin.getServer().getOnlinePlayers();
    for (int i = 0; i < onlinePlayers.length; i++)
    {
      Player p = onlinePlayers[i];
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
        if (this.c.isValidDamage(p))
        {
          // A player missing either table entry is skipped, and their display keeps whatever it
          // showed before.
          if ((this.c.thirstLevelTable.containsKey(p.getName())) && (this.c.currentVisibility.containsKey(p.getName())))
          {
            int thirst = (int)this.c.thirstLevelTable.get(p.getName()).longValue();
            // Widening to float makes the division below floating point, so fractions such as 0.4
            // survive.
            float currentVisibility = this.c.currentVisibility.get(p.getName()).intValue();
            // The bar takes 0.0 to 1.0, so a visibility of 40 shows as 0.4.
            float toSet = currentVisibility / 100.0F;
            // Dead players are left unchanged.
            if (!p.isDead())
            {
              p.setLevel(thirst);
              p.setExp(toSet);
            }
          }
        }
        else
        {
          p.setLevel(0);
          p.setExp(0.0F);
        }
      }
    }
  }
}
