/*
 * Drives the plugin through a scripted host to check its statistics: kill, death, horde-kill,
 * bandage and transfusion counts, the stats and leaderboard replies, the TabAPI statistics grid,
 * and bandit, healer and custom name tags. Each test presets config keys, starts the host,
 * optionally naming plugins such as TagAPI or TabAPI, then runs text commands and asserts on the
 * output they return. presetDayz, killAndRespawn and transfuse hold the shared setup and steps.
 * Presets are written before start or restart, and the last test stops the host before it changes
 * a key.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Statistics, the statistics tab, bandit/healer flags and name tags. */
class StatsTest extends HostTest {

	/** Every hit makes the victim bleed, blood bags are plain bottles, zombies stay vanilla. */
	void presetDayz() throws IOException {
		// The bandage test relies on this value: a single hit of 1 damage from Steve must already
		// start Alex bleeding.
		preset("dayz_config.yml", "player-bleed-chance-offset", "101");
		// transfuse relies on this, since it hands the giver item 374 directly instead of crafting
		// a bag.
		preset("dayz_config.yml", "blood-bag-custom-recipe", "false");
		// With the controller on, a zombie spawned in the enabled world is replaced by a
		// configured one, as ZombieControllerTest checks, which would change the kills counted
		// here.
		preset("controller_config.yml", "zombie-controller-enabled", "false");
	}

	/** Kills a player and lets them respawn. */
	String killAndRespawn(String victim, String by) {
		// Returns the output of all three commands, so callers can assert on messages that the
		// kill triggers, such as the bandit notice.
		return run("kill " + victim + " by " + by, "respawn " + victim, "tick 1");
	}

	/** The giver, holding a blood bag, faces the target (4 blocks away) and right-clicks them. */
	String transfuse(String giver, String target) {
		// The target is placed at (0.5, 64, 4.5), 4 blocks from the giver's spot at z 0.5. The
		// output of the whole sequence, including the 60 ticks, is returned so callers can check
		// for the healer notice.
		return run("give " + giver + " 374", "hold " + giver + " 4", "tp " + target + " world 0.5 64 4.5",
				"look " + giver + " " + target, "rightclick " + giver + " " + target, "tick 60");
	}

	@Test
	void countsKillsDeathsAndHordeKillsAndKeepsThemAcrossRestart() throws IOException {
		presetDayz();
		start();
		run("join Steve", "join Alex");
		// Alex's first death and Steve's first player kill.
		killAndRespawn("Alex", "Steve");
		// The zombie's id is read from the spawn output so the kill can name it.
		int zombie = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		run("kill " + zombie + " by Steve");
		int walker = spawnedId(run("spawn ZOMBIE world 5 64 5"));
		// The zombie is named by its id as the killer, giving Alex a second death and the horde
		// one player kill.
		killAndRespawn("Alex", String.valueOf(walker));
		// The assertions below pass only if the counts were saved and reloaded, and the last one
		// checks that one of the .dat files exists.
		restart();
		// Alex rejoins after the restart so the no-name hordekills form can be run as that player,
		// and the reply goes to Alex.
		String out = run("bftd stats playerkills Steve", "bftd stats zombiekills Steve", "bftd stats deaths Alex",
				"join Alex", "as Alex bftd stats hordekills");
		assertTrue(out.contains("Steve has killed 1 players!"), out);
		assertTrue(out.contains("Steve has killed 1 zombies!"), out);
		assertTrue(out.contains("Alex has died 2 times!"), out);
		assertTrue(out.contains("[to Alex] [BFTD] The zombie horde has slain 1 players!"), out);
		assertTrue(dataFile("backfromthedead_data/playerHasKilledPlayers_data.dat").isFile());
	}

