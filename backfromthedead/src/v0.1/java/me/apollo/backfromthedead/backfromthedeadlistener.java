/*
 * Turns dead players into zombies under config rules and guards those zombies from burning. When a
 * player dies, onEntityDeath works out who did the killing, checks the plugin's flags, permission
 * and world, spawns a zombie at the death spot and may equip it. It records the zombie's UUID in
 * zombieID. A recorded zombie's own death removes its UUID, and onEntityCombust cancels burning
 * for recorded zombies. Every flag, the armor list and the world check are read from the plugin
 * instance handed to the constructor.
 */
package me.apollo.backfromthedead;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_4_6.EntityLiving;

import org.bukkit.craftbukkit.v1_4_6.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_4_6.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;

public class backfromthedeadlistener implements Listener {

/**
 * Set once by the constructor and shared with the main class, whose public fields must be loaded
 * before events arrive.
 */
public backfromthedeadmain plugin;
/**
 * Holds the most recently spawned zombie and is overwritten on every spawn.
 */
public LivingEntity zombie = null;
/**
 * UUIDs of spawned zombies not yet seen dying. It grows on each spawn and shrinks on each recorded
 * zombie's death.
 */
public List<UUID> zombieID = new ArrayList<UUID>();


public backfromthedeadlistener(backfromthedeadmain instance) {
	plugin = instance;
}	
/**
 * HIGHEST priority makes this handler run after lower-priority handlers for the same death.
 */
@EventHandler(priority=EventPriority.HIGHEST)
public void onEntityDeath(EntityDeathEvent event)
    {
	if (event.getEntity() instanceof Player) {
		boolean killedByMonster = false;
		boolean killedByPlayer = false;
    	Player deadPlayer = (Player) event.getEntity();
    	// Only a death by an entity can set either flag. Deaths from fire, falling and the like
    	// leave both false.
    	if(deadPlayer.getLastDamageCause() instanceof EntityDamageByEntityEvent)
    	{
    		EntityDamageByEntityEvent entityDamageByEntityEvent =(EntityDamageByEntityEvent) deadPlayer.getLastDamageCause();
    		// Only a Zombie damager counts here, so a kill by any other mob leaves both flags
    		// false.
    		if(entityDamageByEntityEvent.getDamager() instanceof Zombie)
    		{
				killedByMonster = true;
    		}
    		else if(entityDamageByEntityEvent.getDamager() instanceof Player)
    		{
    			killedByPlayer = true;
    		}
    	}
    	// Logs the world name and its enabled result on every player death, whether or not a
    	// zombie spawns.
    	plugin.log.info(deadPlayer.getWorld().getName() + " " + plugin.CheckIfEnabledWorld(deadPlayer.getWorld()));
    	// A zombie spawns for a Zombie kill with pveDeath on, a Player kill with pvpDeath on, or
    	// any death with otherDeath and pvpDeath on. The permission and an enabled world must
    	// hold in every case.
    	if(((killedByPlayer&&plugin.pvpDeath)||(killedByMonster&&plugin.pveDeath)||(plugin.otherDeath&&plugin.pvpDeath))&&deadPlayer.hasPermission("backfromthedead.spawn")&&plugin.CheckIfEnabledWorld(deadPlayer.getWorld()))
    	{
    		// The new zombie stands exactly where the player died.
    		zombie = deadPlayer.getWorld().spawnCreature(deadPlayer.getLocation(), EntityType.ZOMBIE);
    		zombieID.add(zombie.getUniqueId());
    		// Equipment goes through the server handle. Slot 0 is the held item, and slots 4 to 1
    		// are helmet, chest, leggings and boots, matching the order of plugin.armor.
    		EntityLiving ent = ((CraftLivingEntity)zombie).getHandle(); 
    		// With armor on, automode copies the dead player's gear; otherwise the five configured
    		// stacks are used.
    		if(plugin.zombArmor)
    		{
    			if(plugin.automode) setEntityEquipsFromPlayer(ent,deadPlayer);
    			else setEntityEquips(ent);
    		}
    	}
    	
	}
	else if (event.getEntity() instanceof Monster && event.getEntityType() == EntityType.ZOMBIE) {
		LivingEntity zombie = event.getEntity();
		for(int i = 0;i<zombieID.size();i++)
		{
			if(zombie.getUniqueId().equals(zombieID.get(i)))
			{
				zombieID.remove(i);
			}
		}
	}
    }



/**
 * Converts each of the player's non-null equipment slots to a server-side copy with asNMSCopy.
 * Empty slots are skipped, so the zombie keeps what it already had there.
 */
public void setEntityEquipsFromPlayer(EntityLiving ent, Player player)
{
	EntityEquipment equip = player.getEquipment();
	
	
	if(equip.getItemInHand()!=null)
	{
		net.minecraft.server.v1_4_6.ItemStack weapon = CraftItemStack.asNMSCopy(equip.getItemInHand());
		ent.setEquipment(0, weapon);
	}
	if(equip.getHelmet()!=null)
	{
		net.minecraft.server.v1_4_6.ItemStack helmet = CraftItemStack.asNMSCopy(equip.getHelmet());
		ent.setEquipment(4, helmet);
	}
	if(equip.getChestplate()!=null)
	{
		net.minecraft.server.v1_4_6.ItemStack chest = CraftItemStack.asNMSCopy(equip.getChestplate());
		ent.setEquipment(3, chest);
	}
	if(equip.getLeggings()!=null)
	{
		net.minecraft.server.v1_4_6.ItemStack leg = CraftItemStack.asNMSCopy(equip.getLeggings());
		ent.setEquipment(2, leg);
	}
	if(equip.getBoots()!=null)
	{
		net.minecraft.server.v1_4_6.ItemStack boot = CraftItemStack.asNMSCopy(equip.getBoots());
		ent.setEquipment(1, boot);
	}
	

}


/**
 * Expects plugin.armor to hold five stacks in the order weapon, helmet, chest, leggings, boots, as
 * parseZombieArmor builds it. With fewer stacks, get throws.
 */
public void setEntityEquips(EntityLiving ent)
{
	net.minecraft.server.v1_4_6.ItemStack weapon = CraftItemStack.asNMSCopy(plugin.armor.get(0));
	ent.setEquipment(0, weapon);
	net.minecraft.server.v1_4_6.ItemStack helmet = CraftItemStack.asNMSCopy(plugin.armor.get(1));
	ent.setEquipment(4, helmet);
	net.minecraft.server.v1_4_6.ItemStack chest = CraftItemStack.asNMSCopy(plugin.armor.get(2));
	ent.setEquipment(3, chest);
	net.minecraft.server.v1_4_6.ItemStack leg = CraftItemStack.asNMSCopy(plugin.armor.get(3));
	ent.setEquipment(2, leg);
	net.minecraft.server.v1_4_6.ItemStack boot = CraftItemStack.asNMSCopy(plugin.armor.get(4));
	ent.setEquipment(1, boot);
}

@EventHandler(priority=EventPriority.NORMAL)
public void onEntityCombust(EntityCombustEvent e) {
	// Only zombies are checked, so other burning entities are never cancelled here.
	if (e.getEntityType() == EntityType.ZOMBIE) {
		LivingEntity el = (LivingEntity) e.getEntity();
		for(int i = 0;i<zombieID.size();i++)
		{
			// All three tests must hold: the zombie is recorded, its world is enabled, and
			// zombies-invincible is on.
			if(el.getUniqueId().equals(zombieID.get(i))&&plugin.CheckIfEnabledWorld(el.getWorld())&&plugin.zinvincible) 
			{
				e.setCancelled(true);
			}
		}
		
		}
}



}
