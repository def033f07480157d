/*
 * Bukkit listener that reshapes zombie and giant behaviour in the plugin's enabled worlds. On a
 * creature spawn it rolls a type code (0 child, 1 adult, 2 giant) with getEntityToSpawn.
 * doBackFromTheDeadSpawnOverrideEvent then cancels a spawn of the wrong kind and spawns the right
 * one, or passes a matching spawn to doBackFromTheDeadSpawnEvent, which spawns a pack or a single
 * replacement with configured health and speed. It also overrides damage dealt by zombies and
 * giants and reapplies speed when they pick a target. The packCooldown and onCooldown flags make
 * onZombieSpawn ignore spawn events handled while this class is spawning entities itself.
 */
package me.apollo.backfromthedead.backfromthedeadzombiecontrol;

import java.util.Random;

import me.apollo.backfromthedead.backfromthedeadcore.backfromthedeadmain;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class backfromthedeadzombiecontroller implements Listener{

	private backfromthedeadmain plugin;
	private int adultZombieHealth;
	private int adultZombieSpeed;
	private int adultZombieDamage;
	private int packMinSize;
	private int packMaxSize;
	private int packSpawnChance;
	/**
	 * Set to 1 for the whole of doPackSpawn and back to 0 at its end; onZombieSpawn acts only
	 * while it is 0.
	 */
	public int packCooldown = 0;
	private int giantSpawnChance;
	private int childSpawnChance;
	private boolean onlyModifyPlayerZombies;
	private boolean onlySpawnZombies;
	private boolean spawnInPacks;
	private boolean usePackSpawnChance;
	private boolean spawnGiant;
	private boolean spawnChild;
	/**
	 * True only while runEntityChecks is spawning its replacement.
	 */
	private boolean onCooldown;


	/**
	 * Stores the configuration and calls init, so each construction schedules one more repeating
	 * replacer task.
	 */
	public backfromthedeadzombiecontroller(backfromthedeadmain instance, int zombieHealth, int zombieDamage, int zombieSpeed, boolean onlyModifyPlayerZombies, boolean onlySpawnZombies, boolean packSpawn, int minSize, int maxSize, int packChance, boolean useChance, boolean giantSpawn, boolean childSpawn, int giantChance, int childChance) {
		plugin = instance;
		adultZombieHealth = zombieHealth;
		this.adultZombieDamage = zombieDamage;
		this.adultZombieSpeed = zombieSpeed;
		this.onlyModifyPlayerZombies = onlyModifyPlayerZombies;
		this.onlySpawnZombies = onlySpawnZombies;
		this.spawnInPacks = packSpawn;
		this.packMaxSize = maxSize;
		this.packMinSize = minSize;
		this.packSpawnChance = packChance;
		this.usePackSpawnChance = useChance;
		this.giantSpawnChance = giantChance;
		this.childSpawnChance = childChance;
		this.spawnChild = childSpawn;
		this.spawnGiant = giantSpawn;
		this.onCooldown = false;
		init();
	}

	public void init(){
		// Runs on the main thread with no initial delay, then every 300 ticks (15 seconds at the
		// normal 20 ticks per second), and gives the task this controller.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new backfromthedeadzombiereplacertask(plugin, this), 0, 300);
	}


	@EventHandler
	public void onZombieAttack(EntityDamageByEntityEvent e){
		// Picks the damage profile from the attacker. With onlyModifyPlayerZombies set, only
		// zombies whose UUID is in plugin.btfdl.zombieID are changed, always with the adult value
		// even if they are babies, and giants keep their damage.
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())){
			if(e.getDamager() instanceof Zombie){
				if(this.onlyModifyPlayerZombies){
					if(plugin.btfdl.zombieID.contains(e.getDamager().getUniqueId())){
						doDamageModification(e, 1);
					}
				}else{
					Zombie zz = (Zombie)e.getDamager();
					if(zz.isBaby()){
						doDamageModification(e, 0);
					}else{
						doDamageModification(e, 1);
					}
				}
			}else if(e.getDamager() instanceof Giant){
				if(!this.onlyModifyPlayerZombies){
					doDamageModification(e, 2);
				}
			}
		}
	}



	@EventHandler
	public void onZombieSpawn(CreatureSpawnEvent e){
		// Squid spawns are never touched.
		if(!e.getEntityType().equals(EntityType.SQUID)){
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())){

			if(this.packCooldown == 0){
				if(!this.onCooldown){
					// The type is rolled before the spawning entity's class is checked, so a
					// zombie spawn can still be turned into a giant.
					int entToSpawn = getEntityToSpawn();
					// With onlySpawnZombies set, every non-squid spawn goes to the override, so a
					// spawning cow is cancelled and replaced; otherwise only zombie and giant
					// spawns are handled.
					if(onlySpawnZombies){
						doBackFromTheDeadSpawnOverrideEvent(e, entToSpawn);
					}else{
						if(e.getEntity() instanceof Zombie || e.getEntity() instanceof Giant){
							doBackFromTheDeadSpawnOverrideEvent(e, entToSpawn);
						}
					}
				}
			}
		}
		}
	}

	@EventHandler
	public void maintainStatsTarget(EntityTargetLivingEntityEvent e){
		// Checks the world by name in plugin.worlds rather than through CheckIfEnabledWorld.
		if(plugin.worlds.contains(e.getEntity().getWorld().getName())){
			if(e.getEntity() instanceof Zombie){
				if(this.onlyModifyPlayerZombies){
					if(!e.getEntity().isDead()){
						if(plugin.btfdl.zombieID.contains(e.getEntity().getUniqueId()) && !(adultZombieSpeed == 0)){
							LivingEntity z = (LivingEntity)e.getEntity();
							// 12000 ticks is ten minutes, so retargeting keeps the effect running;
							// a speed of 0 leaves existing effects alone.
							PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
							// Removing the old speed effect first lets the new full-length one
							// take its place.
							z.removePotionEffect(PotionEffectType.SPEED);
							z.addPotionEffect(p);
						}
					}
				}else{
					if(!e.getEntity().isDead()){
						int entType = getEntityType(e.getEntity());
						maintainStats(e.getEntity(), entType);
					}
				}
			}else if(e.getEntity() instanceof Giant){
				if(!this.onlyModifyPlayerZombies){
					maintainStats(e.getEntity(), 2);
				}
			}
		}
	}


	/**
	 * Reapplies speed by type code: 0 uses the child speed, 1 the adult speed, 2 the giant speed;
	 * any other code, or a configured speed of 0, changes nothing.
	 */
	public void maintainStats(Entity e, int type){
		if(type == 0){
			if(!(plugin.childZombieSpeed == 0)){
				LivingEntity z = (LivingEntity)e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.childZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}else if(type == 1){
			if(!(adultZombieSpeed == 0)){
				LivingEntity z = (LivingEntity)e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}else if(type == 2){
			if(!(plugin.giantZombieSpeed == 0)){
				LivingEntity z = (LivingEntity)e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.giantZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}
	}

	/**
	 * Swaps the spawned server entity for the matching custom class at the same position, yaw and
	 * pitch. If it already is that class, the event goes through the normal override path instead.
	 */
	public void doZombieClassConversion(CreatureSpawnEvent event, int ent){
		if(ent == 0){
		Location location = event.getLocation();
		LivingEntity entity = event.getEntity();
		World world = location.getWorld();
		net.minecraft.server.v1_4_R1.World mcWorld = ((CraftWorld) world).getHandle(); 
		net.minecraft.server.v1_4_R1.Entity mcEntity = ((CraftEntity) entity).getHandle();
		if(!(mcEntity instanceof backfromthedeadchildzombie)){
			backfromthedeadchildzombie z = new backfromthedeadchildzombie(mcWorld, plugin);
			z.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()); 
			// The old entity is removed before the replacement is added with spawn reason CUSTOM.
			mcWorld.removeEntity(mcEntity);
			mcWorld.addEntity(z, CreatureSpawnEvent.SpawnReason.CUSTOM); 
		}else{
			doBackFromTheDeadSpawnOverrideEvent(event, ent);
		}
		
		}else if(ent == 1){
			Location location = event.getLocation();
			LivingEntity entity = event.getEntity();
			World world = location.getWorld();
			net.minecraft.server.v1_4_R1.World mcWorld = ((CraftWorld) world).getHandle(); 
			net.minecraft.server.v1_4_R1.Entity mcEntity = ((CraftEntity) entity).getHandle();
			if(!(mcEntity instanceof backfromthedeadadultzombie)){
				backfromthedeadadultzombie z = new backfromthedeadadultzombie(mcWorld, plugin);
				z.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()); 
				mcWorld.removeEntity(mcEntity);
				mcWorld.addEntity(z, CreatureSpawnEvent.SpawnReason.CUSTOM); 
			}else{
				doBackFromTheDeadSpawnOverrideEvent(event, ent);
			}
		}else if(ent == 2){
			Location location = event.getLocation();
			LivingEntity entity = event.getEntity();
			World world = location.getWorld();
			net.minecraft.server.v1_4_R1.World mcWorld = ((CraftWorld) world).getHandle(); 
			net.minecraft.server.v1_4_R1.Entity mcEntity = ((CraftEntity) entity).getHandle();
			if(!(mcEntity instanceof backfromthedeadgiantzombie)){
				backfromthedeadgiantzombie z = new backfromthedeadgiantzombie(mcWorld, plugin);
				z.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()); 
				mcWorld.removeEntity(mcEntity);
				mcWorld.addEntity(z, CreatureSpawnEvent.SpawnReason.CUSTOM); 
			}else{
				doBackFromTheDeadSpawnOverrideEvent(event, ent);
			}
		}
	}

	/**
	 * A spawn that is not already the needed Bukkit type is cancelled and a plain entity of that
	 * type is spawned at its location, without stats modification here. For code 0 any Zombie
	 * counts as a match, so an adult zombie goes on and is replaced by a baby later.
	 */
	public void doBackFromTheDeadSpawnOverrideEvent(CreatureSpawnEvent e, int ent){
		if(ent == 0){
			if(!(e.getEntity() instanceof Zombie)){
				Zombie zombie =(Zombie) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				zombie.setBaby(true);
				e.setCancelled(true);
			}else{
				doBackFromTheDeadSpawnEvent(e, ent);
			}
		}else if(ent == 1){
			if(!(e.getEntity() instanceof Zombie)){
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				e.setCancelled(true);
			}else{
				doBackFromTheDeadSpawnEvent(e, ent);
			}
		}else if(ent == 2){
			if(!(e.getEntity() instanceof Giant)){
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				e.setCancelled(true);
			}else{
				doBackFromTheDeadSpawnEvent(e, ent);
			}
		}


	}


	/**
	 * With packs enabled, a pack spawns when plugin.willSpawn accepts packSpawnChance, or always
	 * if usePackSpawnChance is off; otherwise a single replacement is made. The pack path does not
	 * cancel the original event, so the original entity is kept alongside the pack.
	 */
	public void doBackFromTheDeadSpawnEvent(CreatureSpawnEvent e, int entToSpawn){
		World w = e.getEntity().getWorld();
		Location l = e.getEntity().getLocation();
			if(this.spawnInPacks){
				if(this.usePackSpawnChance){
					if(plugin.willSpawn(packSpawnChance)){
						doPackSpawn(w, l);
					}else{
						runEntityChecks(entToSpawn, e);
					}
				}else{
					doPackSpawn(w, l);
				}
			}else{
				runEntityChecks(entToSpawn, e);
			}
	}

	/**
	 * Even a matching entity is replaced: a fresh one of the rolled type is spawned at the same
	 * location, the original spawn is cancelled, and stats are applied to the new entity.
	 */
	public void runEntityChecks(int entToSpawn, CreatureSpawnEvent e){
		if(!this.onCooldown){
			this.onCooldown = true;
			if(entToSpawn == 0){
				LivingEntity zombie = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				((Zombie) zombie).setBaby(true);
				e.setCancelled(true);
				doStatsModification(zombie, 0);
			}else if(entToSpawn == 1){
				LivingEntity z = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				e.setCancelled(true);
				doStatsModification(z, 1);
			}else if(entToSpawn == 2){
				LivingEntity z = (LivingEntity)e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				e.setCancelled(true);
				doStatsModification(z, 2);
			}
			this.onCooldown = false;
		}
	}

	/**
	 * Spawns every member at the same location, rolling each one's type separately. Children
	 * become adults unless includeChildrenInZombiePacks is set, and giants become adults unless
	 * includeGiantsInZombiePacks is set.
	 */
	public void doPackSpawn(World w, Location l){
		int packSize = getPackSize();
		this.packCooldown = 1;
		for(int i = 0;i<packSize;i++){
			EntityType ent = null;
			int entToSpawn = getEntityToSpawn();
			if(entToSpawn == 0){
				if(plugin.includeChildrenInZombiePacks){
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity) w.spawnEntity(l, ent);
					Zombie z = (Zombie)x;
					z.setBaby(true);
					doStatsModification(x, 0);
				}else{
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity) w.spawnEntity(l, ent);
					doStatsModification(x, 1);
				}
			}else if(entToSpawn == 1){
				ent = EntityType.ZOMBIE;
				LivingEntity x = (LivingEntity) w.spawnEntity(l, ent);
				doStatsModification(x, 1);
			}else if(entToSpawn == 2){
				if(plugin.includeGiantsInZombiePacks){
					ent = EntityType.GIANT;
					LivingEntity x = (LivingEntity) w.spawnEntity(l, ent);
					doStatsModification(x, 2);
				}else{
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity) w.spawnEntity(l, ent);
					doStatsModification(x, 1);
				}
			}

		}
		this.packCooldown = 0;
	}

	public int getPackSize(){
		int Max = packMaxSize, Min = packMinSize;  
		// Uniform over min..max inclusive: with min 2 and max 5, Math.random()*4 truncates to
		// 0..3, giving 2..5. With min 5 and max 3 the factor is -1, the cast gives 0, and the size
		// is 5.
		return Min + (int)(Math.random() * ((Max - Min) + 1));
	}

	/**
	 * With onlyModifyPlayerZombies set, only entities whose UUID is already in
	 * plugin.btfdl.zombieID get stats.
	 */
	public void doStatsModification(LivingEntity e, int typeOfEntity){
		if(this.onlyModifyPlayerZombies){
			if(plugin.btfdl.zombieID.contains(e.getUniqueId())){
				doModification(e, typeOfEntity);
			}
		}else{
			doModification(e, typeOfEntity);
		}
	}
	
	  /**
	   * Both bounds are inclusive.
	   */
	  public static boolean intervalContains(int low, int high, int n){
	       if(n >= low && n <= high) return true;
	       return false;
	}
	
	
	// 0 = child zombie, 1 = adult zombie, 2 = giant
	public int getEntityToSpawn(){
		// Starts at 1, so any roll that no branch claims returns 1 (adult).
		int e = 1;
		int child = this.childSpawnChance;
		int giant = this.giantSpawnChance;
		// nextInt(101) gives 0..100 inclusive, 101 possible rolls.
		int threshold = new Random().nextInt(101);
		// With both enabled, the child band is 0..child, the giant band is child+1..child+giant,
		// and the rest is adult. With child 10 and giant 5, rolls 0-10 give 0, 11-15 give 2 and
		// 16-100 give 1.
		if(this.spawnChild && this.spawnGiant){
			int giantMax = child + giant;
			if(intervalContains(0, child, threshold)){
				e = 0;
			}else if(intervalContains(child + 1, giantMax, threshold)){
				e = 2;
			}else{
				e = 1;
			}
		}else if(this.spawnChild){
			// With only children enabled and child 10, rolls 0..10 give a child and the rest keep
			// the adult default.
			if(child >= threshold){
				e = 0;
			}
		}else if(this.spawnGiant){
			if(giant >= threshold){
				e = 2;
			}
		}else{
			e = 1;
		}
		return e;
	}
	
	
	/**
	 * Uses the same roll as getEntityToSpawn but returns a Bukkit type, so child and adult both
	 * map to ZOMBIE. When only one option is enabled and the roll misses, it returns null.
	 */
	public EntityType getEntityTypeToSpawn(){
		EntityType e = null;
		int child = this.childSpawnChance;
		int giant = this.giantSpawnChance;
		int threshold = new Random().nextInt(101);
		if(this.spawnChild && this.spawnGiant){
			int giantMax = child + giant;
			if(intervalContains(0, child, threshold)){
				e = EntityType.ZOMBIE;
			}else if(intervalContains(child + 1, giantMax, threshold)){
				e = EntityType.GIANT;
			}else{
				e = EntityType.ZOMBIE;
			}
		}else if(this.spawnChild){
			if(child >= threshold){
				e = EntityType.ZOMBIE;
			}
		}else if(this.spawnGiant){
			if(giant >= threshold){
				e = EntityType.GIANT;
			}
		}else{
			e = EntityType.ZOMBIE;
		}
		return e;
	}
	
	public void doModification(LivingEntity e, int typeOfEnt){
		if(typeOfEnt == 0){
			// Max health is set before current health so the new health is not above the old
			// maximum.
			e.setMaxHealth(plugin.childZombieHealth);
			e.setHealth(plugin.childZombieHealth);
			if(plugin.childZombieSpeed > 0){
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.childZombieSpeed);
				e.addPotionEffect(p);
				// The UUID is recorded in plugin.potionUUIDList only when a speed effect is
				// actually added.
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}else if(typeOfEnt == 1){
			e.setMaxHealth(adultZombieHealth);
			e.setHealth(adultZombieHealth);
			if(adultZombieSpeed > 0){
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, adultZombieSpeed);
				e.addPotionEffect(p);
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}else if(typeOfEnt == 2){
			e.setMaxHealth(plugin.giantZombieHealth);
			e.setHealth(plugin.giantZombieHealth);
			if(plugin.giantZombieSpeed > 0){
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.giantZombieSpeed);
				e.addPotionEffect(p);
				plugin.potionUUIDList.add(e.getUniqueId());
			}
		}
	}
	
	/**
	 * Maps a live entity back to a type code: GIANT gives 2, a baby ZOMBIE 0, and an adult ZOMBIE
	 * 1. Any other type keeps the initial 0, the same code as a child.
	 */
	public int getEntityType(Entity e){
		int toReturn = 0;
		if(e.getType().equals(EntityType.GIANT)){
			toReturn = 2;
		}else if(e.getType().equals(EntityType.ZOMBIE)){
			Zombie zz = (Zombie)e;
			if(zz.isBaby()){
				toReturn = 0;
			}else{
				toReturn = 1;
			}
		}
		return toReturn;
	}
	
	/**
	 * Each code replaces the event's damage with its configured value; any other code leaves the
	 * damage unchanged.
	 */
	public void doDamageModification(EntityDamageByEntityEvent e, int typeOfEnt){
		if(typeOfEnt == 0){
			e.setDamage(this.plugin.childZombieDamage);
		}
		if(typeOfEnt == 1){
			e.setDamage(this.adultZombieDamage);
		}
		if(typeOfEnt == 2){
			e.setDamage(this.plugin.giantZombieDamage);
		}
	}


}
