/*
 * Exercises the DayZ survival features through the host transcript: thirst that counts down and is
 * refilled by drinking, bleeding from hits that bandages stop, blood-bottle transfusions, boosts
 * and ender-pearl grenades, plus player state kept across a restart. begin turns off the starter
 * kit and the zombie controller and applies extra dayz_config pairs before start. has and hasNot
 * check substrings and print the whole transcript when they fail. Expected numbers follow the tick
 * counts: for example, 60 ticks cost 10 thirst walking and 20 sprinting.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * DayZ player state, thirst, bleeding, transfusions, boosts and ender grenades.
 * Every test starts without the starter kit (given items land in the held slot 0) and without
 * the zombie controller (a spawned zombie is one plain zombie).
 */
class DayzTest extends HostTest {

	/** Starts with the given dayz_config.yml key/value pairs. */
	private void begin(String... dayzKeyValues) throws IOException {
		preset("dayz_config.yml", "enable-starter-kit", "false");
		preset("controller_config.yml", "zombie-controller-enabled", "false");
		// Arguments must come in key/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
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

	// Backpacks across a restart: DayzWorldTest; the saved files: StartTest.
	@Test
	void stateFromJoinIsSavedOnStopAndComesBackOnStart() throws IOException {
		begin();
		// A new player starts at 2000 thirst.
		has(run("join Steve", "op Steve", "bftd thirst Steve"), "The thirst level of Steve is currently: 2000");
		// Both the spawn and a thirst value other than the default are set, so the restart can
		// show that each was saved.
		run("tp Steve world 10 64 20", "as Steve bftd setspawn", "bftd setthirst Steve 1234");
		restart();
		has(run("join Steve", "bftd thirst Steve"), "The thirst level of Steve is currently: 1234");
		// Alex joins for the first time and is sent to the saved spawn.
		has(run("join Alex"), "Alex teleported to world (10.0, 64.0, 20.0)");
	}

	@Test
	void thirstFallsFasterSprintingHurtsAtZeroAndWaterRefills() throws IOException {
		begin();
		run("join Steve");
		// Walking for 60 ticks costs 10 thirst, 2000 to 1990; sprinting for 60 costs 20, 1990 to
		// 1970.
		has(run("tick 60", "bftd thirst Steve"), "Steve is currently: 1990");
		has(run("sprint Steve on", "tick 60", "sprint Steve off", "bftd thirst Steve"), "Steve is currently: 1970");
		// From 5 the count stops at 0 instead of going negative, and the next 20 ticks deal 2
		// damage.
		has(run("bftd setthirst Steve 5", "tick 60", "bftd thirst Steve"), "Steve is currently: 0");
		has(run("tick 20"), "Steve took 2.0 CUSTOM damage, health 18.0/20.0");
		// The item with the data value leaves thirst at 0. The plain item, held in slot 1, refills
		// to 2000, and the thirst damage stops.
		has(run("give Steve 373:16", "eat Steve", "bftd thirst Steve"), "Steve is currently: 0");
		has(run("give Steve 373", "hold Steve 1", "eat Steve", "bftd thirst Steve"), "Steve is currently: 2000");
		hasNot(run("tick 100"), "Steve took");
	}

	@Test
	void thirstCommandsCheckSenderPermissionAndPlayer() throws IOException {
		begin();
		run("join Steve", "join Bob");
		has(run("as Steve bftd thirst"), "[to Steve] [BFTD] Your thirst level is currently: 2000");
		// Without a name the command reports on the sender, so console is refused.
		has(run("bftd thirst"), "[to CONSOLE] [BFTD] This command must be executed by a player!");
		has(run("as Steve bftd thirst Bob"), "[to Steve] [BFTD] Type /bftd help");
		// A non-op setthirst on Bob changes nothing, and Bob stays at 2000.
		has(run("as Steve bftd setthirst Bob 1", "bftd thirst Bob"), "The thirst level of Bob is currently: 2000");
		has(run("bftd thirst Nobody"), "The player Nobody does not exist!");
		has(run("bftd setthirst Nobody 5"), "Player Nobody does not exist!");
		// A player who has quit counts as not existing.
		has(run("join Carl", "quit Carl", "bftd setthirst Carl 5"), "Player Carl does not exist!");
		// Once op, Steve can both set and read Bob's thirst.
		has(run("op Steve", "as Steve bftd setthirst Bob 7", "as Steve bftd thirst Bob"),
				"[to Steve] [BFTD] You set Bob thirst to 7", "[to Steve] [BFTD] The thirst level of Bob is currently: 7");
	}

	/** The bar's visibility part: DayzWorldTest. */
	@Test
	void expLevelShowsThirstAndNothingDropsExp() throws IOException {
		begin();
		run("join Steve", "bftd setthirst Steve 1500");
		// The experience level bar shows the thirst value, here 1500.
		has(run("tick 20", "list"), "Steve health 20.0/20.0 food 20 level 1500 ");
		int zombie = spawnedId(run("spawn zombie world 8 64 8"));
		String deaths = run("kill Steve", "kill " + zombie);
		has(deaths, "Steve died", "ZOMBIE#" + zombie + " died");
		// Neither the player's death nor the zombie's drops experience.
		hasNot(deaths, "exp dropped");
	}

	@Test
	void zombieHitStartsBleedingUntilABandageStopsIt() throws IOException {
		begin("player-bleed-chance-offset", "101");
		run("join Steve");
		int zombie = spawnedId(run("spawn zombie world 2 64 2"));
		run("damage Steve 1 by " + zombie);
		// Bleeding deals 2 per interval: 20 - 1 from the hit - 2 = 17 after 100 ticks.
		has(run("tick 100"), "Steve took 2.0 CUSTOM damage, health 17.0/20.0");
		// Bandaging takes 60 ticks, with nothing at 59 and stopped at 60. Only one of the two
		// papers is used.
		hasNot(run("give Steve 339 2", "rightclick Steve", "tick 59"), "stopped the bleeding");
		has(run("tick 1", "inv Steve"), "[to Steve] [BFTD] You have stopped the bleeding.", "slot 0: PAPER x1");
		hasNot(run("tick 100"), "Steve took");
		has(run("as Steve bftd stats bandages"), "You have bandaged yourself 1 times!");
	}

	/** A player's hit makes Steve bleed, an arrow does not make Alex bleed. Bandage failures: StatsTest. */
	@Test
	void remindersEveryThirtySecondsAndArrowHitsDoNotBleed() throws IOException {
		// Zero bleed and thirst damage keep Steve alive while all three warnings build up.
		begin("player-bleed-chance-offset", "101", "bleed-damage", "0", "thirst-damage", "0");
		run("join Steve", "join Bob", "join Alex", "damage Steve 1 by Bob", "shoot Bob Alex");
		run("bftd setthirst Steve 0", "bftd sethunger 0 Steve");
		// Reminders come every 600 ticks, which is 30 seconds at 20 ticks per second, so none
		// arrive by tick 599.
		hasNot(run("tick 599"), "[BFTD] You are");
		String reminders = run("tick 1");
		has(reminders, "[to Steve] [BFTD] You are dying of thirst! Drink some water.",
				"[to Steve] [BFTD] You are bleeding! Use a bandage.", "[to Steve] [BFTD] You are starving! Eat some food.");
		// Bob wasn't hurt, and the arrow didn't make Alex bleed, so neither of them gets a
		// reminder.
		hasNot(reminders, "[to Bob]", "[to Alex]");
	}

	@Test
	void bloodBottleOnAnotherPlayerHealsAfterTheDelay() throws IOException {
		begin("player-bleed-chance-offset", "101");
		// The 6 damage from Steve leaves Bob at 14 health, bleeding.
		run("join Steve", "join Bob", "tp Bob world 0.5 64 4.5", "damage Bob 6 by Steve", "look Steve Bob");
		craftBloodBottle("Steve");
		// Steve holds bread by the time the delay ends
		hasNot(run("give Steve 297 3", "rightclick Steve Bob", "hold Steve 1", "tick 59"), "transfusion");
		// The transfusion lands at tick 60 even though Steve has switched to bread. It restores
		// Bob to 20 and uses up the bottle.
		String done = run("tick 1", "list");
		has(done, "[to Bob] [BFTD] You recieved a blood transfusion from Steve!",
				"[to Steve] [BFTD] You successfully gave a blood transfusion to Bob!", "Bob health 20.0/20.0");
		String inv = run("inv Steve");
		hasNot(inv, "Blood Bottle");
		has(inv, "slot 1: BREAD x3");
		// The transfusion also stops Bob's bleeding, so no more damage follows.
		hasNot(run("tick 100"), "Bob took");
		has(run("as Steve bftd stats transfusions"), "You have given blood transfusions to 1 players!");
	}

	/** Bob is nearer than the zombie, so only the facing decides. */
	@Test
	void transfusionNeedsTheCraftedBottleAndTheTargetInSight() throws IOException {
		begin();
		run("join Steve", "join Bob", "tp Bob world 0.5 64 4.5", "damage Bob 6", "look Steve Bob");
		// Holding the plain ingredient item isn't the crafted bottle, so nothing happens.
		hasNot(run("give Steve 374", "rightclick Steve Bob", "tick 60"), "transfusion");
		String bottle = craftBloodBottle("Steve");
		int zombie = spawnedId(run("spawn zombie world 6.5 64 0.5"));
		// Steve turns to the zombie before the 60 ticks pass, so the transfusion fails, Bob stays
		// at 14 and the bottle is kept.
		String failed = run("rightclick Steve Bob", "look Steve " + zombie, "tick 60", "list", "inv Steve");
		has(failed, "[to Bob] [BFTD] A blood transfusion from Steve failed!",
				"[to Steve] [BFTD] You failed to give a blood transfusion to Bob!", "Bob health 14.0/20.0",
				"\"Blood Bottle\"");
		// nobody in sight, then the bottle put away: each fails, and Steve may try again
		String gone = "[to Steve] [BFTD] You failed to give a blood transfusion to Bob!";
		has(run("look Steve Bob", "rightclick Steve Bob", "tp Bob world 0.5 64 40", "tick 60"), gone);
		// Storing the bottle in the backpack during the delay also makes the attempt fail.
		has(run("tp Bob world 0.5 64 4.5", "rightclick Steve Bob", "as Steve bftd pack", "store Steve " + bottle, "tick 60"), gone);
	}

	/** Gives the ingredients, crafts the Blood Bottle recipe and holds the bottle; returns its slot. */
	private String craftBloodBottle(String player) {
		// The recipe index is read from the recipes listing rather than fixed in the test.
		Matcher m = Pattern.compile("(\\d+): GLASS_BOTTLE x1 \"Blood Bottle\"").matcher(run("recipes"));
		assertTrue(m.find());
		String out = run("give " + player + " 374", "give " + player + " 331 8", "craft " + player + " " + m.group(1));
		has(out, player + " crafted GLASS_BOTTLE x1 \"Blood Bottle\"");
		// The crafted bottle's slot is found in the inventory dump and then selected as the held
		// slot.
		Matcher slot = Pattern.compile("slot (\\d+): GLASS_BOTTLE x1 \"Blood Bottle\"").matcher(run("inv " + player));
		assertTrue(slot.find());
		run("hold " + player + " " + slot.group(1));
		return slot.group(1);
	}

	@Test
	void boostGivesEffectsAndHealthForItsLengthThenIsUndone() throws IOException {
		begin();
		run("join Steve", "give Steve 402 2");
		// A boost raises max health to 28 and adds three level-1 effects lasting 600 ticks.
		has(run("rightclick Steve", "list"), "Steve health 28.0/28.0",
				"effects: SPEED 1 (600 ticks), JUMP 1 (600 ticks), INCREASE_DAMAGE 1 (600 ticks)");
		// Using one of the two charges leaves one in slot 0.
		has(run("rightclick Steve", "inv Steve"), "slot 0: FIREWORK_CHARGE x1");
		hasNot(run("tick 599", "list"), "health 20.0/20.0");
		// At tick 600 health returns to 20/20 and all effects are removed, and the remaining
		// charge can be used again.
		String after = run("tick 1", "list");
		has(after, "Steve health 20.0/20.0");
		hasNot(after, "effects:");
		has(run("rightclick Steve", "list"), "Steve health 28.0/28.0");
	}

	@Test
	void enderPearlExplodesWhereItLandsAndCreditsTheThrower() throws IOException {
		// With grenade-damage 20, Bob takes the full 20.
		begin("grenade-damage", "20");
		run("join Steve", "join Bob", "tp Bob world 0.5 64 10.5");
		int zombie = spawnedId(run("spawn zombie world 1.5 64 10.5"));
		String blast = run("give Steve 368", "throw Steve 10");
		// The pearl's teleport is cancelled and a fiery explosion happens where it lands, without
		// hurting Steve.
		has(blast, "explosion of power 3.0 at world (0.5, 64.0, 10.5) with fire", "Bob took 20.0 BLOCK_EXPLOSION damage",
				"ZOMBIE#" + zombie + " died (BLOCK_EXPLOSION)", "teleport of Steve (ENDER_PEARL) cancelled");
		hasNot(blast, "Steve took");
		has(run("blocks world 0 0"), "FIRE at");
		// Both kills from the blast are credited to Steve's stats.
		has(run("as Steve bftd stats playerkills", "as Steve bftd stats zombiekills"), "You have killed 1 players!",
				"You have killed 1 zombies!");
	}

	/** Kills outside grenade-damage-range are not credited: StatsTest. */
	@Test
	void grenadeFireDamageRangeAndTeleportFollowTheSettings() throws IOException {
		begin();
		run("join Steve", "join Bob", "tp Bob world 0.5 64 16", "bftd set grenades-cause-fire false");
		String blast = run("give Steve 368", "throw Steve 10");
		// Bob stands 5.5 blocks from where the pearl lands and takes 3 damage.
		has(blast, "explosion of power 3.0 at world (0.5, 64.0, 10.5)", "Bob took 3.0 BLOCK_EXPLOSION damage");
		hasNot(blast, "with fire");
		has(run("blocks world 0 0"), "none");
		// With grenades off, the pearl teleports Steve as normal and nothing explodes.
		String pearl = run("bftd set enable-ender-grenades false", "give Steve 368", "throw Steve 10");
		has(pearl, "Steve teleported to world (0.5, 64.0, 10.5) (ENDER_PEARL)");
		hasNot(pearl, "explosion");
	}
}
