/*
 * Periodic task that drains blood from online players in DayZ-enabled worlds whose damage the
 * controller accepts. Each run adds up the losses for bleeding, dying of thirst and zero
 * exhaustion, and subtracts the total from the player's entry in the controller's bloodTable.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.Effect;
import org.bukkit.entity.Player;

public class backfromthedeadbleedingtask
  implements Runnable
{
  private backfromthedeaddayzcontroller controller;
  private backfromthedeadmain plugin;
  private int bleedDamage;
  
  public backfromthedeadbleedingtask(backfromthedeaddayzcontroller c, backfromthedeadmain m, int bleedDamage)
  {
    this.controller = c;
    this.plugin = m;
    this.bleedDamage = bleedDamage;
  }
  
  public void run()
  {
    Player[] onlinePlayers = this.plugin.getServer().getOnlinePlayers();
    for (int i = 0; i < onlinePlayers.length; i++)
    {
      Player p = onlinePlayers[i];
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld()))
      {
        if (this.controller.isValidDamage(p))
        {
          // Only isBleeding is checked, so a player with this entry must also have isDyingOfThirst
          // and bloodTable entries, or unboxing the missing value throws.
          if (this.controller.isBleeding.containsKey(p.getName()))
          {
            boolean bleeding = this.controller.isBleeding.get(p.getName()).booleanValue();
            boolean isDyingOfThirst = this.controller.isDyingOfThirst.get(p.getName()).booleanValue();
            long bloodToRemove = 0L;
            if ((bleeding) && (!p.isDead()))
            {
              bloodToRemove += this.bleedDamage;
              p.getWorld().playEffect(p.getLocation(), Effect.STEP_SOUND, 11);
            }
            if ((isDyingOfThirst) && (!p.isDead())) {
              bloodToRemove += 20L;
            }
            // Example: bleeding with bleedDamage 30, dying of thirst and at zero exhaustion
            // removes 30 + 20 + 20 = 70 blood in one run.
            if ((p.getExhaustion() == 0.0F) && (!p.isDead())) {
              bloodToRemove += 20L;
            }
            // No lower bound is applied here, so blood can go below zero; the hearts task clamps
            // it when turning blood into health.
            Long currentBlood = Long.valueOf(this.controller.bloodTable.get(p.getName()).longValue() - bloodToRemove);
            this.controller.bloodTable.put(p.getName(), currentBlood);
          }
        }
      }
    }
  }
}
