// Stand-in for the Minecraft server's entities (not the real thing): position, health, damage, death, drops, fire, effects.
package org.bukkit.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class StubEntity implements Entity {
	protected final StubServer server;
	protected StubWorld world;
	protected Location location;
	protected final int id;
	protected final UUID uuid;
	protected final EntityType type;
	protected boolean dead;
	protected EntityDamageEvent lastDamageCause;
	protected int fireTicks;

	protected StubEntity(StubServer server, StubWorld world, Location location, EntityType type, UUID uuid) {
		this.server = server;
		this.world = world;
		this.location = location.clone();
		this.type = type;
		this.id = server.nextEntityId();
		this.uuid = uuid != null ? uuid : UUID.randomUUID();
	}

	/** Creates (without adding to the world) an entity of a spawnable type. */
	static StubEntity create(StubServer server, StubWorld world, Location loc, EntityType type) {
		switch (type) {
		case ZOMBIE:
		case PIG_ZOMBIE:
			return new ZombieImpl(server, world, loc, type);
		case GIANT:
			return new GiantImpl(server, world, loc);
		case SKELETON:
			return new SkeletonImpl(server, world, loc);
		case CREEPER:
		case SPIDER:
		case CAVE_SPIDER:
		case ENDERMAN:
		case SILVERFISH:
		case BLAZE:
		case WITCH:
		case WITHER:
		case SLIME:
		case MAGMA_CUBE:
		case GHAST:
			return new MonsterImpl(server, world, loc, type);
		case PLAYER:
			throw new IllegalArgumentException("Cannot spawn a player");
		default:
			if (!type.isAlive()) {
				throw new IllegalArgumentException("Cannot spawn an entity for " + type);
			}
			return new Living(server, world, loc, type);
		}
	}

	public int getEntityId() {
		return id;
	}

	/** Short name used on the console: a player's name, else TYPE#id. */
	public String describe() {
		return type + "#" + id;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public void remove() {
		dead = true;
		world.removeEntity(this);
	}

	@Override
	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> result = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = ((StubEntity) e).location;
			// Compares entity centres only, so it can leave out an entity that the real call
			// returns, because the real call grows this entity's bounding box by x, y and z and
			// tests it for overlap with the other entity's box.
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				result.add(e);
			}
		}
		return result;
	}

	@Override
	public boolean teleport(Location to) {
		moveTo(to);
		return true;
	}

	/** Sets the position, moving the entity to another world if needed. */
	public void moveTo(Location to) {
		StubWorld target = (StubWorld) to.getWorld();
		if (target != world) {
			world.removeEntity(this);
			world = target;
			if (!dead || this instanceof StubPlayer) {
				world.addEntity(this);
			}
		}
		location = to.clone();
	}

	/** One server tick of host behaviour. */
	void tick() {
	}

	@Override
	public String toString() {
		return describe();
	}

	/** Any living mob (PIG, COW, ... use this class directly). */
	public static class Living extends StubEntity implements LivingEntity {
		protected double health, maxHealth;
		protected final EntityEquipment equipment;
		protected final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
		protected String customName;
		protected boolean removeWhenFarAway = true;
		protected LivingEntity target;

		protected Living(StubServer server, StubWorld world, Location loc, EntityType type) {
			this(server, world, loc, type, null, null);
		}

		protected Living(StubServer server, StubWorld world, Location loc, EntityType type, UUID uuid,
				EntityEquipment equipment) {
			super(server, world, loc, type, uuid);
			this.maxHealth = this.health = defaultHealth(type);
			this.equipment = equipment != null ? equipment : new EntityEquipment(null);
		}

		/**
		 * GHAST, SILVERFISH and BAT fall to the default 20 here, although vanilla gives them 10, 8
		 * and 6, and HORSE gets a fixed 10 where vanilla rolls a value for each horse.
		 */
		private static double defaultHealth(EntityType type) {
			switch (type) {
			case GIANT:
				return 100;
			case PIG:
			case COW:
			case MUSHROOM_COW:
			case SQUID:
			case HORSE:
				return 10;
			case CHICKEN:
				return 4;
			case SHEEP:
			case WOLF:
				return 8;
			case SPIDER:
				return 16;
			case CAVE_SPIDER:
				return 12;
			case ENDERMAN:
				return 40;
			case WITCH:
				return 26;
			case IRON_GOLEM:
				return 100;
			case WITHER:
				return 300;
			case ENDER_DRAGON:
				return 200;
			default:
				return 20;
			}
		}

		/** Vanilla drops of the type (fixed amounts so runs repeat). */
		protected List<ItemStack> defaultDrops() {
			List<ItemStack> drops = new ArrayList<ItemStack>();
			switch (type) {
			case ZOMBIE:
				drops.add(new ItemStack(Material.ROTTEN_FLESH, 2));
				break;
			case PIG_ZOMBIE:
				drops.add(new ItemStack(Material.ROTTEN_FLESH, 1));
				drops.add(new ItemStack(Material.GOLD_NUGGET, 1));
				break;
			case SKELETON:
				drops.add(new ItemStack(Material.BONE, 1));
				drops.add(new ItemStack(Material.ARROW, 1));
				break;
			case SPIDER:
			case CAVE_SPIDER:
				drops.add(new ItemStack(Material.STRING, 1));
				break;
			case CREEPER:
				drops.add(new ItemStack(Material.SULPHUR, 1));
				break;
			case PIG:
				drops.add(new ItemStack(Material.PORK, 1));
				break;
			case COW:
				drops.add(new ItemStack(Material.RAW_BEEF, 1));
				drops.add(new ItemStack(Material.LEATHER, 1));
				break;
			case CHICKEN:
				drops.add(new ItemStack(Material.RAW_CHICKEN, 1));
				drops.add(new ItemStack(Material.FEATHER, 1));
				break;
			case SHEEP:
				drops.add(new ItemStack(Material.WOOL, 1));
				break;
			default:
				break;
			}
			return drops;
		}

		protected int defaultExp() {
			return this instanceof Monster ? 5 : 1;
		}

		@Override
		public String describe() {
			return customName == null ? super.describe()
					: super.describe() + " \"" + org.bukkit.ChatColor.stripColor(customName) + "\"";
		}

		@Override
		public EntityEquipment getEquipment() {
			return equipment;
		}

		@Override
		public double getHealth() {
			return health;
		}

		@Override
		public double getMaxHealth() {
			return maxHealth;
		}

		@Override
		public void setHealth(double h) {
			if (h < 0 || h > maxHealth) {
				throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + h + ")");
			}
			health = h;
			if (h == 0 && !dead) {
				die();
			}
		}

		@Override
		public void setMaxHealth(double h) {
			if (h <= 0) {
				throw new IllegalArgumentException("Max health must be greater than 0");
			}
			maxHealth = h;
			if (health > h) {
				health = h;
			}
		}

		@Override
		public void damage(double amount) {
			damage(amount, DamageCause.CUSTOM, null);
		}

		/** Fires the damage event, applies its damage unless cancelled; death at 0 health. True if applied. */
		public boolean damage(double amount, DamageCause cause, Entity damager) {
			if (dead || !isVulnerable(cause)) {
				return false;
			}
			EntityDamageEvent event = damager != null ? new EntityDamageByEntityEvent(damager, this, cause, amount)
					: new EntityDamageEvent(this, cause, amount);
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				server.world("damage to " + describe() + " (" + cause + ") cancelled");
				return false;
			}
			lastDamageCause = event;
			double left = Math.max(0, health - event.getDamage());
			health = Math.min(left, maxHealth);
			server.world(describe() + " took " + event.getDamage() + " " + cause + " damage"
					+ (damager != null ? " from " + ((StubEntity) damager).describe() : "") + ", health " + health
					+ "/" + maxHealth);
			if (health <= 0) {
				die();
			}
			return true;
		}

		protected boolean isVulnerable(DamageCause cause) {
			return true;
		}

		/** Death: EntityDeathEvent, removal, drops and exp. */
		protected void die() {
			health = 0;
			dead = true;
			server.world(describe() + " died" + (lastDamageCause != null ? " (" + lastDamageCause.getCause() + ")" : ""));
			EntityDeathEvent event = new EntityDeathEvent(this, defaultDrops(), defaultExp());
			server.getPluginManager().callEvent(event);
			world.removeEntity(this);
			dropAll(event);
		}

		protected void dropAll(EntityDeathEvent event) {
			for (ItemStack drop : new ArrayList<ItemStack>(event.getDrops())) {
				if (drop != null && drop.getType() != Material.AIR) {
					world.dropItemNaturally(location, drop);
				}
			}
			if (event.getDroppedExp() > 0) {
				server.world(event.getDroppedExp() + " exp dropped at " + StubServer.format(location));
			}
		}

		@Override
		public boolean addPotionEffect(PotionEffect effect) {
			if (effects.containsKey(effect.getType())) {
				return false;
			}
			effects.put(effect.getType(), effect);
			return true;
		}

		@Override
		public void removePotionEffect(PotionEffectType type) {
			effects.remove(type);
		}

		/** Nothing in the stand-in picks items up. */
		@Override
		public void setCanPickupItems(boolean pickup) {
		}

		@Override
		public void setCustomName(String name) {
			customName = name;
		}

		/** The console always shows custom names. */
		@Override
		public void setCustomNameVisible(boolean flag) {
		}

		@Override
		public void setRemoveWhenFarAway(boolean remove) {
			// The flag is only stored: nothing in this stub despawns distant mobs, so it has no
			// effect.
			removeWhenFarAway = remove;
		}

		public int getFireTicks() {
			return fireTicks;
		}

		@Override
		void tick() {
			// Only counts durations down: an effect here never changes health, speed or damage,
			// unlike on a real server.
			for (PotionEffect e : new ArrayList<PotionEffect>(effects.values())) {
				if (e.getDuration() <= 1) {
					effects.remove(e.getType());
				} else {
					effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
				}
			}
			boolean second = server.getCurrentTick() % 20 == 0;
			// Ignites on every second while these conditions hold, with no chance roll and no
			// light check beyond isDay. Vanilla rolls against the light level each tick, and with
			// a helmet on it damages the helmet instead of setting the mob on fire.
			if (second && burnsInDaylight() && world.isDay()
					&& world.getHighestBlockYAt(location.getBlockX(), location.getBlockZ()) <= location.getBlockY()
					&& equipment.getHelmet().getType() == Material.AIR) {
				EntityCombustEvent event = new EntityCombustEvent(this);
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) {
					fireTicks = Math.max(fireTicks, 160);
				}
			}
			if (fireTicks > 0 && !dead) {
				if (fireTicks % 20 == 0) {
					damage(1, DamageCause.FIRE_TICK, null);
				}
				fireTicks--;
			}
			if (second && !dead && this instanceof Monster) {
				findTarget();
			}
		}

		protected boolean burnsInDaylight() {
			return false;
		}

		/** Monsters pick the nearest player within 16 blocks (EntityTargetLivingEntityEvent). */
		private void findTarget() {
			if (target != null && (target.isDead() || !((StubEntity) target).world.equals(world)
					|| (target instanceof StubPlayer && !((StubPlayer) target).isOnline())
					|| target.getLocation().distance(location) > 32)) {
				target = null;
			}
			if (target != null) {
				return;
			}
			StubPlayer nearest = null;
			double best = 16;
			for (StubPlayer p : server.getOnlinePlayers()) {
				if (p.world == world && !p.isDead() && p.getGameMode() != org.bukkit.GameMode.CREATIVE) {
					double d = p.location.distance(location);
					if (d <= best) {
						best = d;
						nearest = p;
					}
				}
			}
			if (nearest != null) {
				EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(this, nearest);
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) {
					target = nearest;
					server.world(describe() + " targets " + nearest.describe());
				}
			}
		}
	}

	/** Hostile mobs other than zombies, giants and skeletons. */
	public static class MonsterImpl extends Living implements Monster {
		MonsterImpl(StubServer server, StubWorld world, Location loc, EntityType type) {
			super(server, world, loc, type);
		}
	}

	public static class ZombieImpl extends MonsterImpl implements Zombie {
		private boolean baby;

		ZombieImpl(StubServer server, StubWorld world, Location loc, EntityType type) {
			super(server, world, loc, type);
		}

		@Override
		public boolean isBaby() {
			return baby;
		}

		@Override
		public void setBaby(boolean flag) {
			baby = flag;
		}

		@Override
		protected int defaultExp() {
			return baby ? 12 : 5;
		}

		@Override
		protected boolean burnsInDaylight() {
			return type == EntityType.ZOMBIE;
		}
	}

	public static class GiantImpl extends MonsterImpl implements Giant {
		GiantImpl(StubServer server, StubWorld world, Location loc) {
			super(server, world, loc, EntityType.GIANT);
		}
	}

	public static class SkeletonImpl extends MonsterImpl implements Skeleton {
		SkeletonImpl(StubServer server, StubWorld world, Location loc) {
			super(server, world, loc, EntityType.SKELETON);
		}

		@Override
		protected boolean burnsInDaylight() {
			return true;
		}
	}

	/** An item lying on the ground. */
	public static class ItemImpl extends StubEntity implements Item {
		private final ItemStack stack;

		ItemImpl(StubServer server, StubWorld world, Location loc, ItemStack stack) {
			super(server, world, loc, EntityType.DROPPED_ITEM, null);
			this.stack = stack;
		}

		@Override
		public ItemStack getItemStack() {
			return stack;
		}
	}

	/** Arrows and ender pearls. */
	public abstract static class ProjectileImpl extends StubEntity implements Projectile {
		private final LivingEntity shooter;

		ProjectileImpl(StubServer server, StubWorld world, Location loc, EntityType type, LivingEntity shooter) {
			super(server, world, loc, type, null);
			this.shooter = shooter;
		}

		@Override
		public LivingEntity getShooter() {
			return shooter;
		}
	}

	public static class ArrowImpl extends ProjectileImpl implements Arrow {
		ArrowImpl(StubServer server, StubWorld world, Location loc, LivingEntity shooter) {
			super(server, world, loc, EntityType.ARROW, shooter);
		}
	}

	public static class EnderPearlImpl extends ProjectileImpl implements EnderPearl {
		EnderPearlImpl(StubServer server, StubWorld world, Location loc, LivingEntity shooter) {
			super(server, world, loc, EntityType.ENDER_PEARL, shooter);
		}
	}
}
