/*
 * Periodic task that records in the controller's isMoving map whether each online player moved
 * since the last run. It compares the current location with the one stored in the position map,
 * then stores the current one. It runs for players in every world, not only DayZ ones.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class backfromthedeadmovementtracker
  implements Runnable
{
  private backfromthedeaddayzcontroller c;
  private backfromthedeadmain plugin;
  
  public backfromthedeadmovementtracker(backfromthedeaddayzcontroller c, backfromthedeadmain instance)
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
      Location curLoc = p.getLocation();
      Location storedLoc = this.c.position.get(p.getName());
      // On a player's first run there is no stored location, so equals returns false and the
      // player counts as moving; Location.equals also compares yaw and pitch, so only turning the
      // view counts as moving too.
      if (curLoc.equals(storedLoc)) {
        this.c.isMoving.put(p.getName(), Boolean.valueOf(false));
      } else {
        this.c.isMoving.put(p.getName(), Boolean.valueOf(true));
      }
      this.c.position.put(p.getName(), curLoc);
    }
  }
}
