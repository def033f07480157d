// Stand-in for a Minecraft world (not the real thing): flat ground (solid at y <= 63), set blocks, chests, chunks,
// time of day, entities, item drops, effects and explosions.
package org.bukkit.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StubWorld implements World {
	/** A block position, ordered x, z, y. */
	public record Pos(int x, int y, int z) implements Comparable<Pos> {
		@Override
		public int compareTo(Pos o) {
			return x != o.x ? Integer.compare(x, o.x) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(y, o.y);
		}
	}

	private final StubServer server;
	private final String name;
	private long fullTime;
	private final List<StubEntity> entities = new ArrayList<StubEntity>();
	private final Set<Long> generatedChunks = new HashSet<Long>();
	private final TreeMap<Pos, Material> blocks = new TreeMap<Pos, Material>();
	private final Map<Pos, Inventory> chests = new HashMap<Pos, Inventory>();

	StubWorld(StubServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always 0.5, 64, 0.5, where a real world's spawn point can be moved.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	private static Material ground(int y) {
		if (y < 0) {
			return Material.AIR;
		}
		return y == 0 ? Material.BEDROCK : y < 60 ? Material.STONE : y < 63 ? Material.DIRT : y == 63 ? Material.GRASS : Material.AIR;
	}

	public Material typeAt(int x, int y, int z) {
		Material m = blocks.get(new Pos(x, y, z));
		return m != null ? m : ground(y);
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		Pos pos = new Pos(x, y, z);
		if (type == ground(y)) {
			blocks.remove(pos);
		} else {
			blocks.put(pos, type);
		}
		if (type == Material.CHEST) {
			if (!chests.containsKey(pos)) {
				chests.put(pos, new Inventory(null, 27, "container.chest"));
			}
		} else {
			chests.remove(pos);
		}
	}

	public Inventory chestInventory(int x, int y, int z) {
		return chests.get(new Pos(x, y, z));
	}

	/** Blocks that differ from the flat ground, inside one chunk. */
	public Map<Pos, Material> changedBlocks(int cx, int cz) {
		Map<Pos, Material> result = new TreeMap<Pos, Material>();
		for (Map.Entry<Pos, Material> e : blocks.entrySet()) {
			if (e.getKey().x() >> 4 == cx && e.getKey().z() >> 4 == cz) {
				result.put(e.getKey(), e.getValue());
			}
		}
		return result;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	@Override
	public int getHighestBlockYAt(int x, int z) {
		int top = 63;
		for (Pos p : blocks.keySet()) {
			if (p.x() == x && p.z() == z && p.y() > top) {
				top = p.y();
			}
		}
		for (int y = top; y >= 0; y--) {
			if (typeAt(x, y, z) != Material.AIR) {
				return y + 1;
			}
		}
		return 0;
	}

	/** Generates the chunk; the first time fires ChunkPopulateEvent and returns true. */
	public boolean generateChunk(int cx, int cz) {
		if (!generatedChunks.add(((long) cx << 32) ^ (cz & 0xffffffffL))) {
			return false;
		}
		server.getPluginManager().callEvent(new ChunkPopulateEvent(new Chunk(this, cx, cz)));
		return true;
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public List<StubEntity> entities() {
		return new ArrayList<StubEntity>(entities);
	}

	void addEntity(StubEntity e) {
		if (!entities.contains(e)) {
			entities.add(e);
		}
	}

	void removeEntity(StubEntity e) {
		entities.remove(e);
	}

	@Override
	public long getTime() {
		return fullTime % 24000;
	}

	@Override
	public void setTime(long time) {
		fullTime = fullTime - getTime() + ((time % 24000) + 24000) % 24000;
	}

	public boolean isDay() {
		long t = getTime();
		return t < 12541 || t > 23458;
	}

	@Override
	public Entity spawnEntity(Location loc, EntityType type) {
		return spawn(loc, type, SpawnReason.CUSTOM);
	}

	/** Creates the entity, fires CreatureSpawnEvent and adds it unless cancelled (a cancelled one is returned dead). */
	public StubEntity spawn(Location loc, EntityType type, SpawnReason reason) {
		StubEntity e = StubEntity.create(server, this, loc, type);
		CreatureSpawnEvent event = new CreatureSpawnEvent((StubEntity.Living) e, reason);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			e.dead = true;
			server.world("spawn of " + e.describe() + " (" + reason + ") cancelled");
			return e;
		}
		addEntity(e);
		server.world("spawned " + e.describe() + " at " + StubServer.format(e.location) + " (" + reason + ")");
		return e;
	}

	@Override
	public Item dropItemNaturally(Location loc, ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			throw new IllegalArgumentException("Cannot drop air");
		}
		// The item lands exactly at loc with no motion, unlike the real server, which adds a
		// random offset and velocity.
		StubEntity.ItemImpl e = new StubEntity.ItemImpl(server, this, loc, item.clone());
		addEntity(e);
		server.world("item " + e.getEntityId() + " " + StubServer.describe(item) + " dropped at " + StubServer.format(loc));
		return e;
	}

	@Override
	public void playEffect(Location loc, Effect effect, int data) {
		server.world("effect " + effect + " " + data + " at " + StubServer.format(loc));
	}

	/** Damages living entities within twice the power (BLOCK_EXPLOSION, no damager); fire blocks around when asked. */
	@Override
	public boolean createExplosion(Location loc, float power, boolean setFire) {
		server.world("explosion of power " + power + " at " + StubServer.format(loc) + (setFire ? " with fire" : ""));
		// No blocks are broken, unlike a real explosion. Damage here ignores blocks in between,
		// and fire goes on every column where x + z is a multiple of 3 rather than at random.
		double radius = power * 2.0;
		for (StubEntity e : entities()) {
			if (e instanceof StubEntity.Living && !e.isDead()) {
				double d = e.location.distance(loc);
				if (d <= radius) {
					double impact = 1 - d / radius;
					double damage = (int) ((impact * impact + impact) / 2 * 8 * radius + 1);
					((StubEntity.Living) e).damage(damage, DamageCause.BLOCK_EXPLOSION, null);
				}
			}
		}
		if (setFire) {
			int r = (int) power;
			for (int dx = -r; dx <= r; dx++) {
				for (int dz = -r; dz <= r; dz++) {
					int x = loc.getBlockX() + dx, z = loc.getBlockZ() + dz;
					int y = getHighestBlockYAt(x, z);
					if (dx * dx + dz * dz <= r * r && Math.floorMod(x + z, 3) == 0 && typeAt(x, y, z) == Material.AIR) {
						setTypeAt(x, y, z, Material.FIRE);
					}
				}
			}
		}
		return true;
	}

	void tick() {
		fullTime++;
		for (StubEntity e : entities()) {
			if (entities.contains(e)) {
				e.tick();
			}
		}
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
