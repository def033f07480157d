/*
 * Checks what happens when a player dies: whether a zombie named after him rises, what gear it
 * wears, what it drops when killed, and which zombies burn in daylight. It also covers the blood
 * effect on damage and death messages taken from messages_config.yml. Most tests call plain()
 * before start(), so that the spawn chance, the zombie controller and DayZ do not get in the way.
 * Helpers from the base class pull ids out of the printed "spawned" lines, and later commands
 * refer to those ids. One test swaps the static Core.rng and puts it back in a finally block,
 * because every later test uses the same field.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Random;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerZombieTest extends HostTest {

	/** A zombie on every death, no controller and no DayZ in the way. */
	void plain() throws IOException {
		// With the chance off, every death that passes the cause and world checks raises a zombie.
		preset("core_config.yml", "use-spawning-chance", "false");
		preset("controller_config.yml", "zombie-controller-enabled", "false");
		preset("dayz_config.yml", "enable-dayz-module", "false");
	}

	/** Runs the lines and returns the id of the zombie that rose in them. */
	int risen(String... lines) {
		// Throws an assertion error if no CUSTOM zombie spawn was printed.
		return risenId(run(lines));
	}

	@Test
	void zombieRisesWhereThePlayerDiedWearingHisGear() throws IOException {
		preset("core_config.yml", "use-spawning-chance", "false");
		// The controller stays on here but is limited to single adults, so the death raises one
		// plain zombie.
		singleAdults();
		preset("dayz_config.yml", "enable-dayz-module", "false");
		start();
		run("join Steve", "give Steve 276", "give Steve 3 10", "tp Steve world 10 64 10");
		// The chestplate is set through the API, because "give" only fills the main inventory.
		server.getPlayer("Steve").getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE, 1));
		// Dying to a spawned zombie makes this a mob death and not a PVP death.
		int killer = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		String death = run("kill Steve by " + killer);
		// With no drop lines, the gear is held for the zombie instead of falling to the ground.
		assertFalse(death.contains(" dropped at "), "the inventory is held for the zombie");
		int z = risenId(death);
		assertTrue(run("list").contains(z + " ZOMBIE \"Steve's Zombie\" health 20.0/20.0 at world (10.0, 64.0, 10.0) persistent"
				+ " equipment: hand=DIAMOND_SWORD x1, helmet=SKULL_ITEM:3 x1 owner=Steve, chestplate=IRON_CHESTPLATE x1\n"));
	}

	@Test
	void causeChanceAndWorldDecideWhetherAZombieRises() throws IOException {
		plain();
		preset("core_config.yml", "deathByPVP", "false");
		preset("core_config.yml", "deathOther", "false");
		start();
		run("join Steve", "join Alex");
		int killer = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		// Alex is a player, so this is a PVP death, which is switched off.
		assertFalse(run("kill Steve by Alex").contains("(CUSTOM)"), "deathByPVP false");
		// Killing with no attacker counts as another cause, which is also off.
		assertFalse(run("respawn Steve", "kill Steve").contains("(CUSTOM)"), "deathOther false");
		risen("respawn Steve", "kill Steve by " + killer);
		// "other" is not an enabled world, so no zombie rises there even with a zombie killer.
		assertFalse(run("respawn Steve", "tp Steve other 0 64 0", "kill Steve by " + killer).contains("(CUSTOM)"), "not an enabled world");
		run("bftd set deathByPVP true");
		risen("respawn Steve", "kill Steve by Alex");
		run("bftd set deathByPVE false");
		// Turning off deathByPVE stops zombie kills from raising one.
		assertFalse(run("respawn Steve", "kill Steve by " + killer).contains("(CUSTOM)"), "deathByPVZ false");
		run("bftd set use-spawning-chance true", "bftd set chance-to-spawn-zombie 0");
		assertFalse(run("respawn Steve", "kill Steve by Alex").contains("(CUSTOM)"), "chance 0");
		Random shared = Core.rng;
		// nextInt always returns bound - 1, the highest possible roll. With the chance at 100, a
		// zombie is still expected to rise.
		Core.rng = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		};
		try {
			run("bftd set chance-to-spawn-zombie 100");
			risen("respawn Steve", "kill Steve by Alex");
		} finally {
			Core.rng = shared;
		}
	}

	@Test
	void fixedArmourListOrNoGearAndTheDropsStayWithThePlayer() throws IOException {
		plain();
		// Without taking the player's gear, the inventory drops at the death spot and the zombie
		// gets the fixed iron set.
		preset("core_config.yml", "get-equip-from-player", "false");
		start();
		run("join Steve", "give Steve 264");
		String death = run("kill Steve");
		assertTrue(death.contains("DIAMOND x1 dropped at world (0.5, 64.0, 0.5)"));
		int z = risenId(death);
		assertTrue(run("list").contains(z + " ZOMBIE \"Steve's Zombie\" health 20.0/20.0 at world (0.5, 64.0, 0.5) persistent"
				+ " equipment: hand=IRON_SWORD x1, helmet=SKULL_ITEM:3 x1 owner=Steve, chestplate=IRON_CHESTPLATE x1,"
				+ " leggings=IRON_LEGGINGS x1, boots=IRON_BOOTS x1\n"));
		run("bftd set zombie-armor false");
		z = risen("respawn Steve", "kill Steve");
		// With zombie-armor off, the list line has no equipment part at all.
		assertTrue(run("list").contains(z + " ZOMBIE \"Steve's Zombie\" health 20.0/20.0 at world (0.5, 64.0, 0.5) persistent\n"));
	}

	@Test
	void killedZombieDropsTheHeldInventoryAndTheSkull() throws IOException {
		plain();
		// Without a loot share, killing the zombie drops the whole held inventory plus the skull,
		// and no rotten flesh.
		preset("core_config.yml", "use-loot-percentage", "false");
		start();
		int z = risen("join Steve", "give Steve 276", "give Steve 3 10", "kill Steve");
		String drops = run("kill " + z);
		assertTrue(drops.contains("DIAMOND_SWORD x1 dropped"));
		assertTrue(drops.contains("DIRT x10 dropped"));
		assertTrue(drops.contains("SKULL_ITEM:3 x1 owner=Steve dropped"));
		assertFalse(drops.contains("ROTTEN_FLESH"));
	}

	@Test
	void lootShareTakesTheFirstSlotsAndTheSkullFollowsItsFlag() throws IOException {
		plain();
		// Both bounds at 50 fix the share at exactly half.
		preset("core_config.yml", "loot-percentage-lower-bound", "50");
		preset("core_config.yml", "loot-percentage-upper-bound", "50");
		start();
		// 1280 dirt fills slots 0–19 with stacks of 64, and the diamond lands in slot 20. Half of
		// 36 slots is 18, so only the first 18 dirt stacks drop.
		int z = risen("join Steve", "give Steve 3 1280", "give Steve 264", "kill Steve");
		String drops = run("kill " + z);
		assertEquals(18, count(drops, "DIRT x64 dropped"), "half of 36 slots: the first 18");
		assertFalse(drops.contains("DIAMOND"), "slot 20 is past the share");
		assertTrue(drops.contains("SKULL_ITEM:3 x1 owner=Steve dropped"));
		stop();
		preset("core_config.yml", "player-zombies-drop-skulls", "false");
		start();
		z = risen("join Steve", "kill Steve");
		assertFalse(run("kill " + z).contains("SKULL_ITEM"));
	}

	@Test
	void zombiesDoNotBurnInDaylight() throws IOException {
		plain();
		start();
		int zombie = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		int skeleton = spawnedId(run("spawn SKELETON world 8 64 8"));
		int away = spawnedId(run("spawn ZOMBIE other 5 64 5"));
		// One run of 20 ticks is enough for burning to cost 1 health.
		run("tick 20");
		String list = run("list");
		assertTrue(list.contains(zombie + " ZOMBIE health 20.0/20.0 at world (5.0, 64.0, 5.0)\n"));
		assertTrue(list.contains(skeleton + " SKELETON health 19.0/20.0 at world (8.0, 64.0, 8.0) burning"));
		// The same zombie in a world that is not enabled burns, as the skeleton does.
		assertTrue(list.contains(away + " ZOMBIE health 19.0/20.0 at other (5.0, 64.0, 5.0) burning"), "not an enabled world");
	}

	@Test
	void onlyPlayerZombiesAreSparedWithPlayerZombiesInvincible() throws IOException {
		plain();
		// With all-zombies-invincible off, only the player's zombie is spared from burning; the
		// plain zombie burns.
		preset("core_config.yml", "all-zombies-invincible", "false");
		preset("core_config.yml", "zombie-armor", "false");
		start();
		int z = risen("join Steve", "kill Steve");
		int plainZombie = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		run("tick 20");
		String list = run("list");
		assertTrue(list.contains(z + " ZOMBIE \"Steve's Zombie\" health 20.0/20.0 at world (0.5, 64.0, 0.5) persistent\n"));
		assertTrue(list.contains(plainZombie + " ZOMBIE health 19.0/20.0 at world (5.0, 64.0, 5.0) burning"));
		// Turning player-zombies-noburn off lets the player's zombie burn too.
		run("bftd set player-zombies-noburn false", "tick 20");
		assertTrue(run("list").contains(z + " ZOMBIE \"Steve's Zombie\" health 19.0/20.0 at world (0.5, 64.0, 0.5) burning persistent"));
	}

	@Test
	void bloodShowsOnDamagedPlayersAndMobs() throws IOException {
		plain();
		start();
		run("join Steve");
		int pig = spawnedId(run("spawn PIG world 3 64 3"));
		int giant = spawnedId(run("spawn GIANT world 10 64 10"));
		int skeleton = spawnedId(run("spawn SKELETON world 6 64 6"));
		// The effect on a player is shown at his position, while the pig's is shown one block
		// higher, at y = 65.
		assertTrue(run("damage Steve 1").contains("effect STEP_SOUND 11 at world (0.5, 64.0, 0.5)"));
		assertTrue(run("damage " + pig + " 1").contains("effect STEP_SOUND 11 at world (3.0, 65.0, 3.0)"));
		String giantHit = run("damage " + giant + " 1");
		// A giant gets three effects at y = 70, six above its feet, at offsets (0, 0), (+2, 0) and
		// (+0.5, +1.5) from its x and z.
		assertEquals(3, count(giantHit, "effect STEP_SOUND 11"));
		assertTrue(giantHit.contains("at world (10.0, 70.0, 10.0)") && giantHit.contains("at world (12.0, 70.0, 10.0)")
				&& giantHit.contains("at world (10.5, 70.0, 11.5)"));
		assertFalse(run("damage " + skeleton + " 1").contains("effect"));
		// In creative mode no effect is shown, even for void damage.
		assertFalse(run("gamemode Steve creative", "damage Steve 1 VOID").contains("effect"), "creative");
	}

	@Test
	void noBloodForFireOtherWorldsOrProtectedPlayersAndContactOnlyEvery11thHit() throws IOException {
		plain();
		start("Essentials", "WorldGuard");
		run("join Steve");
		int pig = spawnedId(run("spawn PIG world 3 64 3"));
		int away = spawnedId(run("spawn PIG other 3 64 3"));
		// Fire damage, fire-tick damage and damage in the other world show no blood.
		assertFalse(run("damage " + pig + " 1 FIRE", "damage " + pig + " 1 FIRE_TICK", "damage " + away + " 1").contains("effect"));
		// god is toggled on for the hit and off again afterwards.
		assertFalse(run("god Steve", "damage Steve 1", "god Steve").contains("effect"));
		assertFalse(run("wg world pvp deny", "damage Steve 1", "wg world pvp allow").contains("effect"));
		assertFalse(run("wg world invincible allow", "damage Steve 1", "wg world invincible deny").contains("effect"));
		String bloodyHits = "";
		for (int i = 1; i <= 12; i++) {
			// Each contact hit is checked on its own, and its number is recorded when blood shows.
			bloodyHits += run("damage Steve 0.5 CONTACT").contains("effect STEP_SOUND") ? i + " " : "";
		}
		// Only hits 1 and 12 bleed, so contact damage shows blood once every 11 hits.
		assertEquals("1 12 ", bloodyHits);
	}

	@Test
	void deathMessageComesFromTheMessagesFile() throws IOException {
		plain();
		start();
		run("join Steve");
		assertTrue(run("damage Steve 30 FALL").contains("[INFO] Steve fell to their death\n"));
	}

	@Test
	void deathMessagesPerCauseOnlyInEnabledWorlds() throws IOException {
		plain();
		// The value is quoted to keep its leading space, and &4 is expected to become the colour
		// code in the message.
		preset("messages_config.yml", "fire_tick", "' &4burned'");
		start();
		run("join Steve");
		int zombie = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		assertTrue(run("kill Steve by " + zombie).contains("[INFO] Steve was slain\n"));
		run("respawn Steve", "damage Steve 30 FIRE");
		// A FIRE death uses the fire_tick text, which is checked in the player's received
		// messages.
		assertTrue(server.getPlayer("Steve").getReceivedMessages().contains("Steve \u00a74burned"), "FIRE shares fire_tick, colour parsed");
		// Plain damage has no entry of its own, so the server's message stays.
		assertTrue(run("respawn Steve", "damage Steve 30").contains("[INFO] Steve died\n"), "CUSTOM keeps the server's message");
		// Outside the enabled world, the server's FALL message is printed instead of the file's.
		assertTrue(run("respawn Steve", "tp Steve other 0 64 0", "damage Steve 30 FALL").contains("[INFO] Steve hit the ground too hard\n"));
		stop();
		preset("core_config.yml", "enable-death-messages", "false");
		start();
		assertTrue(run("join Steve", "damage Steve 30 FALL").contains("[INFO] Steve hit the ground too hard\n"));
	}
}