	@Test
	void arrowKillsGoToTheShooterAndGrenadeKillsOutOfRangeOrLateDoNot() throws IOException {
		presetDayz();
		// A 20-damage blast that reaches only 2 blocks from the detonation point.
		preset("dayz_config.yml", "grenade-damage", "20");
		preset("dayz_config.yml", "grenade-damage-range", "2");
		start();
		run("join Steve", "join Alex");
		// Four arrows kill Alex, and the kill must be credited to Steve, who shot them.
		run("shoot Steve Alex", "shoot Steve Alex", "shoot Steve Alex", "shoot Steve Alex", "respawn Alex", "tick 1");
		int zombie = spawnedId(run("spawn ZOMBIE world 0.5 64 4.5"));
		// Same for a zombie placed where Alex stood; this is Steve's one zombie kill.
		run("shoot Steve " + zombie, "shoot Steve " + zombie, "shoot Steve " + zombie, "shoot Steve " + zombie);
		String arrows = run("bftd stats playerkills Steve", "bftd stats zombiekills Steve");
		assertTrue(arrows.contains("Steve has killed 1 players!") && arrows.contains("Steve has killed 1 zombies!"), arrows);

		// the pearl lands 10 blocks ahead; a weakened zombie 4 blocks further dies in the blast, out of range
		int far = spawnedId(run("spawn ZOMBIE world 0.5 64 14.5"));
		// Damage 15 leaves the zombie weak enough for the blast to finish it. Steve is at z 0.5,
		// so the pearl (368) lands at 10.5, and the zombie at 14.5 is 4 blocks away, outside the
		// range of 2, so its death must not be credited.
		run("damage " + far + " 15", "give Steve 368", "hold Steve 4");
		String blast = run("throw Steve 10");
		assertTrue(blast.contains("ZOMBIE#" + far + " died"), blast);
		// the detonation point is forgotten after 20 ticks
		run("tick 20");
		// This zombie stands on the detonation point but is hurt only after the 20 ticks, so its
		// block_explosion death must not count for Steve either.
		int late = spawnedId(run("spawn ZOMBIE world 0.5 64 10.5"));
		run("damage " + late + " 100 block_explosion");
		String out = run("bftd stats zombiekills Steve");
		// Still 1: only the arrow kill counted.
		assertTrue(out.contains("Steve has killed 1 zombies!"), out);
	}

	@Test
	void bandagesCountOnlyWhenTheySucceedAndTransfusionsCount() throws IOException {
		presetDayz();
		start();
		run("join Steve", "join Alex");
		// not bleeding: nothing happens; bleeding but the bandage put away: it fails
		assertFalse(run("hold Alex 3", "rightclick Alex", "tick 60").contains("[to Alex]"));
		// The hit of 1 starts the bleeding, and switching the held item during the 60 ticks makes
		// the bandage fail.
		String failed = run("damage Alex 1 by Steve", "rightclick Alex", "hold Alex 0", "tick 60");
		assertTrue(failed.contains("[to Alex] [BFTD] You must keep holding the bandage to stop the bleeding."), failed);
		// Holding the bandage for the whole 60 ticks succeeds, and only this attempt counts toward
		// bandages.
		String done = run("hold Alex 3", "rightclick Alex", "tick 60");
		assertTrue(done.contains("[to Alex] [BFTD] You have stopped the bleeding."), done);
		// Steve gives the transfusion, so the transfusions stat is his and not Alex's.
		transfuse("Steve", "Alex");
		String out = run("bftd stats bandages Alex", "bftd stats transfusions Steve");
		assertTrue(out.contains("Alex has bandaged themself 1 times!"), out);
		assertTrue(out.contains("Steve has given blood transfusions to 1 players!"), out);
	}

	@Test
	void statsOwnOtherAndLeaderboard() {
		start();
		run("join Steve", "join Alex");
		killAndRespawn("Alex", "Steve");
		killAndRespawn("Alex", "Steve");
		// Run as Alex, the reply says "You"; run from the console, it names the player.
		String out = run("as Alex bftd stats deaths", "bftd stats playerkills Steve", "bftd stats leaderboard deaths 1");
		assertTrue(out.contains("[to Alex] [BFTD] You have died 2 times!"), out);
		assertTrue(out.contains("[to CONSOLE] [BFTD] Steve has killed 2 players!"), out);
		// A limit of 1 prints only the top row.
		assertTrue(out.contains("===BackFromTheDead Deaths===\n[to CONSOLE] 1. Alex: 2\n"), out);
		assertFalse(out.contains("Steve: 0"), out);
		// Players with zero still rank: Steve joined and has 0 deaths.
		assertTrue(run("bftd stats leaderboard deaths 5").contains("1. Alex: 2\n[to CONSOLE] 2. Steve: 0"));
		String tied = run("join Bob", "bftd stats leaderboard deaths 5");
		// Steve and Bob tie on 0 and share rank 2, and each name must be listed once rather than
		// twice.
		assertTrue(tied.contains("2. Steve: 0") && tied.contains("2. Bob: 0"), "each tied name once: " + tied);
	}

