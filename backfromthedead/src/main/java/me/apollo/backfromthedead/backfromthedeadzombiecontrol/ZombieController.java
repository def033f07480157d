package me.apollo.backfromthedead.backfromthedeadzombiecontrol;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import me.apollo.backfromthedead.backfromthedeadcore.Core;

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
 * Bukkit listener that swaps spawning creatures for zombies or giants, applies configured health,
 * speed and damage, and adds custom drops. Type codes used throughout are 0 for a child, 1 for a
 * regular zombie and 2 for a giant.
 */
public class ZombieController implements Listener {

	private Core plugin;
	private int adultZombieHealth;
	private int adultZombieSpeed;
	private int adultZombieDamage;
	private int packMinSize;
	private int packMaxSize;
	private int packSpawnChance;
	public int packCooldown = 0;
	private int giantSpawnChance;
	private int childSpawnChance;

	private boolean onlyModifyPlayerZombies;
	private boolean onlySpawnZombies;
	private boolean spawnInPacks;
	private boolean usePackSpawnChance;
	private boolean spawnGiant;
	private boolean spawnChild;
	
	private boolean onCooldown;
						
	public ZombieController(Core instance,int zombieHealth,int zombieDamage,int zombieSpeed,boolean onlyModifyPlayerZombies, 
			boolean onlySpawnZombies,boolean packSpawn,int minSize, int maxSize,int packChance,boolean useChance,boolean giantSpawn,
			boolean childSpawn,int giantChance, int childChance) {
		plugin = instance;
		adultZombieHealth = zombieHealth;
		adultZombieDamage = zombieDamage;
		adultZombieSpeed = zombieSpeed;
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
		
		onCooldown = false;
		
		init();
		
	}	

