package me.apollo.backfromthedead.zcontrol;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listens for zombie and giant spawn, target, attack and death events, and applies the configured
 * stats, drops, pack spawning and replacement. Type codes used throughout: 0 = child, 1 = adult, 2
 * = giant.
 */
public class ZombieController implements Listener
{
	//main class instance
	private Core plugin;
	
	//Zombie stats
	private int adultZombieHealth;
	/**
	 * Used as the SPEED potion amplifier, not a raw speed; 0 or less means no speed effect is
	 * added.
	 */
	private int adultZombieSpeed;
	/**
	 * Applied with setDamage, so it replaces the hit's damage rather than adding to it.
	 */
	private int adultZombieDamage;
	
	/**
	 * Used with packMaxSize as an inclusive range in getPackSize.
	 */
	private int packMinSize;
	private int packMaxSize;
	
	/**
	 * Compared through plugin.willItOccur when usePackSpawnChance is true; ignored otherwise.
	 */
	private int packSpawnChance;
	/**
	 * Holds 1 while doPackSpawn runs. The spawnEntity calls inside fire CreatureSpawnEvent at
	 * once, and doSpawnCode skips them unless this is 0, so pack members don't start packs of
	 * their own.
	 */
	public int packCooldown = 0;
	
	private int giantSpawnChance;
	private int childSpawnChance;
	
	/**
	 * While true, doSpawnCode leaves every spawn event alone.
	 */
	public boolean onPlayerCooldown = false;
	
	/**
	 * When true, attack, target and stat changes reach only zombies whose UUID is in
	 * plugin.btfdl.zombieID. Giants are then never modified.
	 */
	private boolean onlyModifyPlayerZombies;
	/**
	 * When true, any spawn except a squid can be cancelled and replaced with a zombie or giant.
	 */
	private boolean onlySpawnZombies;
	private boolean spawnInPacks;
	private boolean usePackSpawnChance;
	
	private boolean spawnGiant;
	private boolean spawnChild;
	
	/**
	 * Guard like packCooldown, held only for the spawns made inside runEntityChecks.
	 */
	private boolean onCooldown;
	
	/**
	 * Constructor. Also attempts to start tasks
	 * @param instance - bukkit plugin instance
	 * @param zombieHealth - health of an adult zombie
	 * @param zombieDamage - damage of an adult zombie
	 * @param zombieSpeed - speed of an adult zombie
	 * @param onlyModifyPlayerZombies - true if only zombies spawned by a player should be modified
	 * @param onlySpawnZombies - if we should only spawn zombies
	 */
	public ZombieController(Core instance, int zombieHealth, int zombieDamage, int zombieSpeed, boolean onlyModifyPlayerZombies, boolean onlySpawnZombies, boolean packSpawn, int minSize, int maxSize, int packChance, boolean useChance,boolean giantSpawn, boolean childSpawn, int giantChance, int childChance)
	{
		//set stats related variables
		plugin = instance;
		adultZombieHealth = zombieHealth;
		adultZombieDamage = zombieDamage;
		adultZombieSpeed = zombieSpeed;
		this.onlyModifyPlayerZombies = onlyModifyPlayerZombies;
		this.onlySpawnZombies = onlySpawnZombies;
		this.spawnInPacks = packSpawn;
		packMaxSize = maxSize;
		packMinSize = minSize;
		packSpawnChance = packChance;
		usePackSpawnChance = useChance;
		giantSpawnChance = giantChance;
		childSpawnChance = childChance;
		spawnChild = childSpawn;
		spawnGiant = giantSpawn;
		onCooldown = false;
		//run initialization tasks
		init();
	}
	
	/**
	 * Init method that schedules and starts the zombie replacing task and night guaranteed task
	 * <br>
	 * Also allow the populator task to begin if it's enabled
	 */
	public void init()
	{
		//schedule the task
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new ZombieReplacerTask(plugin,this), 0L, 300L);
		
