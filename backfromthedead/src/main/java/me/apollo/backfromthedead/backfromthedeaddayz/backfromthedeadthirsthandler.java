/*
 * Periodic task that lowers thirst for living players in DayZ-enabled worlds whose damage the
 * controller accepts. Thirst drops by 7 each run and by 35 more while sprinting; at or below zero
 * it is held at 0 and the player is marked as dying of thirst, which the bleeding task turns into
 * a loss of 20 blood per run.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.entity.Player;

public class backfromthedeadthirsthandler
  implements Runnable
{
  private backfromthedeadmain plugin;
  private backfromthedeaddayzcontroller c;
  
  public backfromthedeadthirsthandler(backfromthedeaddayzcontroller c, backfromthedeadmain instance)
  {
    this.plugin = instance;
    this.c = c;
  }
  
  public void run()
  {
    Player[] onlinePlayers = this.plugin.getServer().getOnlinePlayers();
    for (int i = 0; i < onlinePlayers.length; i++)
    {
      Player p = onlinePlayers[i];
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld())) {
        if ((!p.isDead()) && (this.c.isValidDamage(p)))
        {
          // The player must already have an entry here, or unboxing the missing value throws.
          Long currentThirst = this.c.thirstLevelTable.get(p.getName());
          currentThirst = Long.valueOf(currentThirst.longValue() - 7L);
          if (p.isSprinting()) {
            currentThirst = Long.valueOf(currentThirst.longValue() - 35L);
          }
          this.c.thirstLevelTable.put(p.getName(), currentThirst);
          // Example: 30 thirst while sprinting drops by 42 to -12, is stored as 0 and marks the
          // player dying, while 50 thirst when walking becomes 43 and clears the flag.
          if (currentThirst.longValue() <= 0L)
          {
            this.c.isDyingOfThirst.put(p.getName(), Boolean.valueOf(true));
            this.c.thirstLevelTable.put(p.getName(), Long.valueOf(0L));
          }
          else
          {
            this.c.isDyingOfThirst.put(p.getName(), Boolean.valueOf(false));
          }
        }
      }
    }
  }
}
