/*
 * Drives the DayZ module with console lines on the stub server. It covers loot chests made in new
 * chunks, healing by eating, the visibility meter shown on the EXP bar, saved backpacks, spawn
 * points with the starter kit, and the admin health and hunger commands. Each test presets
 * dayz_config.yml keys before start(), or changes them at runtime with "bftd set". It then checks
 * the printed output or the player's state. The x field carries the walking player's position from
 * one moves() call to the next, so every teleport lands one block further on.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The DayZ world: loot chests, blood food, visibility, backpacks, spawns and kit, sethealth/sethunger. */
class DayzWorldTest extends HostTest {

	/** The shipped starter kit as "inv" lists it. */
	static final String KIT = "  slot 0: WOOD_SWORD x1 ench=[DAMAGE_ALL=1, DURABILITY=1]\n  slot 1: BREAD x2\n"
			+ "  slot 2: POTION x1\n  slot 3: PAPER x3\n";

	/** The x the moving player was last put on. */
	private int x;

	/**
	 * Only valid before start(): preset copies the bundled file into the data folder if it is not
	 * there yet, and throws if the key has no line of its own.
	 */
	private void dayz(String key, String value) throws IOException {
		preset("dayz_config.yml", key, value);
	}

	private double health(String name) {
		return server.getPlayer(name).getHealth();
	}

	/** The visibility the EXP bar shows (0..100). */
	private int visibility(String name) {
		// getExp is a fraction of the bar, so it is scaled to a whole percent, e.g. 0.09 becomes
		// 9.
		return Math.round(server.getPlayer(name).getExp() * 100);
	}

	/** The player walks one block between each of n runs of the movement and visibility tasks. */
	private void moves(String name, int n) {
		for (int i = 0; i < n; i++) {
			// The pre-increment means the first call goes to x = 1, and later calls continue from
			// where the last one stopped. "tick 20" lets the tasks run between teleports, so each
			// step is seen as movement.
			run("tp " + name + " world " + ++x + " 64 0", "tick 20");
		}
	}

	@Test
	void newChunkOfDayzWorldGetsALootChest() throws IOException {
		// Chance, chest count and stacks per chest are all pinned, so exactly one chest holding
		// one stack is expected.
		dayz("chest-spawn-chance", "101");
		dayz("maximum-chests-per-chunk", "1");
		dayz("maximum-itemstacks-per-chest", "1");
		// The list is replaced by the single entry "35:14 4", which the chest is expected to show
		// as WOOL:14 x4.
		presetList("dayz_config.yml", "possible-chest-contents", "35:14 4");
		start();
		String out = run("chunk world 2 3", "blocks world 2 3");
		Matcher m = Pattern.compile("CHEST at \\((\\d+), 64, (\\d+)\\): WOOL:14 x4\n").matcher(out);
		assertTrue(m.find(), out);
		// Shifting right by 4 turns a block coordinate into its chunk coordinate, e.g. x = 37
		// gives 2 and z = 50 gives 3. This proves that the chest lies inside the chunk that was
		// generated.
		assertTrue(Integer.parseInt(m.group(1)) >> 4 == 2 && Integer.parseInt(m.group(2)) >> 4 == 3, out);
		// A second match would mean more than the one allowed chest.
		assertFalse(m.find(), out);
	}

	@Test
	void chestsComeByChanceOnlyInDayzWorldsAndInTheConfiguredCounts() throws IOException {
		dayz("chest-spawn-chance", "0");
		start();
		assertTrue(run("chunk world 0 0", "blocks world 0 0").contains("blocks of chunk world 0 0: none"));
		// Setting minimum and maximum both to 3 leaves no room for the count, so exactly three
		// chests are expected below.
		run("bftd set chest-spawn-chance 101", "bftd set minimum-chests-per-chunk 3", "bftd set maximum-chests-per-chunk 3");
		// The world "other" is not a DayZ world, so even the raised chance places no chest there.
		assertTrue(run("chunk other 0 0", "blocks other 0 0").contains("blocks of chunk other 0 0: none"));
		String out = run("chunk world 1 0", "blocks world 1 0");
		assertEquals(3, count(out, "CHEST at"), out);
		assertFalse(out.contains(": empty"), out);
	}

