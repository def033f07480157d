/*
 * Sends reminders on each run, walking the online players and keeping only those in enabled DayZ
 * worlds who pass isValidDamage and have entries in both the controller's thirst and bleeding
 * maps. It reads thirst and bleeding from those name-keyed maps and starving from the player's own
 * food level. Each active condition sends its own prefixed config message, and dead players are
 * skipped.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.entity.Player;

/**
 * Repeating task that reminds each player of active thirst, bleeding or starving states.
 */
public class backfromthedeadstatusnotificationtask
  implements Runnable
{
  private backfromthedeadmain plugin;
  private backfromthedeaddayzcontroller c;
  
  public backfromthedeadstatusnotificationtask(backfromthedeadmain instance, backfromthedeaddayzcontroller c)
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
      if (this.plugin.CheckIfEnabledDayzWorld(p.getWorld()))
      {
        // The player name is the key into both of the controller's flag maps.
        String key = p.getName();
        // The flags are unboxed below, so both maps must contain the player.
        if ((this.c.isValidDamage(p)) && (this.c.isDyingOfThirst.containsKey(key)) && (this.c.isBleeding.containsKey(key)))
        {
          boolean isDyingOfThirst = this.c.isDyingOfThirst.get(key).booleanValue();
          boolean isBleeding = this.c.isBleeding.get(key).booleanValue();
          int food = p.getFoodLevel();
          // The three checks are independent, so a player who is thirsty, bleeding and starving
          // gets three messages in one run.
          if ((isDyingOfThirst) && (!p.isDead())) {
            p.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append(this.plugin.messagesConfig.getString("dayz.status_effects.thirst_message")).toString());
          }
          if ((isBleeding) && (!p.isDead())) {
            p.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append(this.plugin.messagesConfig.getString("dayz.status_effects.bleeding_message")).toString());
          }
          // A food level of exactly 0 counts as starving.
          if ((food == 0) && (!p.isDead())) {
            p.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append(this.plugin.messagesConfig.getString("dayz.status_effects.starving_message")).toString());
          }
        }
      }
    }
  }
}
