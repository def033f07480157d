/*
 * Decides after a delay whether a transfusion succeeds. The clicker must be aiming at a player
 * within range 10, and the stored slot must hold the right item. With the custom recipe enabled,
 * that item is one whose display name is the gold "Blood Bottle"; otherwise it is any item with
 * the blood bag id. Success goes through runTrans. Every failure path clears isTransfusing and
 * sends a message to both players.
 */
package me.apollo.backfromthedead.dayz;

import me.apollo.backfromthedead.core.Core;
import me.apollo.backfromthedead.stats.StatEvent;
import me.apollo.backfromthedead.stats.StatType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Finishes a delayed transfusion. c.getTarget(clicker, 10) must still return a player, and the
 * stored slot must still hold a valid item.
 */
public class BloodTransfusionTask implements Runnable {

	private Core plugin;
	private DayzMain c;
	private Player target;
	private Player clicker;
	/**
	 * The inventory index recorded when the transfusion began. The item is read from it again at
	 * run time, so moving the item away makes the transfusion fail.
	 */
	private int slot;

	public BloodTransfusionTask(Core instance, DayzMain controller, Player rightClicker, Player target, int invSlot) {
		plugin = instance;
		c = controller;
		this.target = target;
		clicker = rightClicker;
		slot = invSlot;
	}

	@Override
	public void run() {
		Entity aimedAt = c.getTarget(clicker, 10);
		// A null result or a non-player entity leads to the failure branch at the end.
		if (aimedAt != null && aimedAt.getType() == EntityType.PLAYER) {
			if (plugin.enableCustomBloodBagRecipe) {
				// The nested checks test for null, then item meta, then display name, so
				// getItemMeta and getDisplayName are only called when those exist. A missing level
				// at any point leads to invalidMessage.
				if (clicker.getInventory().getItem(slot) != null && clicker.getInventory().getItem(slot).hasItemMeta()) {
					if (clicker.getInventory().getItem(slot).getItemMeta().hasDisplayName()) {
						if (clicker.getInventory().getItem(slot).getItemMeta().getDisplayName()
								.equals(ChatColor.GOLD + "Blood Bottle")) {
							runTrans();
						} else {
							invalidMessage();
						}
					} else {
						invalidMessage();
					}
				} else {
					invalidMessage();
				}
			} else {
				// Without the custom recipe only the numeric type id matters; name and meta are
				// ignored.
				if (clicker.getInventory().getItem(slot) != null && clicker.getInventory().getItem(slot).getTypeId() == c.bloodBagID) {
					runTrans();
				} else {
					invalidMessage();
				}
			}
		} else {
			// Has the same effect as invalidMessage, written out inline.
			c.getPlayer(clicker).isTransfusing = false;
			target.sendMessage(plugin.bftdChat + "A blood transfusion from " + clicker.getDisplayName() + " failed!");
			clicker.sendMessage(plugin.bftdChat + "You failed to give a blood transfusion to "
					+ target.getDisplayName() + "!");
		}
	}

	/**
	 * Stops the target's bleeding, sets the target's health to 20.0, uses up one item from the
	 * stored slot, and records one transfusion stat.
	 */
	private void runTrans() {
		c.getPlayer(clicker).isTransfusing = false;
		c.getPlayer(target).isBleeding = false;
		target.setHealth(20.0);
		int orig = clicker.getInventory().getItem(slot).getAmount();
		// Consumes one item the same way as a bandage: 2 becomes 1, and a last item becomes air.
		if (orig > 1) {
			clicker.getInventory().getItem(slot).setAmount(orig - 1);
		} else {
			clicker.getInventory().setItem(slot, new ItemStack(Material.AIR));
		}
		target.sendMessage(plugin.bftdChat + "You recieved a blood transfusion from " + clicker.getDisplayName() + "!");
		clicker.sendMessage(plugin.bftdChat + "You successfully gave a blood transfusion to "
				+ target.getDisplayName() + "!");
		Bukkit.getPluginManager().callEvent(new StatEvent(StatType.PLAYERTRANSFUSE, clicker.getName(), 1));
	}

	/**
	 * Clears isTransfusing so the clicker is no longer marked as mid-transfusion, then tells both
	 * players it failed.
	 */
	private void invalidMessage() {
		c.getPlayer(clicker).isTransfusing = false;
		target.sendMessage(plugin.bftdChat + "A blood transfusion from " + clicker.getDisplayName() + " failed!");
		clicker.sendMessage(plugin.bftdChat + "You failed to give a blood transfusion to " + target.getDisplayName()
				+ "!");

	}

}