	@Test
	void statsUsageAndInvalidReplies() {
		start();
		run("join Alex");
		String usage = run("as Alex bftd stats");
		// A player's help shows the own-stat form; the console's help adds the hint for other
		// people's stats.
		assertTrue(usage.contains("The correct usage is /bftd stats <stat>"), usage);
		assertTrue(usage.contains("Valid stat type are: playerkills, zombiekills, bandages, transfusions, deaths, hordekills"));
		assertFalse(usage.contains("To view other people's stats"), usage);
		assertTrue(run("bftd stats").contains("To view other people's stats, type: /bftd stats <stat> <username>"));

		assertTrue(run("as Alex bftd stats kills").contains(
				"[to Alex] [BFTD] Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths, hordekills"));
		// The console has no stats of its own, so the form without a name is refused.
		assertTrue(run("bftd stats deaths").contains("[to CONSOLE] [BFTD] This command must be executed by a player!"));
		// The console's list of valid types ends at deaths, without hordekills, unlike the reply a
		// player gets.
		assertTrue(run("bftd stats kills Alex").contains(
				"[to CONSOLE] [BFTD] Please enter a valid stat type: playerkills, zombiekills, bandages, transfusions, deaths\n"));
		assertTrue(run("bftd stats deaths Nobody").contains("[to CONSOLE] [BFTD] This player does not exist!"));
		// The count of items is missing here.
		assertTrue(run("bftd stats leaderboard deaths").contains(
				"The correct format is /bftd stats leaderboard <stattype> <# of items>"));
		assertTrue(run("bftd stats leaderboard kills 3").contains("Please enter a valid stat type"));
	}

	@Test
	void banditAndHealerAreToldOnceAtTheirThresholds() throws IOException {
		presetDayz();
		// Thresholds: 2 player kills for bandit and 1 transfusion for healer.
		preset("dayz_config.yml", "kills-for-bandit-tag", "2");
		preset("dayz_config.yml", "heals-for-healer-tag", "1");
		start("TagAPI");
		run("join Steve", "join Alex");
		// The first kill is below the threshold of 2, so there is no notice.
		assertFalse(killAndRespawn("Alex", "Steve").contains("You are now a bandit!"));
		// The second kill reaches 2, and the notice goes to Steve.
		assertTrue(killAndRespawn("Alex", "Steve").contains("[to Steve] [BFTD] You are now a bandit!"));
		assertTrue(run("nametag Alex Steve").contains("Alex sees Steve as: Bandit"));
		// The third kill is past the threshold, and the notice must not repeat.
		assertFalse(killAndRespawn("Alex", "Steve").contains("You are now a bandit!"));

		// One transfusion meets the heal threshold of 1.
		assertTrue(transfuse("Alex", "Steve").contains("[to Alex] [BFTD] You are now a healer!"));
		assertTrue(run("nametag Steve Alex").contains("Steve sees Alex as: Healer"));
	}

	@Test
	void tabTogglesTheStatisticsGrid() {
		start("TabAPI");
		run("join Steve");
		assertTrue(run("as Steve bftd tab").contains("[to Steve] [BFTD] Statistics tab enabled!"));
		// The grid is read after 20 ticks, and the disabled check below waits the same 20 ticks
		// before it expects an empty tab.
		String grid = run("tick 20", "tab Steve");
		assertTrue(grid.contains("row 0: 0===BFTD Stats=="), grid);
		assertTrue(grid.contains("row 1: 0=Zombies Killed | 1=0"), grid);
		assertTrue(grid.contains("row 5: 0=Transfusions | 1=0"), grid);
		assertTrue(run("as Steve bftd tab").contains("[to Steve] [BFTD] Statistics tab disabled!"));
		assertTrue(run("tick 20", "tab Steve").contains("tab of Steve (priority -2): empty"));

		// restart without naming TabAPI leaves it unloaded, so the command reports that it is not
		// enabled.
		restart();
		run("join Steve");
		assertTrue(run("as Steve bftd tab").contains("[to Steve] [BFTD] TabAPI is not enabled!"));
	}

