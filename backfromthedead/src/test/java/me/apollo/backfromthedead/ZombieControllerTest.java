/*
 * Checks the zombie controller against a scripted host: replacing spawns in the enabled world,
 * pack sizes and chances, child and giant rolls, per-type damage, custom drops and experience,
 * speed refresh on targeting, and the repeating tasks that replace mobs, keep night and populate
 * worlds. "world" is the enabled world and "other" is not, as spawns left vanilla there show.
 * plain sets up most tests, giant brings a GIANT into the enabled world unreplaced, and speedTicks
 * reads the remaining SPEED duration from the list output. Config is preset before start, and
 * tests that change it stop the host first.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ZombieControllerTest extends HostTest {

	/** Single adult replacements, no DayZ in the way. */
	void plain() throws IOException {
		singleAdults();
		// With DayZ off, the damage, drops and speed that the tests assert come only from the
		// controller settings.
		preset("dayz_config.yml", "enable-dayz-module", "false");
	}

	/** A giant in the enabled world: spawned elsewhere (a spawn here would be replaced) and moved in. */
	int giant() {
		int id = spawnedId(run("spawn GIANT other 20 64 20"));
		run("tp " + id + " world 20 64 20");
		return id;
	}

	/** The remaining ticks of the SPEED effect on the entity's list line. */
	int speedTicks(int id) {
		// Multiline mode lets ^ match each list line; an entity line starts with two spaces and
		// its id, and the group captures the tick count after the SPEED level.
		Matcher m = Pattern.compile("(?m)^  " + id + " ZOMBIE.* SPEED \\d+ \\((\\d+) ticks\\)").matcher(run("list"));
		// Fails the test when the zombie has no SPEED effect at all.
		assertTrue(m.find(), "no speed on " + id);
		return Integer.parseInt(m.group(1));
	}

	@Test
	void spawnsInEnabledWorldsAreReplacedByConfiguredZombies() throws IOException {
		plain();
		// Health 30 and speed level 2 should show in the list as 30.0/30.0 and SPEED 2.
		preset("controller_config.yml", "adult-zombie-health", "30");
		preset("controller_config.yml", "adult-zombie-speed", "2");
		start();
		String spawn = run("spawn ZOMBIE world 5 64 5");
		// The natural spawn is cancelled, and the id read from the same output is listed below
		// with the configured stats.
		assertTrue(spawn.contains("(NATURAL) cancelled"));
		int z = spawnedId(spawn);
		int pig = spawnedId(run("spawn PIG world 8 64 8"));
		int away = spawnedId(run("spawn ZOMBIE other 5 64 5"));
		String list = run("tick 1", "list");
		// 11999 ticks: one tick has passed since a 12000-tick effect was applied, the same base
		// the targeting test shows as 11900 after 100 ticks.
		assertTrue(list.contains(z + " ZOMBIE health 30.0/30.0 at world (5.0, 64.0, 5.0) effects: SPEED 2 (11999 ticks)\n"));
		assertTrue(list.contains(pig + " PIG health 10.0/10.0 at world (8.0, 64.0, 8.0)\n"), "kept, also by the replacer");
		// A zombie spawned in "other" stays a vanilla 20-health zombie with no effects.
		assertTrue(list.contains(away + " ZOMBIE health 20.0/20.0 at other (5.0, 64.0, 5.0)\n"));
	}

	@Test
	void packsOfMinToMaxAndOnlySpawnZombies() throws IOException {
		plain();
		preset("controller_config.yml", "zombies-spawn-in-packs", "true");
		preset("controller_config.yml", "use-pack-spawn-chance", "false");
		// A minimum and maximum of 3 make the pack size exact.
		preset("controller_config.yml", "zombie-pack-minimum-size", "3");
		preset("controller_config.yml", "zombie-pack-maximum-size", "3");
		start();
		// One natural spawn yields three CUSTOM spawn lines.
		assertEquals(3, count(run("spawn ZOMBIE world 5 64 5"), "spawned ZOMBIE#\\d+ at .* \\(CUSTOM\\)"));
		stop();
		preset("controller_config.yml", "use-pack-spawn-chance", "true");
		// With the chance used and set to 0, no pack forms, which leaves only the single
		// replacement.
		preset("controller_config.yml", "pack-spawn-chance", "0");
		// only-spawn-zombies cancels the pig's natural spawn and puts a default zombie at its
		// spot.
		preset("controller_config.yml", "only-spawn-zombies", "true");
		start();
		assertEquals(1, count(run("spawn ZOMBIE world 5 64 5"), "spawned ZOMBIE#\\d+ at .* \\(CUSTOM\\)"), "chance 0: no pack");
		String pig = run("spawn PIG world 8 64 8");
		assertTrue(pig.contains("spawn of PIG#") && pig.contains("(NATURAL) cancelled"));
		assertTrue(run("list").contains(spawnedId(pig) + " ZOMBIE health 20.0/20.0 at world (8.0, 64.0, 8.0)"));
		// Squids are exempt, so their spawn is not cancelled.
		assertFalse(run("spawn SQUID world 9 64 9").contains("cancelled"));
	}

	@Test
	void childAndGiantFlagsAndTheirPackFlags() throws IOException {
		// Each member rolls against chance 100: a child (or a giant) about every other time, so
		// none in 40 is a 2^-40 case.
		plain();
		preset("controller_config.yml", "zombies-spawn-in-packs", "true");
		preset("controller_config.yml", "use-pack-spawn-chance", "false");
		preset("controller_config.yml", "zombie-pack-minimum-size", "40");
		preset("controller_config.yml", "zombie-pack-maximum-size", "40");
		preset("controller_config.yml", "baby-zombie-spawn-chance", "100");
		preset("controller_config.yml", "giant-zombie-spawn-chance", "100");
		preset("controller_config.yml", "spawn-zombie-children", "true");
		start();
		String list = run("spawn ZOMBIE world 0 64 0", "list");
		assertTrue(count(list, " ZOMBIE baby health 12.0/12.0") > 0, "spawn-zombie-children gives children");
		// spawn-zombie-giants is not set in this run, and no member may turn giant.
		assertEquals(0, count(list, " GIANT "), "and no giants");
		stop();
		preset("controller_config.yml", "spawn-zombie-children", "false");
		preset("controller_config.yml", "spawn-zombie-giants", "true");
		start();
		list = run("spawn ZOMBIE world 0 64 0", "list");
		assertTrue(count(list, " GIANT health 100.0/100.0") > 0, "spawn-zombie-giants gives giants");
		assertEquals(0, count(list, " baby "), "and no children");
		stop();
		// Giants are still on but kept out of packs, so only the first roll can produce one.
		preset("controller_config.yml", "include-zombie-giants-in-zombie-packs", "false");
		start();
		list = run("spawn ZOMBIE world 0 64 0", "list");
		assertTrue(count(list, " GIANT ") <= 1, "only the first spawn, rolled outside the pack, may turn giant");
		stop();
		preset("controller_config.yml", "spawn-zombie-giants", "false");
		preset("controller_config.yml", "spawn-zombie-children", "true");
		// Children are on but kept out of packs, and giants are off; no baby may appear anywhere
		// in the list.
		preset("controller_config.yml", "include-zombie-children-in-zombie-packs", "false");
		start();
		assertEquals(0, count(run("spawn ZOMBIE world 0 64 0", "list"), " baby "));
	}

	@Test
	void attacksDealTheConfiguredDamagePerType() throws IOException {
		plain();
		preset("controller_config.yml", "adult-zombie-damage", "7");
		preset("controller_config.yml", "giant-zombie-damage", "9");
		start();
		run("join Steve");
		int z = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		int g = giant();
		// The incoming 1 damage becomes the configured value for the attacker's type: 7 for the
		// adult and 9 for the giant.
		assertTrue(run("damage Steve 1 by " + z).contains("Steve took 7.0 ENTITY_ATTACK damage from ZOMBIE#" + z));
		assertTrue(run("damage Steve 1 by " + g).contains("Steve took 9.0 ENTITY_ATTACK damage from GIANT#" + g));
	}

	@Test
	void onlyPlayerZombiesHitHarderWithOnlyModifyPlayerZombies() throws IOException {
		plain();
		// With the spawning chance off, killing Alex is expected to raise a zombie, which risenId
		// reads from the output.
		preset("core_config.yml", "use-spawning-chance", "false");
		preset("controller_config.yml", "adult-zombie-damage", "7");
		preset("controller_config.yml", "only-modify-player-zombies", "true");
		start();
		run("join Steve", "join Alex");
		int z = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		int g = giant();
		int risen = risenId(run("kill Alex"));
		// The ordinary zombie and the giant deal the raw 1, since only player zombies are
		// modified.
		assertTrue(run("damage Steve 1 by " + z).contains("Steve took 1.0 ENTITY_ATTACK"));
		assertTrue(run("damage Steve 1 by " + g).contains("Steve took 1.0 ENTITY_ATTACK"));
		assertTrue(run("damage Steve 1 by " + risen).contains("Steve took 7.0 ENTITY_ATTACK"));
		// Only Steve moves while the zombie stays put, so the world that decides here is the
		// victim's.
		assertTrue(run("tp Steve other 0 64 0", "damage Steve 1 by " + risen).contains("Steve took 1.0 ENTITY_ATTACK"), "not an enabled world");
	}

	@Test
	void customDropsAndExpPerType() throws IOException {
		plain();
		// Each entry is id, amount and chance: 264 at chance 101 shows up as DIAMOND x1, while 265
		// at chance 0 never drops, as the IRON_INGOT check confirms.
		presetList("controller_config.yml", "regular-zombie-drop-list", "264 1 101", "265 1 0");
		presetList("controller_config.yml", "zombie-giant-drop-list", "266 4 101");
		preset("controller_config.yml", "regular-zombie-exp", "7");
		preset("controller_config.yml", "zombie-giant-exp", "50");
		start();
		String drops = run("kill " + spawnedId(run("spawn ZOMBIE world 5 64 5")));
		// Normal drops are kept here: ROTTEN_FLESH x2 comes along with the custom diamond and 7
		// exp.
		assertTrue(drops.contains("DIAMOND x1 dropped") && drops.contains("ROTTEN_FLESH x2 dropped") && drops.contains("7 exp dropped"));
		assertFalse(drops.contains("IRON_INGOT"), "chance 0");
		// The giant uses its own list and experience: 266 as GOLD_INGOT x4, plus 50 exp.
		drops = run("kill " + giant());
		assertTrue(drops.contains("GOLD_INGOT x4 dropped") && drops.contains("50 exp dropped"));
	}

	@Test
	void normalDropsCancelledAndEpicBossesLeftAlone() throws IOException {
		plain();
		presetList("controller_config.yml", "regular-zombie-drop-list", "264 1 101");
		preset("controller_config.yml", "regular-zombie-exp", "7");
		preset("controller_config.yml", "adult-zombie-damage", "7");
		preset("controller_config.yml", "cancel-normal-drops", "true");
		// EpicBossRecoded is loaded so a zombie can be marked as a boss.
		start("EpicBossRecoded");
		run("tick 2", "join Steve");
		int z = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		int boss = spawnedId(run("spawn ZOMBIE world 8 64 8"));
		// The second zombie becomes a boss, which the controller must leave unmodified.
		run("boss " + boss);
		String drops = run("kill " + z);
		assertTrue(drops.contains("DIAMOND x1 dropped") && drops.contains("7 exp dropped"));
		// cancel-normal-drops removes the flesh from the ordinary zombie.
		assertFalse(drops.contains("ROTTEN_FLESH"));
		// The boss hits for the raw 1, not the configured 7.
		assertTrue(run("damage Steve 1 by " + boss).contains("Steve took 1.0 ENTITY_ATTACK"));
		assertFalse(run("shoot Steve " + boss).contains("Could not pass event"), "an arrow is no boss");
		drops = run("kill " + boss);
		// The boss keeps vanilla drops and 5 exp and gets nothing from the custom list.
		assertTrue(drops.contains("ROTTEN_FLESH x2 dropped") && drops.contains("5 exp dropped"));
		assertFalse(drops.contains("DIAMOND"));
	}

	@Test
	void targetingRefreshesTheSpeedEffect() throws IOException {
		plain();
		start();
		int z = spawnedId(run("spawn ZOMBIE world 20 64 0"));
		run("tick 100");
		// 12000 - 100 = 11900, so the effect is not refreshed while the zombie is idle.
		assertEquals(11900, speedTicks(z));
		// Steve is placed 5 blocks from the zombie so that it targets him within 20 ticks.
		run("join Steve", "tp Steve world 15 64 0");
		assertTrue(run("tick 20").contains("ZOMBIE#" + z + " targets Steve"));
		// Without a refresh the effect would be down to about 11880 after 20 more ticks, so a
		// value above 11980 means targeting re-applied it.
		assertTrue(speedTicks(z) > 11980);
	}

	@Test
	void withOnlyModifyPlayerZombiesOnlyTheyGetSpeedOnTargeting() throws IOException {
		plain();
		preset("core_config.yml", "use-spawning-chance", "false");
		preset("controller_config.yml", "only-modify-player-zombies", "true");
		start();
		run("join Steve", "join Alex");
		int risen = risenId(run("kill Alex"));
		int z = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		run("tick 20");
		String list = run("list");
		// The risen zombie carries Alex's name, is persistent and stands at Alex's death spot
		// (0.5, 64, 0.5).
		assertTrue(list.contains(risen + " ZOMBIE \"Alex's Zombie\" health 20.0/20.0 at world (0.5, 64.0, 0.5) persistent"));
		assertTrue(list.contains("owner=Alex effects: SPEED 1 ("), "player zombies get no speed at spawn, but on targeting");
		// The ordinary zombie's line ends right after its position, so it has no effects.
		assertTrue(list.contains(z + " ZOMBIE health 20.0/20.0 at world (5.0, 64.0, 5.0)\n"));
	}

	@Test
	void repeatingTasksReplaceMobsKeepNightAndPopulateDayzWorlds() throws IOException {
		plain();
		preset("controller_config.yml", "only-spawn-zombies", "true");
		preset("controller_config.yml", "always-night", "true");
		preset("controller_config.yml", "enable-zombie-populator", "true");
		// An interval of 2 gives the first populator run at tick 40, which the assertions below
		// check.
		preset("controller_config.yml", "populator-run-interval", "2");
		start();
		int pig = spawnedId(run("spawn PIG other 3 64 3"));
		// The pig spawns in "other" and is moved in, so only the repeating replacer, not the spawn
		// handler, can turn it into a zombie.
		run("tp " + pig + " world 3 64 3", "join Steve", "tick 39");
		String list = run("list");
		assertFalse(list.contains(" PIG "));
		assertTrue(list.contains(" ZOMBIE health 20.0/20.0 at world (3.0, 64.0, 3.0)"), "the pig was replaced");
		// The one zombie is the replaced pig, because the populator has not run by tick 39.
		assertEquals(1, count(list, " ZOMBIE "), "no populator run before 40 ticks");
		long night = server.getWorld("world").getTime();
		// The enabled world's time must sit in a narrow window just past 16000.
		assertTrue(night >= 16000 && night < 16020, "world time " + night);
		assertTrue(server.getWorld("other").getTime() < 12000, "other worlds keep the day");
		// The 40th tick brings the first populator run; its spawn line gives the x and z.
		Matcher near = Pattern.compile("spawned ZOMBIE#\\d+ at world \\((\\S+), \\S+, (\\S+)\\)").matcher(run("tick 1"));
		assertTrue(near.find());
		// The distance is the larger of the x and z offsets from Steve at (0.5, 0.5), a square
		// ring: for example x 10.5 and z -3.5 give max(10, 4) = 10.
		double d = Math.max(Math.abs(Double.parseDouble(near.group(1)) - 0.5), Math.abs(Double.parseDouble(near.group(2)) - 0.5));
		assertTrue(d >= 8 && d <= 15, "8 to 15 blocks from Steve: " + d);
		assertFalse(near.find(), "one zombie");
	}

	@Test
	void replacerRollsWithAChildChanceOfZero() throws IOException {
		plain();
		preset("controller_config.yml", "only-spawn-zombies", "true");
		preset("controller_config.yml", "spawn-zombie-children", "true");
		// Children on with chance 0, and giants on: the replacer's roll must not throw, and either
		// type is accepted below.
		preset("controller_config.yml", "baby-zombie-spawn-chance", "0");
		preset("controller_config.yml", "spawn-zombie-giants", "true");
		start();
		int pig = spawnedId(run("spawn PIG other 3 64 3"));
		// Moving the pig in and ticking 40 gives the repeating replacer its run.
		assertFalse(run("tp " + pig + " world 3 64 3", "tick 40").contains("exception"));
		assertEquals(1, count(run("list"), "(ZOMBIE|GIANT) .*at world \\(3\\.0, 64\\.0, 3\\.0\\)"), "the pig was replaced");
	}

	@Test
	void tasksRespectWorldGuardSquidsAndDayzWorlds() throws IOException {
		plain();
		preset("controller_config.yml", "only-spawn-zombies", "true");
		preset("controller_config.yml", "enable-zombie-populator", "true");
		// An interval of 1 makes the populator run often within each 300-tick window.
		preset("controller_config.yml", "populator-run-interval", "1");
		start("WorldGuard");
		int pig = spawnedId(run("spawn PIG other 3 64 3"));
		int squid = spawnedId(run("spawn SQUID other 6 64 6"));
		// Alex stands in "other", and no zombie may be populated there.
		run("tp " + pig + " world 3 64 3", "tp " + squid + " world 6 64 6", "join Steve", "join Alex", "tp Alex other 0 64 0");
		// Denying mob spawning blocks both the populator and the replacer in "world", so the pig
		// survives.
		run("wg world mob-spawning deny");
		assertEquals(0, count(run("tick 300"), "spawned ZOMBIE"), "none where WorldGuard denies mob spawning, none in other worlds");
		assertTrue(run("list").contains(pig + " PIG "));
		// Once spawning is allowed again, the pig is replaced, the squid is kept and zombies
		// appear only in "world".
		run("wg world mob-spawning allow");
		String ticks = run("tick 300");
		String list = run("list");
		assertFalse(list.contains(" PIG "));
		assertTrue(list.contains(squid + " SQUID "));
		assertTrue(count(ticks, "spawned ZOMBIE#\\d+ at world") > 0);
		assertEquals(0, count(ticks, "spawned ZOMBIE#\\d+ at other"));
	}
}
