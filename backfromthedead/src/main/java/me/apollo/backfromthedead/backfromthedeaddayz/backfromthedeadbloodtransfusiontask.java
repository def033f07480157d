/*
 * Delayed task that completes a blood transfusion started earlier by the clicker on the target.
 * When the clicker still aims at a player and the stored slot still holds a blood bag, the target
 * stops bleeding and is set to full blood, one bag is used, both players are told, and a
 * PLAYERTRANSFUSE stat event worth 1 is fired for the clicker. When the bag is gone, both are told
 * the transfusion failed. The player who receives the blood is the target stored at construction,
 * not whatever getTarget returns now.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstat;
import me.apollo.backfromthedead.backfromthedeadstats.backfromthedeadstatchangeevent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class backfromthedeadbloodtransfusiontask
  implements Runnable
{
  private backfromthedeadmain plugin;
  private backfromthedeaddayzcontroller c;
  private Player target;
  private Player clicker;
  /**
   * Inventory slot index of the clicker's blood bag, captured when the transfusion began and read
   * again when the task runs.
   */
  private int slot;
  
  public backfromthedeadbloodtransfusiontask(backfromthedeadmain instance, backfromthedeaddayzcontroller controller, Player rightClicker, Player target, int invSlot)
  {
    this.plugin = instance;
    this.c = controller;
    this.target = target;
    this.clicker = rightClicker;
    this.slot = invSlot;
  }
  
  public void run()
  {
    // Clearing the flag first, on every path, lets the clicker start another transfusion.
    this.c.isTransfusing.put(this.clicker.getName(), Boolean.valueOf(false));
    // Before doing anything else, the task checks again that the clicker is still aiming at a
    // player, using the same 10 passed to getTarget.
    if (this.c.getTarget(this.clicker, 10).getType() == EntityType.PLAYER)
    {
      int orig;
      // The null check comes first because an empty slot has no item to read a type id from.
      if (this.clicker.getInventory().getItem(this.slot) != null && this.clicker.getInventory().getItem(this.slot).getTypeId() == this.c.bloodBagID)
      {
        this.c.isBleeding.put(this.target.getName(), Boolean.valueOf(false));
        // Blood is set, not added: 12000 is 10 hearts at 1200 blood per heart, which the hearts
        // task turns into health 20.
        this.c.bloodTable.put(this.target.getName(), Long.valueOf(12000L));
        // Removes one item from the stack in the stored slot, or clears the slot when it is the
        // last one.
        if (this.clicker.getInventory().getItem(this.slot).getAmount() > 1)
        {
          orig = this.clicker.getInventory().getItem(this.slot).getAmount();
          this.clicker.getInventory().getItem(this.slot).setAmount(orig - 1);
        }
        else
        {
          this.clicker.getInventory().setItem(this.slot, new ItemStack(Material.AIR));
        }
        this.target.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append("You recieved a blood transfusion from ").append(this.clicker.getDisplayName()).append("!").toString());
        this.clicker.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append("You successfully gave a blood transfusion to ").append(this.target.getDisplayName()).append("!").toString());
        
        // The stat change is counted for the clicker, by 1 per successful transfusion.
        Bukkit.getPluginManager().callEvent(new backfromthedeadstatchangeevent(backfromthedeadstat.PLAYERTRANSFUSE, this.clicker.getName(), 1));
      }
      else
      {
        this.target.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append("A blood transfusion from ").append(this.clicker.getDisplayName()).append(" failed!").toString());
        this.clicker.sendMessage(new StringBuilder(String.valueOf(this.plugin.bftdChat)).append("You failed to give a blood transfusion to ").append(this.target.getDisplayName()).append("!").toString());
      }
    }
  }
}
