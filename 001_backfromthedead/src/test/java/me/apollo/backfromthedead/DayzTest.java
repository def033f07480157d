package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * DayZ player state and thirst (jobs J26-J27).
 * Every test starts without the starter kit (given items land in the held slot 0) and without
 * the zombie controller (a spawned zombie is one plain zombie).
 */
class DayzTest extends HostTest {

	/** Starts with the given dayz_config.yml key/value pairs. */
	private void begin(String... dayzKeyValues) throws IOException {
		preset("dayz_config.yml", "enable-starter-kit", "false");
		preset("controller_config.yml", "zombie-controller-enabled", "false");
		for (int i = 0; i < dayzKeyValues.length; i += 2) {
			preset("dayz_config.yml", dayzKeyValues[i], dayzKeyValues[i + 1]);
		}
		start();
	}

	private static void has(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), "missing \"" + part + "\" in:\n" + text);
		}
	}

	private static void hasNot(String text, String... parts) {
		for (String part : parts) {
			assertFalse(text.contains(part), "unexpected \"" + part + "\" in:\n" + text);
		}
	}

	// J26
	@Test
	void stateFromJoinIsSavedOnStopAndComesBackOnStart() throws IOException {
		begin();
		has(run("join Steve", "op Steve", "bftd thirst Steve"), "The thirst level of Steve is currently: 2000");
		run("tp Steve world 10 64 20", "as Steve bftd setspawn", "bftd setthirst Steve 1234", "as Steve bftd pack");
		server.getPlayer("Steve").getOpenInventory().getTopInventory().addItem(new ItemStack(Material.BREAD, 3));
		restart();
		for (String f : new String[] { "dayzPlayers", "dayzSpawns", "dayzPacks" }) {
			assertTrue(dataFile("backfromthedead_data/" + f + "_data.dat").isFile(), f);
		}
		has(run("join Steve", "bftd thirst Steve"), "The thirst level of Steve is currently: 1234");
		has(run("join Alex"), "Alex teleported to world (10.0, 64.0, 20.0)");
		has(run("as Steve bftd pack", "inv Steve"), "open \"Steve's Backpack\" (27 slots): 0=BREAD x3");
	}

	// J27
	@Test
	void thirstFallsFasterSprintingHurtsAtZeroAndWaterRefills() throws IOException {
		begin();
		run("join Steve");
		has(run("tick 60", "bftd thirst Steve"), "Steve is currently: 1990");
		has(run("sprint Steve on", "tick 60", "sprint Steve off", "bftd thirst Steve"), "Steve is currently: 1970");
		has(run("bftd setthirst Steve 5", "tick 60", "bftd thirst Steve"), "Steve is currently: 0");
		has(run("tick 20"), "Steve took 2.0 CUSTOM damage, health 18.0/20.0");
		has(run("give Steve 373:16", "eat Steve", "bftd thirst Steve"), "Steve is currently: 0");
		has(run("give Steve 373", "hold Steve 1", "eat Steve", "bftd thirst Steve"), "Steve is currently: 2000");
		hasNot(run("tick 100"), "Steve took");
	}

	@Test
	void thirstCommandsCheckSenderPermissionAndPlayer() throws IOException {
		begin();
		run("join Steve", "join Bob");
		has(run("as Steve bftd thirst"), "[to Steve] [BFTD] Your thirst level is currently: 2000");
		has(run("bftd thirst"), "[to CONSOLE] [BFTD] This command must be executed by a player!");
		has(run("as Steve bftd thirst Bob"), "[to Steve] [BFTD] Type /bftd help");
		has(run("as Steve bftd setthirst Bob 1", "bftd thirst Bob"), "The thirst level of Bob is currently: 2000");
		has(run("bftd thirst Nobody"), "The player Nobody does not exist!");
		has(run("bftd setthirst Nobody 5"), "Player Nobody does not exist!");
		has(run("op Steve", "as Steve bftd setthirst Bob 7", "as Steve bftd thirst Bob"),
				"[to Steve] [BFTD] You set Bob thirst to 7", "[to Steve] [BFTD] The thirst level of Bob is currently: 7");
	}

	@Test
	void expBarShowsThirstAndVisibilityAndNothingDropsExp() throws IOException {
		begin();
		run("join Steve", "bftd setthirst Steve 1500", "tp Steve world 3 64 3");
		has(run("tick 20", "list"), "Steve health 20.0/20.0 food 20 level 1500 exp 0.03 ");
		int zombie = spawnedId(run("spawn zombie world 8 64 8"));
		String deaths = run("kill Steve", "kill " + zombie);
		has(deaths, "Steve died", "ZOMBIE#" + zombie + " died");
		hasNot(deaths, "exp dropped");
	}
}