	@Test
	void eatingBloodFoodHealsItsHearts() {
		start();
		// Slot 1 holds the kit's BREAD from joining. Health goes from 20 to 10 by damage, then to
		// 15 by eating.
		run("join Steve", "damage Steve 10", "hold Steve 1", "eat Steve");
		assertEquals(15.0, health("Steve"));
	}

	@Test
	void bloodFoodHealsOnlyListedItemsInDayzWorldsUpToMaxHealth() {
		start();
		// From 18, eating would go past 20, so health stops at 20.
		run("join Steve", "damage Steve 2", "hold Steve 1", "eat Steve");
		assertEquals(20.0, health("Steve"));
		// The given item lands in slot 4, after the four kit slots. It is not on the blood-food
		// list, so health stays at 10.
		run("damage Steve 10", "give Steve 357 1", "hold Steve 4", "eat Steve");
		assertEquals(10.0, health("Steve"));
		// The same bread does not heal in the non-DayZ world.
		run("tp Steve other 0 64 0", "hold Steve 1", "eat Steve");
		assertEquals(10.0, health("Steve"));
	}

	@Test
	void visibilityRisesWhileMovingAndFallsStandingStill() {
		start();
		run("join Steve");
		// Three moves give 9, then one idle run brings it down by 6 to 3.
		moves("Steve", 3);
		assertEquals(9, visibility("Steve"));
		run("tick 20");
		assertEquals(3, visibility("Steve"));
	}

	@Test
	void visibilityCapsPerGaitAndFloorsAtZero() {
		start();
		run("join Steve");
		// Thirty walking moves would reach 90 at 3 a move, but walking stops at 72.
		moves("Steve", 30);
		assertEquals(72, visibility("Steve"));
		run("sprint Steve on");
		// Sprinting lifts the same meter from 72 to 100 in five moves.
		moves("Steve", 5);
		assertEquals(100, visibility("Steve"));
		run("sneak Steve on");
		// One sneaking move brings it down from 100 to 39, and the next idle run lowers it by 8 to
		// 31.
		moves("Steve", 1);
		assertEquals(39, visibility("Steve"));
		run("tick 20");
		assertEquals(31, visibility("Steve"));
		// Five idle runs of 20 ticks take it from 31 to 1, and one more run stops at 0 instead of
		// going negative.
		run("sneak Steve off", "sprint Steve off", "tick 100");
		assertEquals(1, visibility("Steve"));
		run("tick 20");
		assertEquals(0, visibility("Steve"));
		// x is not incremented here, so only the facing changes. The rise to 3 shows that turning
		// alone counts as movement.
		run("tp Steve world " + x + " 64 0 90 0", "tick 20");
		assertEquals(3, visibility("Steve"));
	}

	@Test
	void backpackOpensAndKeepsItsItemsAcrossARestart() {
		start();
		// "store Steve 1" moves the kit's BREAD x2 into the open pack. After the restart it is
		// still in backpack slot 0, so the pack was saved.
		String out = run("join Steve", "as Steve bftd pack", "store Steve 1");
		assertTrue(out.contains("Steve opened inventory \"Steve's Backpack\" (27 slots)"), out);
		restart();
		out = run("join Steve", "as Steve bftd pack", "inv Steve");
		assertTrue(out.contains("open \"Steve's Backpack\" (27 slots): 0=BREAD x2"), out);
	}

	@Test
	void backpackIsEmptiedOnDeathOnlyWithReset() throws IOException {
		start();
		// With the default reset-on-death, the bread stored before dying is gone after respawning.
		run("join Steve", "as Steve bftd pack", "store Steve 1", "kill Steve", "respawn Steve");
		assertTrue(run("as Steve bftd pack", "inv Steve").contains("open \"Steve's Backpack\" (27 slots): empty"));
		stop();
		dayz("reset-player-backpacks-on-death", "false");
		start();
		// With reset turned off, the dirt stored in the pack is still there after death.
		run("join Steve", "give Steve 3 1", "as Steve bftd pack", "store Steve 0", "kill Steve", "respawn Steve");
		assertTrue(run("as Steve bftd pack", "inv Steve").contains("open \"Steve's Backpack\" (27 slots): 0=DIRT x1"));
	}

