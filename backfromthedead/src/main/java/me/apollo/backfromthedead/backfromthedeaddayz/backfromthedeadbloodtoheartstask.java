/*
 * Periodic task that sets the health of each living player in a DayZ world from their blood, at
 * 1200 blood per heart and two health points per heart.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.entity.Player;

public class backfromthedeadbloodtoheartstask
  implements Runnable
{
  private backfromthedeaddayzcontroller c;
  private backfromthedeadmain plugin;
  
  public backfromthedeadbloodtoheartstask(backfromthedeaddayzcontroller c, backfromthedeadmain plugin)
  {
    this.c = c;
    this.plugin = plugin;
  }
  
  public void run()
  {
    Player[] onlinePlayers = this.plugin.getServer().getOnlinePlayers();
    for (int i = 0; i < onlinePlayers.length; i++)
    {
      Player p = onlinePlayers[i];
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld()))
      {
        if (!p.isDead())
        {
          String key = p.getName();
          if ((this.c.isDead.containsKey(key)) && (this.c.bloodTable.containsKey(key)))
          {
            // A player flagged dead gets blood 0 and health 0; the code below then reads that 0
            // blood and sets health to 0 again.
            if (this.c.isDead.get(p.getName()).booleanValue())
            {
              this.c.bloodTable.put(p.getName(), Long.valueOf(0L));
              p.setHealth(0);
            }
            Long currentBlood = this.c.bloodTable.get(key);
            // Example: 12000 blood gives 10 hearts and health 20, and 5000 gives 4 hearts by
            // integer division and health 8; negative blood is clamped to 0 hearts.
            int hearts = (int)(currentBlood.longValue() / 1200L);
            if (hearts < 0) {
              hearts = 0;
            }
            p.setHealth(hearts * 2);
          }
        }
      }
    }
  }
}