		//start constant night guarantee task if enabled
		if(plugin.isAlwaysNight)
			plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new NightTask(plugin), 0L, 20L);
		
		// The interval is in seconds; scheduler delays are in ticks at 20 per second, so a value
		// of 30 gives 600 ticks. The replacer above runs every 300 ticks (15 s) and the night task
		// every 20 ticks (1 s).
		if(plugin.enableZombiePopulator)
			//schedule task for populator
			plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new ZombiePopulator(plugin), plugin.populatorRunInterval*20, plugin.populatorRunInterval*20);
	}
	
	/**
	 * Handles when a zombie dies.
	 * <br>
	 * Adds custom drops and doesn't care if the zombie was spawned by a player or not
	 * @param e - EntityDeathEvent object
	 */
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e)
	{
		//if epic boss is loaded
				if(plugin.epicBossLoaded && plugin.eb != null)
				{
					//return if entity is a boss
					if(plugin.eb.api.isBoss(e.getEntity()))
						return;
					else //do entity death code
					runEntityDeathCode(e);
				}
				else
					//do entity death code
					runEntityDeathCode(e);
	}
	/**
	 * If custom drops are enabled, main logic
	 * <br> Occurs when a zombie dies
	 * @param e - EntityDeathEvent Instance
	 */
	public void runEntityDeathCode(EntityDeathEvent e)
	{
		//if custom drops are enabled and the world the entity is in is enabled
		if(plugin.enableCustomDrops && plugin.CheckIfEnabledWorld(e.getEntity().getWorld()))
		{
			//if entity is a zombie
			if(e.getEntity() instanceof Zombie)
			{
				//get zombie
				Zombie z = (Zombie)e.getEntity();
				// The baby check runs first, so a player-spawned baby still gets child drops and
				// exp.
				if(z.isBaby())
				{
					//baby zombie
					for(ItemStack s : getDropsToAdd(plugin.childDrops))
					{
						// These drops are added on top of the normal drops unless
						// cancelNormalDrops clears e.getDrops() below; dropItemNaturally does not
						// go through that list.
						e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
					}
					e.setDroppedExp(plugin.childExp);
				}
				else //normal zombie
					//not a baby zombie
					if(!plugin.btfdl.zombieID.contains(e.getEntity().getUniqueId()))
					{
						//add the drops
						for(ItemStack s : getDropsToAdd(plugin.regularDrops))
						{
							// Only adults missing from plugin.btfdl.zombieID get regular drops and
							// exp. Player-spawned adults keep vanilla drops and exp.
							e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
						}
						e.setDroppedExp(plugin.regularExp);
					}
			}
			else //giant zombie
				//if it is a giant
					if(e.getEntity() instanceof Giant)
					{
						//drop giant drops
						for(ItemStack s : getDropsToAdd(plugin.giantDrops))
						{
							e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
						}
						e.setDroppedExp(plugin.giantExp);
					}
			
			//if normal drops should be canceled
			if(plugin.cancelNormalDrops)
				//clear the drops
				e.getDrops().clear();
		}
	}
	/**
	 * Will return the list of custom drops to add for the given hashtable
	 * @param possibleDropTable - hashtable to use
	 * @return list of custom drops
	 */
	public List<ItemStack> getDropsToAdd(Hashtable<Double,ItemStack> possibleDropTable)
	{
		//initialize automatically
		List<ItemStack> toReturn = new ArrayList<>();
		//get key set
		Enumeration<Double> keys = possibleDropTable.keys();
		//iterate
		while(keys.hasMoreElements())
		{
			//get key
			double key = keys.nextElement();
			//get value
			ItemStack val = possibleDropTable.get(key);
			//check if it's valid
			if(plugin.willItOccur(key))
				//add to list
				toReturn.add(val);
		}
		//return list
		return toReturn;
	}	
	/**
	 * Controls when a zombie attacks, whether or not if it was player spawned
	 * <br>
	 * If Epic boss is loaded, we'll use their API to check if the entity is an EB caused boss
	 * @param e - EntityDamageByEntityEvent Instance
	 */
	@EventHandler
	public void onZombieAttack(EntityDamageByEntityEvent e)
	{
		//if epic boss is loaded
		if(plugin.epicBossLoaded && plugin.eb != null)
		{
			//return if entity is a boss
			if(e.getDamager() instanceof LivingEntity && plugin.eb.api.isBoss((LivingEntity)e.getDamager()))
				return;
			else //do attack code
				doAttackCode(e);
		}
		else
			//do attack code
			doAttackCode(e);
	}
	/**
	 * Main logic for when a zombie attacks, handles if a player spawned zombie or a natural spawned on is attacking
	 * @param e EntityDamageByEntityEvent Instance
	 */
	public void doAttackCode(EntityDamageByEntityEvent e)
	{
		//if the world the entity is in is enabled
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld()))
			//if damager is a zombie
			if(e.getDamager() instanceof Zombie)
			{
				//if we should only modify player zombies
				if(onlyModifyPlayerZombies)
					//if zombie is player spawned
					if(plugin.btfdl.zombieID.contains(e.getDamager().getUniqueId()))
						//execute modifcation stuff
						doDamageModification(e, 1);
					else {}
				else //we should modify all zombies
				{
					//cast zombie 
					// The cast holds because the instanceof Zombie check above passed.
					Zombie zz = (Zombie)e.getDamager();
					//if zombie is a baby zombie
					if(zz.isBaby())
						//modify as child
						doDamageModification(e, 0);
					else //not a baby
						//modify as adult
						doDamageModification(e, 1);
				}
			}
			else //not zombie, giant?
				//if we shouldn't modify only player zombies and the zombie is a giant
				if(e.getDamager() instanceof Giant && !onlyModifyPlayerZombies)
					//execute damage modification code
					doDamageModification(e, 2);
	}
	/**
	 * Handles when entities spawn
	 * <br>
	 * If it is a zombie and we only spawn zombie, execute logic
	 * <br>
	 * If modify entity is enabled, do it
	 * <br>
	 * If epic boss is loaded, we'll use their API to check if the entity is an EB caused boss
	 * @param e - CreatureSpawnEvent Instance
	 */
	@EventHandler
	public void onZombieSpawn(CreatureSpawnEvent e)
	{
		//if epic boss is loaded
		if(plugin.epicBossLoaded && plugin.eb != null)
		{
			//return if entity is a boss
			if(plugin.eb.api.isBoss(e.getEntity()))
				return;
			else //do spawn code
				doSpawnCode(e);
		}
		else
			//do spawn code
			doSpawnCode(e);
	}
	/**
	 * Main spawning logic.
	 * <br>
	 * Will handle time logic and whether or not an entity should be spawned
	 * @param e - CreatureSpawnEvent instance
	 */
	public void doSpawnCode(CreatureSpawnEvent e)
	{
		//if the entity is not a squid
		if(e.getEntityType() != EntityType.SQUID)
		{
			//if the world the entity is in is enabled
			boolean b = plugin.CheckIfEnabledWorld(e.getEntity().getWorld());
			
			//if it is enabled and we aren't on the pack cooldown and we aren't on the giant/child cooldown and we aren't on a players death cooldown
			if(b && packCooldown == 0 && !this.onCooldown && !onPlayerCooldown)
			{
				//run the code to get the entity type to spawn
				//we do this here to avoid spawning packs with the same type
				int entToSpawn = getEntityToSpawn();
				//if we should only spawn zombies
				if(onlySpawnZombies)
					doBackFromTheDeadSpawnOverrideEvent(e, entToSpawn);
				else //we can spawn other mobs
					//if the entity is a zombie or giant proceed
					if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant)
						doBackFromTheDeadSpawnOverrideEvent(e, entToSpawn);
			}
		}
		else {}
	}
	
	/**
	 * When an entity targets another, update their stats
	 * @param e - EntityTargetLivingEntityEvent object
	 */
	@EventHandler
	public void maintainStatsTarget(EntityTargetLivingEntityEvent e)
	{
		//if epic boss is loaded
		if(plugin.epicBossLoaded && plugin.eb != null)
		{
			//return if entity is a boss
			if(e.getEntity() instanceof LivingEntity && plugin.eb.api.isBoss((LivingEntity)e.getEntity()))
				return;
			else //do maintain stats
				doMaintainStats(e);
		}
		else
			//do maintain stats
			doMaintainStats(e);
	}
	/**
	 * Logic for entity maintenance
	 * @param e - EntityTargetLivingEntityEvent object
	 */
	public void doMaintainStats(EntityTargetLivingEntityEvent e)
	{
		//if the world the entity is in is enabled
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld()))
		{
			//if its a zombie
			if(e.getEntity() instanceof Zombie)
			{
				//if we are only modifying player spawned zombies
				if(onlyModifyPlayerZombies)
				{
					//make sure entity isn't dead or lagging behind
					if(!e.getEntity().isDead())
					{
						//if zombie is player spawned
						if(plugin.btfdl.zombieID.contains(e.getEntity().getUniqueId()) && adultZombieSpeed != 0)
						{
							//get zombie object
							LivingEntity z = (LivingEntity)e.getEntity();
							//make its potion effect
							PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
							//remove the potion effect if it was already added
							z.removePotionEffect(PotionEffectType.SPEED);
							//add the potion effect
							z.addPotionEffect(p);
						} else {}
					}
				}
				else //we should modify all zombies
				{
					//make sure entity isn't dead or lagging behind
					if(!(e.getEntity().isDead()))
					{
						//execute maintenance
						int entType = getEntityType(e.getEntity());
						// Only the speed effect is refreshed here; health is set once at spawn in
						// doModification.
						maintainStats(e.getEntity(), entType);
					}
				}
			}
			else //if it is a giant
				//make sure we can modify ALL zombies
				if(e.getEntity() instanceof Giant && !onlyModifyPlayerZombies)
				{
					//run the code
					maintainStats(e.getEntity(), 2);
				} else {}
		} else {}
	}
	/**
	 * Will run the code to maintain an entity's stats
	 * @param e - entity to maintain
	 * @param type - 0 if it is a baby, 1 if an adult, 2 if a giant
	 */
	public void maintainStats(Entity e, int type)
	{
		//if it is a baby
		if(type == 0)
		{
			//if speed is enabled
			if(plugin.childZombieSpeed != 0)
			{
				//cast the entity to living entity
				LivingEntity z = (LivingEntity)e;
				//make new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.childZombieSpeed);
				//remove the potion effect if it was already there
				z.removePotionEffect(PotionEffectType.SPEED);
				//add potion effect
				z.addPotionEffect(p);
			}
		}
		//if it is an adult
		else if(type == 1)
		{
			// A speed of 0 leaves any existing effect in place. Otherwise the effect is removed
			// and re-added so the 12000-tick (10 minute) duration starts again each time the
			// zombie targets something.
			if(adultZombieSpeed != 0)
			{
				//cast the entity to living entity
				LivingEntity z = (LivingEntity)e;
				//make new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
				//remove the potion effect if it was already there
				z.removePotionEffect(PotionEffectType.SPEED);
				//add potion effect
				z.addPotionEffect(p);
			}
		}
		//if it is a giant
		else if(type == 2)
		{
			//if speed is enabled
			if(plugin.giantZombieSpeed != 0)
			{
				//cast the entity to living entity
				LivingEntity z = (LivingEntity)e;
				//make new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.giantZombieSpeed);
				//remove the potion effect if it was already there
				z.removePotionEffect(PotionEffectType.SPEED);
				//add potion effect
				z.addPotionEffect(p);
			}
		} else {}
	}
	/**
	 * Begins a modified spawning event, but also checks if we should actually spawn the entities in packs
	 * @param e - CreatureSpawnEvent object
	 * @param ent - type of entity to spawn
	 */
	public void doBackFromTheDeadSpawnOverrideEvent(CreatureSpawnEvent e,int ent)
	{
		//if it is a child
		if(ent == 0)
		{
			//if entity isn't a zombie
			if(!(e.getEntity() instanceof Zombie))
			{
				//spawn the right type of mob
				Zombie zombie = (Zombie)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				//mark the mob
				zombie.setBaby(true);
				//cancel the event
				e.setCancelled(true);
			}
			else //if it is a zombie
				//execute event
				doBackFromTheDeadSpawnEvent(e, ent);
		} 
		//if it is an adult
		else if(ent == 1)
		{
			//if entity isn't a zombie
			if(!(e.getEntity() instanceof Zombie))
			{
				//spawn the right type of mob
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				//cancel the event
				e.setCancelled(true);
			}
			else //if it is a zombie
				//execute event
				doBackFromTheDeadSpawnEvent(e, ent);
		} 
		//if it is a giant
		else if(ent == 2)
		{
			//if it isn't a giant
			if(!(e.getEntity() instanceof Giant))
			{
				//spawn the right type of mob
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				//cancel the event
				e.setCancelled(true);
			}
			else //if it is a giant
				//execute event
				doBackFromTheDeadSpawnEvent(e, ent);
		} else {}
	}
	
	/**
	 * Main code to execute when a zombie or giant spawns
	 * <br>
	 * If we should spawn in packs, only call the pack spawning code IF the spawn chance occurs
	 * <br>
	 * If we are we should always spawn in packs, then execute the code
	 * @param e - CreatureSpawnEvent instance
	 */
	public void doBackFromTheDeadSpawnEvent(CreatureSpawnEvent e, int entToSpawn)
	{
		//get world 
		World w = e.getEntity().getWorld();
		//get location
		Location l = e.getEntity().getLocation();
		
		//if we should only spawn in packs
		if(spawnInPacks)
		{
			//if we should use the pack spawn chance
			if(usePackSpawnChance)
			{
				//if the pack spawn chance occurs
				if(plugin.willItOccur(packSpawnChance))
					//execute pack spawn
					doPackSpawn(w,l);
				else //chance didn't occur
				{
					//run the checks
					runEntityChecks(entToSpawn, e);
				}
			}
			else //always use a pack spawn
			{
				//execute pack spawn
				doPackSpawn(w,l);
			}
		}
		else //not spawning in packs
			runEntityChecks(entToSpawn, e);
	}
	
	/**
	 * Will run all the checks to determine which type of entity should be spawned
	 * @param entToSpawn - 0 if a child, 1 if an adult, 2 if a giant
	 * @param e - CreatureSpawnEvent Object
	 */
	public void runEntityChecks(int entToSpawn,CreatureSpawnEvent e)
	{
		//if we aren't on cooldown
		if(!onCooldown)
		{
			//set as on cooldown
			onCooldown = true;
			//if it is a child
			if(entToSpawn == 0)
			{
				//spawn as zombie
				LivingEntity zombie = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				//cast as zombie
				//mark as baby
				((Zombie)zombie).setBaby(true);
				//cancel the event
				e.setCancelled(true);
				//do modification as child
				doStatsModification(zombie, 0);
			}
			//if it is an adult
			else if(entToSpawn == 1)
			{
				//spawn as zombie
				LivingEntity z = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				//cancel the event
				e.setCancelled(true);
				//execute modification as adult
				doStatsModification(z, 1);
			}
			//if it is a giant
			else if(entToSpawn == 2)
			{
				//spawn as giant
				LivingEntity z = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				//cancel the event
				e.setCancelled(true);
				//execute modification as giant
				doStatsModification(z, 2);
			} else {}
			
			//unset cooldown
			onCooldown = false;
		}
	}
	
	/**
	 * Will spawn the pack of mobs.
	 * @param l - location to spawn pack
	 * @param w - world to spawn pack
	 */
	public void doPackSpawn(World w, Location l)
	{
		//get the size of the pack to spawn
		int packSize = getPackSize();
		//set the cooldown
		packCooldown = 1;
		// Each member rolls its own type, so one pack can mix children, adults and giants.
		for(int i=0;i<packSize;i++)
		{
			EntityType ent = null;
			// A child or giant roll becomes an adult when the matching include flag is off.
			int entToSpawn = getEntityToSpawn();
			if(entToSpawn == 0)
			{
				//if we should include children in packs
				if(plugin.includeChildrenInZombiePacks)
				{
					//set as zombie
					ent = EntityType.ZOMBIE;
						//cast zombie
						LivingEntity x = (LivingEntity)w.spawnEntity(getRandomLocation(l), ent);
						// The cast holds because ent is ZOMBIE.
						Zombie z = (Zombie)x;
						//mark as baby
						z.setBaby(true);
						
						//execute stats modification
						doStatsModification(x,0);
				}
				else
				{
					//just spawn an adult
					ent = EntityType.ZOMBIE;
					//spawn entity
					LivingEntity x = (LivingEntity)w.spawnEntity(getRandomLocation(l), ent);
					
					//execute stats modification
					doStatsModification(x, 1);
				}
			}
			else if(entToSpawn == 1)
			{
				//spawn the zombie
				ent = EntityType.ZOMBIE;
				//spawn it
				LivingEntity x = (LivingEntity)w.spawnEntity(getRandomLocation(l), ent);
				
				//execute stats modification
				doStatsModification(x, 1);
			}
			else if(entToSpawn == 2)
			{
				//if we should include giants in packs
				if(plugin.includeGiantsInZombiePacks)
				{
					//if it is a giant
					ent = EntityType.GIANT;
					
						//spawn the giant
						LivingEntity x = (LivingEntity)w.spawnEntity(getRandomLocation(l), ent);
						//execute stats modification
						doStatsModification(x, 2);
				}
				else
				{
					//just spawn a regular zombie
					ent = EntityType.ZOMBIE;
					//spawn the zombie
					LivingEntity x = (LivingEntity)w.spawnEntity(getRandomLocation(l), ent);
					
					//execute stats modification
					doStatsModification(x, 1);
				}
			} else {}
			
		}
		//unset cooldown
		packCooldown = 0;
	}
	/**
	 * Will return a random location based on the given location
	 * @param l - location to base on
	 * @return new random location
	 */
	public Location getRandomLocation(Location l)
	{
		//offset the given location
		Location toR = l.clone();
		//range values
		int X = plugin.valueWithinRange(4, 2);
		// The magnitude comes from valueWithinRange and the sign from yesNo, so members land on
		// either side of the center on each axis.
		int Z = plugin.valueWithinRange(4, 2);
		//if true for x
		if(yesNo())
			toR.add(X,0,0);
		else
			toR.add(-X,0,0);
		//if true for z
		if(yesNo())
			toR.add(0,0,Z);
		else
			toR.add(0,0,-Z);
		//correct y
		toR.setY(l.getWorld().getHighestBlockYAt(toR.getBlockX(), toR.getBlockZ()));
		// toR is a copy, so every pack member is placed around the same center. Y is moved to the
		// highest block at the new column.
		return toR;
	}
	/**
	 * Will generate a random boolean
	 * @return true or false randomly
	 */
	private boolean yesNo()
	{
		int i = plugin.valueWithinRange(100, 0);
		// Returns true only for values above 50.
		if(i > 50)
			return true;
		else
			return false;
	}
	/**
	 * Will generate the random size of a pack in zombies
	 * @return size of the pack
	 */
	public int getPackSize()
	{
		// get absolute max
		int Max = this.packMaxSize;
		// get absolute min
		int Min = this.packMinSize;
		// create random
		return Min + (int)(Math.random() * ((Max - Min) + 1));
	}
	/**
	 * Will execute the stats modification code if valid
	 * @param e - entity to modify
	 * @param typeOfEntity - 0 if a child, 1 if an adult, 2 if a giant
	 */
	public void doStatsModification(LivingEntity e, int typeOfEntity)
	{
		//if we should only modify player zombies
		if(onlyModifyPlayerZombies)
		{
			//if the zombie is spawned by a player
			if(plugin.btfdl.zombieID.contains(e.getUniqueId()))
				//modify it
				doModification(e, typeOfEntity);
			else {}
		}
		else 
			//do modification
			doModification(e, typeOfEntity);
	}
	
	/**
	 * Will return the child or giant zombie enum value if it is in the allowed ranges.
	 * <br>
	 * If it is not in the ranges, it will simply return 1 (adult)
	 * @return child or giant if in the right ranges, 1 by default
	 */
	public int getEntityToSpawn()
	{
		// Returns 0 (child), 1 (adult) or 2 (giant).
		int e = 0;
		int child = 0;
		int giant = 0;
		int threshold = 0;
		
		//if the spawn chances are more than 0
		if(this.childSpawnChance > 0)
			child = Core.rng.nextInt(this.childSpawnChance);
		// Random.nextInt throws on a bound of 0 or less, so a chance of 0 leaves the roll at 0.
		// Example: childSpawnChance 30 gives child 0..29 against a threshold of 0..100; with only
		// children enabled, a child spawns when child >= threshold.
		if(this.giantSpawnChance > 0)
			giant = Core.rng.nextInt(this.giantSpawnChance);
		
		//generate the threshold
		threshold = Core.rng.nextInt(101);
				
		//if can spawn child and giant
		if(spawnChild && spawnGiant)
		{
			//check if chance is higher than child 
			if(child > threshold)
			{
				//check if chance is higher than giant
				if(giant > child)
					//equal or higher, spawn giant
					e = 2;
				else
					//spawn baby
					e = 0;
			}
			//check if higher than giant
			else if(giant > threshold)
				//spawn giant
				e = 2;
			else
				//range doesn't match, default to adult
				e = 1;
		}
		//if can spawn child
		else if(spawnChild)
		{
			//if the child chance is matched
			if(child >= threshold)
				//spawn child
				e = 0;
			//not matched
			else
				//default to adult
				e = 1;
		}
		//if can spawn giant
		else if(spawnGiant)
		{
			//if matched
			if(giant >= threshold)
				//spawn giant
				e = 2;
			else
				//default to adult
				e = 1;
		}
		else
			e = 1;
		// When both are enabled, a child roll that beats the threshold gives a giant only if the
		// giant roll is higher still. Ties go to the child.
		return e;
	}
	
	/**
	 * Will return the child or giant {@link EntityType} if it is in the allowed ranges.
	 * <br>
	 * If it is not in the ranges, it will return zombie, or null if only one of child or giant spawning is enabled
	 * @return child or giant if in the right ranges, zombie or null otherwise
	 */
	public EntityType getEntityTypeToSpawn()
	{
		// As in getEntityToSpawn, a chance of 0 or less leaves its roll at 0, since nextInt throws
		// on such a bound.
		int child = 0;
		int giant = 0;
		int threshold = 0;
		
		// Stays null when only one of child or giant is enabled and its roll misses;
		// ZombieReplacerTask then spawns nothing.
		EntityType e = null;
		
		//if child or giant spawning is enabled
		if(spawnChild && this.childSpawnChance > 0)
			child = Core.rng.nextInt(this.childSpawnChance);
		if(spawnGiant && this.giantSpawnChance > 0)
			giant = Core.rng.nextInt(this.giantSpawnChance);
		
		//generate the threshold
		threshold = Core.rng.nextInt(101);
				
		//if can spawn child and giant
		if(spawnChild && spawnGiant)
		{
			//check if chance is higher than child 
			if(child > threshold)
			{
				//check if chance is higher than giant
				if(giant > child)
					//equal or higher, spawn giant
					e = EntityType.GIANT;
				else
					//spawn baby
					e = EntityType.ZOMBIE;
			}
			//check if higher than giant
			else if(giant > threshold)
				//spawn giant
				e = EntityType.GIANT;
			else
				//range doesn't match, default to adult
				e = EntityType.ZOMBIE;
		}
		//if can spawn child
		else if(spawnChild)
		{
			//if the child chance is matched
			if(child >= threshold)
				//spawn child
				e = EntityType.ZOMBIE;
		}
		//if can spawn giant
		else if(spawnGiant)
		{
			//if matched
			if(giant >= threshold)
				//spawn giant
				e = EntityType.GIANT;
		}
		else
			e = EntityType.ZOMBIE;
		// A child result comes back as plain ZOMBIE because EntityType has no baby type, so the
		// caller spawns an adult.
		return e;
	}
	
	/**
	 * Will update the stats of the given zombie for the given type of zombie
	 * @param e - zombie to update
	 * @param typeOfEnt - type of zombie, 0 = child, 1 = adult, 2 = giant
	 */
	public void doModification(LivingEntity e, int typeOfEnt)
	{
		//if it's a child
		if(typeOfEnt == 0)
		{
			//update health
			e.setMaxHealth(plugin.childZombieHealth);
			//set health
			e.setHealth(plugin.childZombieHealth);
			//if speed enabled
			if(plugin.childZombieSpeed > 0)
			{
				//set new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.childZombieSpeed);
				//add the effect
				e.addPotionEffect(p);
				//add to UUID list
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}
		//if it's an adult
		else if(typeOfEnt == 1)
		{
			//set max health
			e.setMaxHealth(adultZombieHealth);
			//set health
			e.setHealth(adultZombieHealth);
			//if speed enabled
			if(adultZombieSpeed > 0)
			{
				//set new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
				//add the effect
				e.addPotionEffect(p);
				//add to list
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}
		//if its a giant
		else if(typeOfEnt == 2)
		{
			//set max health
			e.setMaxHealth(plugin.giantZombieHealth);
			//set health
			e.setHealth(plugin.giantZombieHealth);
			//if speed is enabled
			if(plugin.giantZombieSpeed > 0)
			{
				//set new potion effect
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.giantZombieSpeed);
				//add the effect
				e.addPotionEffect(p);
				//add to list
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}
		else {}
	}
	
	/**
	 * Will return the type of the given zombie
	 * @param e - zombie to check
	 * @return type of zombie, 0 = child, 1 = adult, 2 = giant
	 */
	public int getEntityType(Entity e)
	{
		// Any type other than GIANT or ZOMBIE is reported as 0 (child).
		int toReturn = 0;
		
		//if its a giant
		if(e.getType().equals(EntityType.GIANT))
			toReturn = 2;
		//if it's a zombie
		else if(e.getType().equals(EntityType.ZOMBIE))
		{
			//cast
			Zombie zz = (Zombie)e;
			//if its a child
			if(zz.isBaby())
				toReturn = 0;
			//if the zombie is an adult
			else
				toReturn = 1;
		}
		return toReturn;
	}
	
	/**
	 * Will update the damage output the given entity will do
	 * <br>
	 * 0 if a child, 1 if an adult, 2 if a giant
	 * @param e - entity that will do damage
	 * @param typeOfEnt - type of zombie
	 */
	public void doDamageModification(EntityDamageByEntityEvent e,int typeOfEnt)
	{
		// Separate ifs: a code outside 0..2 leaves the event's damage as it is.
		if(typeOfEnt == 0)
			e.setDamage(plugin.childZombieDamage);
		if(typeOfEnt == 1)
			e.setDamage(adultZombieDamage);
		if(typeOfEnt == 2)
			e.setDamage(plugin.giantZombieDamage);
	}
}