	@Test
	void packIsRefusedToConsoleWithoutBackpacksAndWithoutDayz() throws IOException {
		start();
		// The console has no player to own a pack.
		assertTrue(run("bftd pack").contains("[to CONSOLE] [BFTD] This command must be executed by a player!"));
		stop();
		dayz("enable-backpacks", "false");
		start();
		String out = run("join Steve", "as Steve bftd pack");
		assertTrue(out.contains("[to Steve] [BFTD] Backpacks are not enabled on your server!"), out);
		assertFalse(out.contains("opened inventory"), out);
		stop();
		// enable-backpacks is still false from the step before, so this checks that the DayZ
		// message comes first when the whole module is off.
		dayz("enable-dayz-module", "false");
		start();
		out = run("join Steve", "as Steve bftd pack");
		assertTrue(out.contains("[to Steve] [BFTD] DayZ is not enabled on your server!"), out);
		assertFalse(out.contains("opened inventory"), out);
	}

	@Test
	void craftedBackpackOpensOnRightClickWhenTheRecipeIsOn() throws IOException {
		dayz("enable-backpack-recipe", "true");
		start();
		// With the recipe on, neither the command nor right-clicking a plain held chest (given as
		// item 54) opens the pack.
		String out = run("join Steve", "as Steve bftd pack", "give Steve 54 1", "hold Steve 4", "rightclick Steve");
		assertTrue(out.contains("You must craft a backpack in order to access that inventory!"), out);
		assertFalse(out.contains("opened inventory"), out);
		// The recipe number is read from the "recipes" listing instead of being fixed, so it still
		// works if the registration order changes.
		Matcher m = Pattern.compile("(\\d+): CHEST x1 \"Backpack\"").matcher(run("recipes"));
		assertTrue(m.find());
		out = run("give Steve 334 6", "craft Steve " + m.group(1), "rightclick Steve");
		assertTrue(out.contains("Steve crafted CHEST x1 \"Backpack\""), out);
		// The pack opens before the right-click line is printed, and the click itself is
		// cancelled.
		assertTrue(out.contains("Steve opened inventory \"Steve's Backpack\" (27 slots)\nSteve right-clicked air holding CHEST x1 \"Backpack\""), out);
		assertTrue(out.contains("(cancelled)"), out);
	}

	@Test
	void setspawnPutsNewAndRespawningPlayersThereWithTheKit() {
		start();
		// Steve is made op before "bftd setspawn" and stands at (40, 64, 40), which becomes the
		// only spawn point.
		String out = run("join Steve", "op Steve", "tp Steve world 40 64 40", "as Steve bftd setspawn");
		assertTrue(out.contains("[to Steve] [BFTD] Spawn location added at"), out);
		out = run("join Alex");
		assertTrue(out.contains("Alex teleported to world (40.0, 64.0, 40.0) (PLUGIN)"), out);
		assertEquals("inventory of Alex (held slot 0):\n" + KIT, run("inv Alex"));
		// The respawn teleport is only checked after one tick has run.
		out = run("kill Alex", "respawn Alex", "tick 1");
		assertTrue(out.contains("Alex teleported to world (40.0, 64.0, 40.0) (PLUGIN)"), out);
		assertEquals("inventory of Alex (held slot 0):\n" + KIT, run("inv Alex"));
	}

	@Test
	void randomModeGivesTheKitOnceAlsoAfterReloadAndRefusesSpawnCommands() {
		start();
		// After rejoining, the earlier dirt is still in slot 4 and no second kit was added, so the
		// kit is given once per player.
		run("join Alex", "give Alex 3 1", "quit Alex", "join Alex");
		assertEquals("inventory of Alex (held slot 0):\n" + KIT + "  slot 4: DIRT x1\n", run("inv Alex"));
		assertTrue(run("as Alex bftd spawn").contains("[to Alex] [BFTD] This server is not using command based spawns!"));
		String out = run("as Alex bftd setspawn", "bftd setspawn");
		assertFalse(out.contains("Spawn location added"), out);
		assertTrue(out.contains("[to CONSOLE] [BFTD] This command must be executed by a player!"), out);
		// After reload, a player who has not joined before still gets the kit.
		assertTrue(run("bftd reload").contains("Plugin reloaded!"));
		run("join Bob");
		assertEquals("inventory of Bob (held slot 0):\n" + KIT, run("inv Bob"));
	}

