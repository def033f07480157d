/*
 * Drives the /bftd command on a scripted host server and checks both the replies and the config
 * files it writes. Tests may preset config keys before start or restart, then send commands as
 * console or, with an "as <name>" prefix, as a player. The returned transcript tags each reply
 * with its recipient as "[to NAME]". File contents are checked with read and the whole-line
 * matcher line, so a key must match its exact written form, including the indentation of nested
 * keys.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ConfigCommandTest extends HostTest {

	/**
	 * Matches one whole line of the file. (?m) lets ^ and $ anchor at every line break, and
	 * Pattern.quote makes the expected text literal. So "   weapon: 267" must match including its
	 * leading spaces, and "deathOther: false" won't match a longer line that starts the same way.
	 */
	private boolean line(String file, String line) throws IOException {
		return Pattern.compile("(?m)^" + Pattern.quote(line) + "$").matcher(read(file)).find();
	}

	@Test
	void helpListsCommandsByPermission() {
		start();
		run("join Steve");
		assertTrue(run("bftd").contains("[to CONSOLE] [BFTD] Type /bftd help to view information about the plugin"));
		// Console has every permission, so its help lists admin commands such as reload and
		// setEquip next to the player ones.
		String admin = run("bftd help");
		assertTrue(admin.contains("[to CONSOLE] [BFTD] You are running BackFromTheDead version 0.9.5 by DevSample"));
		assertTrue(admin.contains("[to CONSOLE] /bftd reload: Reloads the BackFromTheDead configuration file"));
		assertTrue(admin.contains("[to CONSOLE] /bftd setEquip <EquipType> <EquipID>"));
		assertTrue(admin.contains("[to CONSOLE] /bftd pack: Opens your backpack!"));
		// The same help sent by Steve, a joined player who isn't op, leaves out the reload line.
		String player = run("as Steve bftd help");
		assertTrue(player.contains("[to Steve] [BFTD] You are running BackFromTheDead version 0.9.5 by DevSample"));
		assertTrue(player.contains("[to Steve] /bftd thirst: Displays your current thirst level"));
		assertTrue(player.contains("[to Steve] /bftd stats <stat>: Displays your current statistic in that category"));
		assertTrue(player.contains("[to Steve] /bftd pack: Opens your backpack!"));
		assertFalse(player.contains("/bftd reload"));
		// An unrecognised subcommand falls back to the same hint as a bare /bftd.
		assertTrue(run("bftd what is this all about").contains("[to CONSOLE] [BFTD] Type /bftd help to view information about the plugin"));
		List<String> told = new ArrayList<String>();
		// A sender that is neither console nor player and records raw messages, so the check below
		// can see the colour codes that the transcript lines don't show.
		CommandSender commandBlock = new CommandSender() {
			public String getName() {
				return "@";
			}

			public void sendMessage(String message) {
				told.add(message);
			}

			public boolean hasPermission(String name) {
				return true;
			}
		};
		// Dispatched straight to the server rather than through run, so the reply is collected in
		// told instead of a transcript.
		server.dispatchCommand(commandBlock, "bftd help");
		assertTrue(told.contains(ChatColor.RED + "[BFTD] " + ChatColor.AQUA + "You are running BackFromTheDead version 0.9.5 by DevSample"), told.toString());
	}

	@Test
	void helpShowsPackOnlyWithBackpacksOnAndTheRecipeOff() throws IOException {
		preset("dayz_config.yml", "enable-backpack-recipe", "true");
		start();
		run("join Steve");
		// Both help outputs land in one transcript, so each expected line appears twice: once for
		// console and once for Steve.
		String out = run("bftd help", "as Steve bftd help");
		assertEquals(2, count(out, "You are running BackFromTheDead version 0\\.9\\.5"));
		assertFalse(out.contains("/bftd pack"));
		// After the restart the recipe is off but backpacks are off too, so pack stays hidden
		// while the tab line still shows for both senders.
		preset("dayz_config.yml", "enable-backpack-recipe", "false");
		preset("dayz_config.yml", "enable-backpacks", "false");
		restart();
		run("join Steve");
		out = run("bftd help", "as Steve bftd help");
		assertEquals(2, count(out, "/bftd tab: Toggles the statistics tab on and off"));
		assertFalse(out.contains("/bftd pack"));
	}

	@Test
	void paramsListsTheSettingsForAdminsOnly() {
		start();
		run("join Steve");
		String out = run("bftd params");
		assertTrue(out.contains("[to CONSOLE] ==================Possible Parameters=================="));
		assertTrue(out.contains("[to CONSOLE] deathByPVE: takes a second parameter of true/false"));
		assertTrue(out.contains("[to CONSOLE] adult-zombie-speed: takes a second parameter of a value from 0 to 3"));
		assertTrue(out.contains("[to CONSOLE] heals-for-healer-tag: takes a second parameter of a number"));
		// For a non-admin, params prints the help hint instead of the parameter list.
		out = run("as Steve bftd params");
		assertFalse(out.contains("Possible Parameters"));
		assertTrue(out.contains("[to Steve] [BFTD] Type /bftd help"));
	}

	@Test
	void setRenamedSettingsWriteTheKeysThatAreRead() throws IOException {
		start();
		// Short booleans such as f, no and t are accepted, and the name typed may differ from the
		// key written: otherDeath is stored as deathOther and deathByPVE as deathByPVZ.
		assertTrue(run("bftd set otherDeath f").contains("[to CONSOLE] [BFTD]  deathOther set to false"));
		assertTrue(line("core_config.yml", "deathOther: false"));
		assertTrue(run("bftd set deathByPVE no").contains("[to CONSOLE] [BFTD]  deathByPVZ set to false"));
		assertTrue(line("core_config.yml", "deathByPVZ: false"));
		assertTrue(run("bftd set otherDeath t").contains("[to CONSOLE] [BFTD]  deathOther  set to true"));
		assertTrue(line("core_config.yml", "deathOther: true"));
		// Parameter names are matched regardless of case.
		assertTrue(run("bftd set DEATHBYPVP false").contains("set to false"));
		assertTrue(line("core_config.yml", "deathByPVP: false"));
		// The noburn names write the invincible keys.
		assertTrue(run("bftd set all-zombies-noburn false").contains("all-zombies-invincible set to false"));
		assertTrue(run("bftd set player-zombies-noburn false").contains("player-zombies-invincible set to false"));
		assertTrue(line("core_config.yml", "all-zombies-invincible: false"));
		assertTrue(line("core_config.yml", "player-zombies-invincible: false"));
		String file = read("core_config.yml");
		// None of the typed spellings may appear in the file as extra keys.
		assertFalse(file.contains("noburn") || file.contains("deathByPVE") || file.contains("otherDeath"));
	}

	@Test
	void setChangesOnlyItsOwnLineAndControllerNumbersAreLive() throws IOException {
		// With the spawning chance off, killing Steve below yields a risen zombie whose id risenId
		// reads from the output.
		preset("core_config.yml", "use-spawning-chance", "false");
		start();
		int zombie = risenId(run("join Steve", "kill Steve", "respawn Steve", "tick 1"));

		// Each set rewrites only its own key. Neighbouring lines such as the nested armor list,
		// grenade-damage-range and use-pack-spawn-chance keep their values.
		assertTrue(run("bftd set zombie-armor false").contains("zombie-armor set to false"));
		assertTrue(line("core_config.yml", "zombie-armor: false"));
		assertTrue(line("core_config.yml", "player-zombie-armor-list:"));
		assertTrue(line("core_config.yml", "   weapon: 267"));
		assertTrue(run("bftd set grenade-damage 7").contains("[to CONSOLE] [BFTD]  grenade-damage  set to 7"));
		assertTrue(line("dayz_config.yml", "grenade-damage: 7"));
		assertTrue(line("dayz_config.yml", "grenade-damage-range: 5"));
		assertTrue(run("bftd set pack-spawn-chance 40").contains("pack-spawn-chance  set to 40"));
		assertTrue(line("controller_config.yml", "pack-spawn-chance: 40"));
		assertTrue(line("controller_config.yml", "use-pack-spawn-chance: true"));

		assertTrue(run("bftd set adult-zombie-damage 7").contains("adult-zombie-damage  set to 7"));
		// The hit is requested as 1 but deals the new 7: 20 - 7 = 13. This shows the controller
		// value applies without a restart.
		assertTrue(run("damage Steve 1 by " + zombie).contains("Steve health 13.0/20.0"));
		// Turning zombie-armor back on applies at once: Alex's zombie drops the configured
		// enchanted wooden sword.
		int alexZombie = risenId(run("bftd set zombie-armor true", "join Alex", "kill Alex by " + zombie));
		assertTrue(run("list").contains(alexZombie + " ZOMBIE \"Alex's Zombie\""));
		assertTrue(run("kill " + alexZombie).contains("WOOD_SWORD x1 ench=[DAMAGE_ALL=1, DURABILITY=1] dropped"));
		// With the controller off, a plain zombie spawn goes through uncancelled.
		assertTrue(run("bftd set zombie-controller-enabled false").contains("zombie-controller-enabled set to false"));
		assertFalse(run("spawn ZOMBIE world 3 64 0").contains("cancelled"));
	}

	@Test
	void setRefusesBadValuesAndUnknownParams() throws IOException {
		start();
		run("join Steve");
		assertTrue(run("bftd set adult-zombie-health abc").contains("[to CONSOLE] [BFTD]  please enter enter a valid number!"));
		// Refused values leave the file at its defaults, here adult-zombie-health 20 and
		// deathByPVP true.
		assertTrue(line("controller_config.yml", "adult-zombie-health: 20"));
		assertTrue(run("bftd set deathByPVP maybe").contains("[to CONSOLE] [BFTD]  please enter enter a valid boolean"));
		assertTrue(line("core_config.yml", "deathByPVP: true"));
		// speed isn't a settable parameter.
		assertTrue(run("bftd set speed 3").contains("[to CONSOLE] [BFTD]  please enter enter a valid value to set"));
		assertTrue(run("bftd set").contains("[to CONSOLE] [BFTD] The correct usage is /bftd set <param> <param>"));
		// A non-admin's set produces no confirmation, and the file still reads true.
		assertFalse(run("as Steve bftd set deathByPVP false").contains("set to"));
		assertTrue(line("core_config.yml", "deathByPVP: true"));
	}

	@Test
	void setEquipDressesTheNextPlayerZombie() throws IOException {
		preset("core_config.yml", "use-spawning-chance", "false");
		// With player equipment and skulls off, the risen zombie's gear is expected to come from
		// the configured list.
		preset("core_config.yml", "get-equip-from-player", "false");
		preset("core_config.yml", "Player-Skulls", "false");
		singleAdults();
		start();
		run("bftd set adult-zombie-health 30");
		// Numeric ids are stored as given under the nested equip list, and the reply names the
		// material: 313 is reported as DIAMOND_BOOTS.
		assertTrue(run("bftd setEquip boots 313").contains("[to CONSOLE] [BFTD] zombie boots set to DIAMOND_BOOTS"));
		assertTrue(run("bftd setEquip helmet 310").contains("[to CONSOLE] [BFTD] zombie helmet set to DIAMOND_HELMET"));
		assertTrue(line("core_config.yml", "   boots: 313"));
		assertTrue(line("core_config.yml", "   helmet: 310"));
		String spawn = run("spawn ZOMBIE world 3 64 0");
		assertEquals(1, count(spawn, "spawned ZOMBIE"), spawn);
		int zombie = spawnedId(spawn);
		// The new zombie has 30/30 health, so the adult-zombie-health set at the start applies to
		// new spawns.
		assertTrue(run("list").contains(zombie + " ZOMBIE health 30.0/30.0"));
		// Killing Steve with it raises "Steve's Zombie" wearing the new helmet and boots, with the
		// untouched iron chestplate and leggings.
		String list = run("join Steve", "kill Steve by " + zombie, "list");
		assertTrue(list.matches("(?s).*\"Steve's Zombie\".*helmet=DIAMOND_HELMET x1, chestplate=IRON_CHESTPLATE x1,"
				+ " leggings=IRON_LEGGINGS x1, boots=DIAMOND_BOOTS x1.*"), list);
	}

	@Test
	void setEquipRefusesBadIdsAndSlots() throws IOException {
		start();
		assertTrue(run("bftd setEquip boots abc").contains("[to CONSOLE] [BFTD]  Please enter a valid itemID"));
		assertTrue(run("bftd setEquip hat 310").contains("[to CONSOLE] [BFTD]  Please enter a valid EquipType"));
		// Id 0 gives no reply at all. None of the three attempts changes the defaults, boots 309
		// and helmet 306.
		assertTrue(run("bftd setEquip boots 0").isEmpty());
		assertTrue(line("core_config.yml", "   boots: 309"));
		assertTrue(line("core_config.yml", "   helmet: 306"));
	}

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void addworldEnablesTheWorldAlsoAfterARestart() throws IOException {
		// A chest chance above 100 means a chest is expected in a fresh chunk of an enabled DayZ
		// world. Its absence before addworld therefore shows the nether is off.
		preset("dayz_config.yml", "chest-spawn-chance", "101");
		start();
		int pig = spawnedId(run("spawn PIG nether 0 64 0"));
		// The STEP_SOUND effect on damage marks core handling, and the nether pig gets none until
		// core is enabled for that world.
		assertFalse(run("damage " + pig + " 1").contains("effect STEP_SOUND"));
		assertFalse(run("chunk nether 1 1", "blocks nether 1 1").contains("CHEST at"));
		run("bftd addworld core nether", "bftd addworld dayz nether");
		assertTrue(run("damage " + pig + " 1").contains("effect STEP_SOUND"));
		// Each check generates a chunk not used before.
		assertTrue(run("chunk nether 2 2", "blocks nether 2 2").contains("CHEST at"));
		// New worlds are written at the head of the list, ahead of world.
		assertTrue(read("core_config.yml").contains("enabled-worlds:\n  - nether\n  - world"));
		assertTrue(read("dayz_config.yml").contains("enabled-dayz-worlds:\n  - nether\n  - world"));
		// A name that resembles the list key is stored as a plain entry and prepended like the
		// others.
		run("bftd addworld core enabled-worlds-2");
		assertTrue(read("core_config.yml").contains("enabled-worlds:\n  - enabled-worlds-2\n  - nether\n  - world\n"));
		// After the restart both features still apply to the nether, so the enabled state is read
		// back from the files.
		restart();
		pig = spawnedId(run("spawn PIG nether 0 64 0"));
		assertTrue(run("damage " + pig + " 1").contains("effect STEP_SOUND"));
		assertTrue(run("chunk nether 3 3", "blocks nether 3 3").contains("CHEST at"));
	}

	@Test
	void addworldWithAWrongTypeIsRefused() throws IOException {
		start();
		// Only core or dayz is accepted as the type, and the refused call writes to neither file.
		assertTrue(run("bftd addworld nether nether").contains("[to CONSOLE] [BFTD] Please enter either core or dayz as the second argument!"));
		assertFalse(read("core_config.yml").contains("nether"));
		assertFalse(read("dayz_config.yml").contains("nether"));
	}
}