	public void init() {
		// Periods are in ticks at 20 per second: the replacer runs every 300 ticks (15 s) and the
		// night task every 20 ticks (1 s).
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new ZombieReplacerTask(plugin, this), 0, 300);
		if(plugin.isAlwaysNight) {
		 plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new NightTask(plugin), 0, 20);
		}
		if(plugin.enableZombiePopulator) {
			// The populator interval is in seconds and is converted to ticks, e.g. 30 becomes 600
			// ticks for both the first delay and the period.
			plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new ZombiePopulator(plugin), (plugin.populatorRunInterval*20), (plugin.populatorRunInterval*20));
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		// Entities that EpicBoss reports as bosses are left alone; without that plugin every death
		// is handled.
		if(plugin.epicBossLoaded && plugin.eb != null) {
			if(plugin.eb.api.isBoss(e.getEntity()) == true) {
				return;
			}
			else {
				runEntityDeathCode(e);
			}
		}
		else {
			runEntityDeathCode(e);
		}
	}
	
	public void runEntityDeathCode(EntityDeathEvent e) {
		if(plugin.enableCustomDrops) {
			if(e.getEntity() instanceof Zombie) { //is zombie
				Zombie z = (Zombie) e.getEntity();

				if(z.isBaby()) { //child zombie
					// Each child drop is dropped straight into the world, not added to the event's
					// drop list.
					for(ItemStack s : getDropsToAdd(plugin.childDrops)) {
						e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
					}
					e.setDroppedExp(plugin.childExp);
				}
				//regular
				else { 
					// Zombies listed in btfdl.zombieID get neither the regular drops nor the
					// regular exp.
					if(!plugin.btfdl.zombieID.contains(e.getEntity().getUniqueId())) {//custom zombie so dont do anything
						for(ItemStack s : getDropsToAdd(plugin.regularDrops)) {
							e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
						}
						e.setDroppedExp(plugin.regularExp);
					}
				}
			}
			else if(e.getEntity() instanceof Giant) {
				for(ItemStack s : getDropsToAdd(plugin.giantDrops)) {
					e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), s);
				}
				e.setDroppedExp(plugin.giantExp);
			}

			// Only the event's own drops are cleared; the custom items above were already dropped
			// into the world, so they stay.
			if(plugin.cancelNormalDrops) { //clear original drops
				e.getDrops().clear();
			}

		}
	}
	
	/**
	 * Each key is the chance for its item and each entry is rolled on its own, so several items or
	 * none can drop. An empty table gives an empty list. Because the chance is the key, two items
	 * with the same chance cannot both be in the table.
	 */
	public List<ItemStack> getDropsToAdd(Hashtable<Double,ItemStack> possibleDropTable){
		List<ItemStack> toReturn = new ArrayList<ItemStack>();
		Enumeration<Double> keys = possibleDropTable.keys();
		while(keys.hasMoreElements()) {
			double key = keys.nextElement();
			ItemStack val = possibleDropTable.get(key);
			if(plugin.willItOccur(key)) {
				toReturn.add(val);
			}
		}
		return toReturn;
	}

	@EventHandler
	public void onZombieAttack(EntityDamageByEntityEvent e) {
		if(plugin.epicBossLoaded && plugin.eb != null) {
			if(e.getDamager() instanceof LivingEntity && plugin.eb.api.isBoss((LivingEntity) e.getDamager()) == true) {
				return;
			}
			else {
				doAttackCode(e);
			}
		}
		else {
			doAttackCode(e);
		}
	}
	
	public void doAttackCode(EntityDamageByEntityEvent e) {
		// With onlyModifyPlayerZombies set, only zombies in btfdl.zombieID get new damage, always
		// at the adult value, and giants keep their normal damage.
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())) {
			if(e.getDamager() instanceof Zombie) {
				if(onlyModifyPlayerZombies) {
					if(plugin.btfdl.zombieID.contains(e.getDamager().getUniqueId())) {
						doDamageModification(e,1);
					}
				}
				else{
					Zombie zz = (Zombie)e.getDamager();
					if(zz.isBaby()) {
						doDamageModification(e,0);
					}
					else {
						doDamageModification(e,1);
					}
				}
			}
			else if(e.getDamager() instanceof Giant) {
				if(!onlyModifyPlayerZombies) {
					doDamageModification(e,2);
				}
			}
		}
	}
	
	@EventHandler
	public void onZombieSpawn(CreatureSpawnEvent e) {
		if(plugin.epicBossLoaded && plugin.eb != null) {
			if(plugin.eb.api.isBoss(e.getEntity()) == true) {
				return;
			}
			else {
				doSpawnCode(e);
			}
		}
		else {
			doSpawnCode(e);
		}
	}
	
	public void doSpawnCode(CreatureSpawnEvent e) {
		// Squid spawns are never replaced or counted.
		if(e.getEntityType() != EntityType.SQUID) {
			if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())) {
				// Both flags are raised while this class spawns its own entities, so the spawn
				// events those spawns trigger are not replaced again.
				if(packCooldown == 0) {
					if(!onCooldown) {
						int entToSpawn = getEntityToSpawn();
						// With onlySpawnZombies every creature spawn is overridden; otherwise only
						// zombie and giant spawns are.
						if(onlySpawnZombies) {
							doBackFromTheDeadSpawnOverrideEvent(e,entToSpawn);
						} 
						else {
							if(e.getEntity() instanceof Zombie) {
								doBackFromTheDeadSpawnOverrideEvent(e,entToSpawn);
							}
							else if(e.getEntity() instanceof Giant) {
								doBackFromTheDeadSpawnOverrideEvent(e,entToSpawn);
							} 
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void maintainStatsTarget(EntityTargetLivingEntityEvent e) {
		if(plugin.epicBossLoaded && plugin.eb != null) {
			if(e.getEntity() instanceof LivingEntity && plugin.eb.api.isBoss((LivingEntity) e.getEntity()) == true) {
				return;
			}
			else {
				doMaintainStats(e);
			}
		}
		else {
			doMaintainStats(e);
		}
	}
	
	/**
	 * Speed is reapplied whenever a zombie or giant picks a target, which renews the 12000-tick
	 * (10 minute) effect before it runs out.
	 */
	public void doMaintainStats(EntityTargetLivingEntityEvent e) {
		if(plugin.CheckIfEnabledWorld(e.getEntity().getWorld())) {
			if(e.getEntity() instanceof Zombie) {
				if(onlyModifyPlayerZombies) {
					if(e.getEntity().isDead() == false) {
						if(plugin.btfdl.zombieID.contains(e.getEntity().getUniqueId()) && adultZombieSpeed != 0) {
							LivingEntity z = (LivingEntity) e.getEntity();
							PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,adultZombieSpeed);
							// The old speed effect is removed first so the new effect takes its
							// place.
							z.removePotionEffect(PotionEffectType.SPEED);
							z.addPotionEffect(p);
						}
					}
				}
				else{
					if(e.getEntity().isDead() == false) {
						int entType = getEntityType(e.getEntity());
						maintainStats(e.getEntity(),entType);
					}
				}
			}
			else if(e.getEntity() instanceof Giant) {
				if(!onlyModifyPlayerZombies) {
					maintainStats(e.getEntity(),2);
				}
			}
		}
	}
	
	public void maintainStats(Entity e,int type) {
		if(type == 0) { //child zombie
			// A speed of 0 leaves the entity's current speed untouched.
			if(plugin.childZombieSpeed != 0) {
				LivingEntity z = (LivingEntity) e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,plugin.childZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}
		else if (type == 1) { //regular zombie
			if(adultZombieSpeed != 0) {
				LivingEntity z = (LivingEntity) e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,adultZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}
		else if(type == 2) { //giant
			if(plugin.giantZombieSpeed != 0) {
				LivingEntity z = (LivingEntity) e;
				PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,plugin.giantZombieSpeed);
				z.removePotionEffect(PotionEffectType.SPEED);
				z.addPotionEffect(p);
			}
		}
	}
	
	/**
	 * @param e, Creature spawn Event
	 * e-checks the entity type that was spawned and replaces
	 * if necessary.
	 */
	public void doBackFromTheDeadSpawnOverrideEvent(CreatureSpawnEvent e,int ent) {
		// If the spawning creature is the wrong kind, a replacement of the rolled kind is spawned
		// and the original event is cancelled. If it is already the right kind, it goes on to the
		// pack or single-spawn logic.
		if(ent == 0) { //child zombie
			if(!(e.getEntity() instanceof Zombie)) {
				Zombie zombie = (Zombie) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				zombie.setBaby(true);
				e.setCancelled(true);
			}
			else {
				doBackFromTheDeadSpawnEvent(e,ent);
			}
			
		}
		else if(ent == 1) {
			if(!(e.getEntity() instanceof Zombie)) {
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				e.setCancelled(true);
			}
			else {
				doBackFromTheDeadSpawnEvent(e,ent);
			}
		}
		else if(ent == 2) { //giant
			if(!(e.getEntity() instanceof Giant)) {
				e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				e.setCancelled(true);
			}
			else {
				doBackFromTheDeadSpawnEvent(e,ent);
			}
		}
	}
	
	
	/**
	 * @param e, Creature spawn Event
	 * if spawning in packs is enabled (and the pack chance hits, when used), spawns a pack
	 * at the location. otherwise it replaces the spawned creature with a single entity
	 * of the given type.
	 */
	public void doBackFromTheDeadSpawnEvent(CreatureSpawnEvent e,int entToSpawn) {
		World w = e.getEntity().getWorld();
		Location l = e.getEntity().getLocation();
		if(spawnInPacks) {
			if(usePackSpawnChance) {
				if(plugin.willItOccur(packSpawnChance)) {
					doPackSpawn(w,l);
				}
				else {
					runEntityChecks(entToSpawn,e);
				}
			}
			else {
				doPackSpawn(w,l);
			}
		}
		else { //spawn alone
			runEntityChecks(entToSpawn,e);
		}
	}

	public void runEntityChecks(int entToSpawn, CreatureSpawnEvent e) {
		// The flag is held while spawnEntity runs, so the spawn event raised by the replacement is
		// ignored in doSpawnCode and cannot recurse.
		if(!onCooldown) { //skip spawn events caused by the replacement spawned below
			onCooldown = true;
			if(entToSpawn == 0) { //child
				LivingEntity zombie = (LivingEntity) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				((Zombie) zombie).setBaby(true);
				e.setCancelled(true);
				doStatsModification(zombie,0);
			}
			else if(entToSpawn == 1) { //regular
				LivingEntity z = (LivingEntity) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.ZOMBIE);
				e.setCancelled(true);
				doStatsModification(z,1);
			}
			else if(entToSpawn == 2) { //giant
				LivingEntity z = (LivingEntity) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.GIANT);
				e.setCancelled(true);
				doStatsModification(z,2);
			}
			onCooldown = false;
		}
	}
	
	/**
	 * @param w,passes the World the entities are spawning in 
	 * @param l, passes the location (of the first entity)
	 * first gets the random calculated pack size it should spawn, then for each member
	 * of the pack calculates the entity type, spawns it and modifies its stats.
	 */
	public void doPackSpawn(World w,Location l) {
		int packSize = getPackSize();//get a random pack size
		// While this is 1, doSpawnCode ignores the spawn events raised by the pack members below.
		packCooldown = 1; //set packCooldown to 1 to indecate a pack spawn
		for(int i = 0 ; i<packSize;i++) {
			EntityType ent = null;
			int entToSpawn = getEntityToSpawn(); //calculate entity to spawn
			if(entToSpawn == 0) {//child
				// If children or giants are excluded from packs, that roll spawns a regular zombie
				// instead.
				if(plugin.includeChildrenInZombiePacks) {
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity)w.spawnEntity(l, ent);
					Zombie z = (Zombie)x;
					z.setBaby(true);
					doStatsModification(x,0);
				}
				else {
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity)w.spawnEntity(l, ent);
					doStatsModification(x,1);
				}
			}
			else if(entToSpawn == 1) { //regular zombie
				ent = EntityType.ZOMBIE;
				LivingEntity x = (LivingEntity)w.spawnEntity(l, ent);
				doStatsModification(x,1);
			}
			else if(entToSpawn == 2) { //giant
				if(plugin.includeGiantsInZombiePacks) {
					ent = EntityType.GIANT;
					LivingEntity x = (LivingEntity)w.spawnEntity(l, ent);
					doStatsModification(x,2);
				}
				else {
					ent = EntityType.ZOMBIE;
					LivingEntity x = (LivingEntity)w.spawnEntity(l, ent);
					doStatsModification(x,1);
				}
			}
		}
		packCooldown = 0; //pack has finished spawning
	}

	/**
	 * Returns random pack size between the min and max pack size (inclusive)
	 * @return (int) pack size
	 */
	public int getPackSize() {
	    int Max = packMaxSize;
	    int Min = packMinSize;
	   
	    // Inclusive range: with min 3 and max 6 this is 3 + (int)(random * 4), giving 3 to 6. Max
	    // must not be below min.
	    int finalVal = Min + (int)(Math.random() * ((Max - Min) + 1));
	    
		return finalVal;
		
	}

	public void doStatsModification(LivingEntity e,int typeOfEntity) {
			// With onlyModifyPlayerZombies set, only entities in btfdl.zombieID get the configured
			// stats.
			if(onlyModifyPlayerZombies) {
				if(plugin.btfdl.zombieID.contains(e.getUniqueId())) {
					doModification(e,typeOfEntity);
				}
			}
			else {
				doModification(e,typeOfEntity);
			}
	}
	
	public int getEntityToSpawn() {
		// Starts at 1, so a missed roll with only children or only giants enabled gives a regular
		// zombie.
		int e = 1;
		// nextInt needs a positive bound, so a chance of 0 leaves its roll at 0. The child and
		// giant rolls fall in 0..chance-1 and the threshold in 0..100.
		int child = childSpawnChance > 0 ? new Random().nextInt(childSpawnChance) : 0;
		int giant = giantSpawnChance > 0 ? new Random().nextInt(giantSpawnChance) : 0;
		int threshold = new Random().nextInt(100 + 1);
		
		if(spawnChild && spawnGiant) {
			if(child > threshold) {
				if(giant > child) {
					e = 2;
				}
				else {
					e = 0;
				}
			}
			else {
				if(giant > threshold) {
					e = 2;
				}
				else {
					e = 1;
				}
			}
		}
		else if(spawnChild) {
			if(child >= threshold) {
				e = 0;
			}
		}
		else if(spawnGiant) {
			if(giant >= threshold) {
				e = 2;
			}
		}
		else {
			e = 1;
		}

		return e;
	}
	
	/**
	 * Same rolls as getEntityToSpawn but returns an entity type. A child result is a plain ZOMBIE
	 * with no baby flag, and so is a missed roll.
	 */
	public EntityType getEntityTypeToSpawn() {
		EntityType e = EntityType.ZOMBIE;
		int child = childSpawnChance > 0 ? new Random().nextInt(childSpawnChance) : 0;
		int giant = giantSpawnChance > 0 ? new Random().nextInt(giantSpawnChance) : 0;
		int threshold = new Random().nextInt(100 + 1);
		
		if(spawnChild && spawnGiant) {
			if(child > threshold) {
				if(giant > child) {
					e = EntityType.GIANT;
				}
				else {
					e = EntityType.ZOMBIE;
				}
			}
			else {
				if(giant > threshold) {
					e = EntityType.GIANT;
				}
				else {
					e = EntityType.ZOMBIE;
				}
			}
		}
		else if(spawnChild) {
			if(child >= threshold) {
				e = EntityType.ZOMBIE;
			}
		}
		else if(spawnGiant) {
			if(giant >= threshold) {
				e = EntityType.GIANT;
			}
		}
		else {
			e = EntityType.ZOMBIE;
		}
		
		
		return e;
	}
	
	
	
	/**
	 * @param e, entity which is modified
	 * does modification to health and speed of the passed entity
	 */
	public void doModification(LivingEntity e,int typeOfEnt) {
		if(typeOfEnt == 0) { //is child
			// Max health is set before health because Bukkit rejects a health above the current
			// maximum.
			e.setMaxHealth(plugin.childZombieHealth);//change max health
			e.setHealth(plugin.childZombieHealth); //change health
			// Only a positive speed adds an effect and records the UUID in potionUUIDList.
			if(plugin.childZombieSpeed > 0) {
			PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,plugin.childZombieSpeed);
			e.addPotionEffect(p); //set speed by adding a potion effect
			plugin.potionUUIDList.add(e.getUniqueId()); //add to potion uuid list
			}

		}
		else if(typeOfEnt == 1) { //is regular
			e.setMaxHealth(adultZombieHealth);//change max health
			e.setHealth(adultZombieHealth); //change health
			if(adultZombieSpeed > 0) {
			PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,adultZombieSpeed);
			e.addPotionEffect(p); //set speed by adding a potion effect
			plugin.potionUUIDList.add(e.getUniqueId()); //add to potion uuid list
			}

		}
		else if(typeOfEnt == 2) { //is giant
			e.setMaxHealth(plugin.giantZombieHealth);//change max health
			e.setHealth(plugin.giantZombieHealth); //change health
			if(plugin.giantZombieSpeed > 0) {
			PotionEffect p = new PotionEffect(PotionEffectType.SPEED,12000,plugin.giantZombieSpeed);
			e.addPotionEffect(p); //set speed by adding a potion effect
			plugin.potionUUIDList.add(e.getUniqueId()); //add to potion uuid list
			}
			
		}
	}
	
	public int getEntityType(Entity e) {
		// Any entity that is neither a giant nor a zombie is reported as 0 (child).
		int toReturn = 0; //assume child
		if(e.getType().equals(EntityType.GIANT)) {
			toReturn = 2;
		}
		else if(e.getType().equals(EntityType.ZOMBIE)) {
			Zombie zz = (Zombie)e;
			if(zz.isBaby()) {
				toReturn = 0;
			}
			else {
				toReturn = 1;
			}
		}
		return toReturn;
	}
	
	/**
	 * @param e event instance
	 * @param typeOfEnt entity type (0=child,1=normal,2=giant)
	 * modifies the entity damage depending of type passed an its respective config value
	 */
	public void doDamageModification(EntityDamageByEntityEvent e,int typeOfEnt) {
		if(typeOfEnt == 0) { //is child
			e.setDamage(plugin.childZombieDamage); //change child zombie damage
		}
		if(typeOfEnt == 1) { //is regular zombie
			e.setDamage(adultZombieDamage); //change adult zombie damage
		}
		if(typeOfEnt == 2) { //is giant
			e.setDamage(plugin.giantZombieDamage); //change giant damage
		}
	}
	
}