	@Test
	void commandModeSpawnsOncePerLife() throws IOException {
		dayz("spawn-type", "command");
		start();
		run("join Steve", "op Steve", "tp Steve world 40 64 40", "as Steve bftd setspawn");
		// In command mode, joining gives nothing and the inventory is empty.
		String out = run("join Alex", "inv Alex");
		assertTrue(out.endsWith("inventory of Alex (held slot 0):\n"), out);
		// The dirt is gone after spawning because clear-player-inventory-before-kit is on by
		// default.
		out = run("give Alex 3 1", "as Alex bftd spawn");
		assertTrue(out.contains("Alex teleported to world (40.0, 64.0, 40.0) (PLUGIN)"), out);
		assertEquals("inventory of Alex (held slot 0):\n" + KIT, run("inv Alex"));
		// A second spawn in the same life prints nothing and leaves the inventory as it was.
		out = run("tp Alex world 0 64 0", "as Alex bftd spawn");
		assertFalse(out.contains("[to Alex]") || out.contains("(PLUGIN)"), out);
		assertEquals("inventory of Alex (held slot 0):\n" + KIT, run("inv Alex"));
		// Death resets the once-per-life rule, so the next spawn teleports and gives the kit
		// again.
		out = run("kill Alex", "respawn Alex", "tick 1", "inv Alex");
		assertTrue(out.endsWith("inventory of Alex (held slot 0):\n"), out);
		assertTrue(run("as Alex bftd spawn").contains("Alex teleported to world (40.0, 64.0, 40.0)"));
		assertEquals("inventory of Alex (held slot 0):\n" + KIT, run("inv Alex"));
		restart();
		// Alex spawned before the restart, so the saved state still refuses a new spawn.
		assertFalse(run("join Alex", "as Alex bftd spawn").contains("(PLUGIN)"), "spawned before the restart");
		stop();
		dayz("clear-player-inventory-before-kit", "false");
		start();
		run("join Carl", "give Carl 3 1", "as Carl bftd spawn");
		// Without clearing, the dirt stays in slot 0 and the kit moves up to slots 1–4.
		assertEquals("inventory of Carl (held slot 0):\n  slot 0: DIRT x1\n  slot 1: WOOD_SWORD x1 ench=[DAMAGE_ALL=1, DURABILITY=1]\n"
				+ "  slot 2: BREAD x2\n  slot 3: POTION x1\n  slot 4: PAPER x3\n", run("inv Carl"));
	}

	@Test
	void adminSetsHealthInHeartsAndHunger() {
		start();
		// sethealth takes the name before the value, while sethunger takes the value before the
		// name.
		String out = run("join Steve", "bftd sethealth Steve 3.7", "bftd sethunger 5 Steve");
		assertTrue(out.contains("[to CONSOLE] [BFTD] You set Steve's health to 3.7 hearts!"), out);
		assertTrue(out.contains("[to CONSOLE] [BFTD] The hunger level of: Steve has been set to 5!"), out);
		// Setting 3.7 hearts leaves the player's health at 6.0.
		assertEquals(6.0, health("Steve"));
		assertEquals(5, server.getPlayer("Steve").getFoodLevel());
	}

	@Test
	void sethealthAndSethungerRules() {
		start();
		// Asking for 15 hearts is capped at the player's maximum of 20.
		run("join Steve", "join Alex", "damage Steve 10", "bftd sethealth Steve 15");
		assertEquals(20.0, health("Steve"));
		// Alex is not op, so both commands send nothing and change nothing.
		assertFalse(run("as Alex bftd sethealth Steve 1", "as Alex bftd sethunger 1 Steve").contains("[to "));
		assertEquals(20.0, health("Steve"));
		assertEquals(20, server.getPlayer("Steve").getFoodLevel());
		// An unknown name gets a different message from each of the two commands.
		assertTrue(run("bftd sethunger 5 Nobody").contains("[to CONSOLE] [BFTD] This player does not exist!"));
		assertTrue(run("bftd sethealth Nobody 5").contains("[to CONSOLE] [BFTD] Player Nobody is not online!"));
		// Once the module is switched off at runtime, sethealth does nothing.
		run("bftd set enable-dayz-module false");
		assertFalse(run("bftd sethealth Steve 2").contains("You set"));
		assertEquals(20.0, health("Steve"));
	}
}