	@Test
	void tabNeedsAPlayer() {
		start("TabAPI");
		assertTrue(run("bftd tab").contains("[to CONSOLE] [BFTD] This command must be executed by a player!"));
	}

	@Test
	void setTagIsShownAndKeptAcrossRestart() {
		start("TagAPI");
		run("join Steve", "join Alex");
		// The reply and the name tag both keep a space before the tag text, so the assertions
		// match it exactly.
		assertTrue(run("bftd settag Alex the grim reaper").contains("Alexs tag has been set to:  the grim reaper"));
		assertTrue(run("nametag Steve Alex").contains("Steve sees Alex as:  the grim reaper"));
		// A setting change before the restart must not wipe the saved tag.
		run("bftd set grenade-damage 7");
		restart("TagAPI");
		run("join Steve", "join Alex");
		assertTrue(run("nametag Steve Alex").contains("Steve sees Alex as:  the grim reaper"));
		// Steve has no custom tag, so his plain name is shown.
		assertTrue(run("nametag Alex Steve").contains("Alex sees Steve as: Steve"));
	}

	@Test
	void setTagPermissionsAndTagPriority() throws IOException {
		presetDayz();
		preset("dayz_config.yml", "kills-for-bandit-tag", "1");
		preset("dayz_config.yml", "heals-for-healer-tag", "1");
		preset("dayz_config.yml", "tag-priority", "healer");
		start("TagAPI");
		run("join Steve", "join Alex");
		// Without op, a player may tag only themself.
		assertTrue(run("as Alex bftd settag Steve big bad wolf").contains("[to Alex] [BFTD] You can only set your own tag!"));
		assertTrue(run("as Alex bftd settag Alex wolf").contains("[to Alex] [BFTD] Your tag has been set to:  wolf"));
		// Setting the tag again replaces the first one.
		assertTrue(run("as Alex bftd settag Alex bad wolf").contains("[to Alex] [BFTD] Your tag has been set to:  bad wolf"));
		assertTrue(run("nametag Steve Alex").contains("as:  bad wolf"));
		// bandit and healer at once: tag-priority healer wins, and a custom tag wins over both
		killAndRespawn("Alex", "Steve");
		// With both thresholds at 1, the kill above makes Steve a bandit and this transfusion
		// makes him a healer too.
		transfuse("Steve", "Alex");
		assertTrue(run("nametag Alex Steve").contains("Alex sees Steve as: Healer"));
		// Once opped, Steve may set a tag, and the reply uses the third-person form.
		assertTrue(run("op Steve", "as Steve bftd settag Steve big bad wolf").contains("[to Steve] [BFTD] Steves tag has been set to:  big bad wolf"));
		assertTrue(run("nametag Alex Steve").contains("as:  big bad wolf"));
		// Alex can still change a tag that is already set.
		assertTrue(run("as Alex bftd settag Alex little red hood").contains("[to Alex] [BFTD] Your tag has been set to:  little red hood"));
	}

	@Test
	void tagsNeedDayzAndTagModification() throws IOException {
		// With the DayZ module off, settag still replies with success, but the name tag shown
		// stays the plain name.
		preset("dayz_config.yml", "enable-dayz-module", "false");
		start("TagAPI");
		run("join Steve", "join Alex");
		assertTrue(run("bftd settag Steve big bad wolf").contains("Steves tag has been set to:  big bad wolf"));
		assertTrue(run("nametag Alex Steve").contains("Alex sees Steve as: Steve"));
		// The host is stopped before the preset so the next start reads the changed key.
		stop();
		preset("dayz_config.yml", "enable-player-tag-modification", "false");
		start("TagAPI");
		assertTrue(run("bftd settag Alex the grim reaper").contains("[BFTD] Tag modification is not enabled!"));
	}
}
