/*
 * Completes a blood transfusion from the clicker to the target. It first requires that
 * c.getTarget(clicker, 10) is a player, then checks the item in the stored slot. That item must be
 * a Blood Bottle with an exact display name or an item with bloodBagID, depending on
 * enableCustomBloodBagRecipe. On success runTrans heals the target and uses one item. On any
 * failure the clicker gets two failure lines. Every path clears the clicker's isTransfusing flag.
 */
package me.apollo.backfromthedead.backfromthedeaddayz;

import me.apollo.backfromthedead.backfromthedeadcore.Core;
import me.apollo.backfromthedead.backfromthedeadstats.StatEvent;
import me.apollo.backfromthedead.backfromthedeadstats.StatType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BloodTransfusionTask implements Runnable {
	private Core plugin;
	private DayzMain c;
	private Player target;
	private Player clicker;
	/**
	 * Inventory index captured at construction; whatever sits there when the task runs is the item
	 * checked and used.
	 */
	private int slot;
	
	public BloodTransfusionTask(Core instance, DayzMain controller, Player rightClicker, Player target, int invSlot) {
		plugin = instance;
		c = controller;
		this.target = target;
		this.clicker = rightClicker;
		this.slot = invSlot;
	}
	
	public void run() {
		if(c.getTarget(clicker, 10).getType() == EntityType.PLAYER) {
			if(plugin.enableCustomBloodBagRecipe) {
				if(clicker.getInventory().getItem(slot) != null && clicker.getInventory().getItem(slot).hasItemMeta()) {
					if(clicker.getInventory().getItem(slot).getItemMeta().hasDisplayName()) {
						// The name must match exactly, including the leading gold colour code, so
						// a plain "Blood Bottle" fails.
						if(clicker.getInventory().getItem(slot).getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Blood Bottle")) {
							runTrans();
						}else{
							invalidMessage();
						}
					}else{
						invalidMessage();
					}
				}else{
					invalidMessage();
				}
			}else{
				// In this mode any item with the configured ID works, named or not.
				if(clicker.getInventory().getItem(slot) != null && clicker.getInventory().getItem(slot).getTypeId() == c.bloodBagID) {
					runTrans();
				}else{
					invalidMessage();
				}
			}
		}else{
			// These are the same two lines invalidMessage sends, both to the clicker.
			clicker.sendMessage(plugin.bftdChat + "A blood transfusion from " + clicker.getDisplayName() + " failed!");
			clicker.sendMessage(plugin.bftdChat + "You failed to give a blood transfusion to " + target.getDisplayName() + "!");
			c.getPlayer(clicker).isTransfusing = false;
		}
	}
	
	/**
	 * Stops the target's bleeding and sets health to 20. Then it uses up one item from the
	 * checked slot; the last one becomes air.
	 */
	private void runTrans() {
		c.getPlayer(target).isBleeding = false;
		target.setHealth(20);
		int orig = clicker.getInventory().getItem(slot).getAmount();
		if(orig > 1) {
			clicker.getInventory().getItem(slot).setAmount(orig - 1);
		}else{
			clicker.getInventory().setItem(slot, new ItemStack(Material.AIR));
		}
		target.sendMessage(plugin.bftdChat + "You recieved a blood transfusion from " + clicker.getDisplayName() + "!");
		clicker.sendMessage(plugin.bftdChat + "You successfully gave a blood transfusion to " + target.getDisplayName() + "!");
		c.getPlayer(clicker).isTransfusing = false;
		Bukkit.getPluginManager().callEvent(new StatEvent(StatType.PLAYERTRANSFUSE, clicker.getName(), 1));
	}
	
	/**
	 * Both lines go to the clicker; the target is not messaged on failure.
	 */
	private void invalidMessage() {
		clicker.sendMessage(plugin.bftdChat + "A blood transfusion from " + clicker.getDisplayName() + " failed!");
		clicker.sendMessage(plugin.bftdChat + "You failed to give a blood transfusion to " + target.getDisplayName() + "!");
		c.getPlayer(clicker).isTransfusing = false;
	}
}
