/*
 * Checks the plug-in's lifecycle on the stub server: the config files it writes on start, the data
 * files saved on stop, and the version check that moves old configs aside. It also covers soft
 * dependencies that bind, with one of them delaying start by two ticks, reload, recipe
 * registration and the updater. The updater reads a local RSS feed that feed() writes under the
 * temp folder and points at through the "updater.feed" system property. clearFeed removes that
 * property after each test, so a feed does not leak into later tests.
 */
package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest extends HostTest {

	@AfterEach
	void clearFeed() {
		System.clearProperty("updater.feed");
	}

	/** Points the updater at a local feed whose newest file is "BackFromTheDead v" + version. */
	private void feed(String version) throws IOException {
		// The jar's content is "build " plus the version, which the download tests compare byte
		// for byte.
		File jar = new File(root, "download/BackFromTheDead-" + version + ".jar");
		jar.getParentFile().mkdirs();
		Files.write(jar.toPath(), ("build " + version).getBytes(StandardCharsets.UTF_8));
		File xml = new File(root, "download/feed.xml");
		Files.write(xml.toPath(), ("<rss><channel><item><title>BackFromTheDead v" + version + "</title><link>"
				+ jar.toURI() + "</link></item></channel></rss>").getBytes(StandardCharsets.UTF_8));
		// A system property is global to the JVM, which is why clearFeed removes it after every
		// test.
		System.setProperty("updater.feed", xml.toURI().toString());
	}

	private File downloaded() {
		// The updater is expected to write the downloaded file here.
		return new File(root, "plugins/update/BackFromTheDead.jar");
	}

	@Test
	void startWritesConfigsAndStopSavesAndCleansUp() throws IOException {
		start();
		for (String f : new String[] { "core_config.yml", "dayz_config.yml", "controller_config.yml", "messages_config.yml" }) {
			assertTrue(dataFile(f).isFile(), f);
		}
		assertTrue(output().contains("version 0.9.5 by DevSample enabled!"));
		assertTrue(output().contains("TagAPI not detected"));
		// Four recipes are registered while the backpack recipe is off by default; turning it on
		// gives five.
		assertEquals(4, server.getRecipes().size());
		run("join Steve", "kill Steve", "bftd settag Steve the last one");
		// Death data is written only on stop, not when the player dies.
		assertFalse(dataFile("backfromthedead_data/playerHasDied_data.dat").exists());
		// stop() sets server to null, so a reference is kept to check the recipes after shutdown.
		org.bukkit.stub.StubServer stopped = server;
		stop();
		assertEquals(0, stopped.getRecipes().size());
		assertTrue(output().contains("version 0.9.5 by DevSample disabled!"));
		assertTrue(read("backfromthedead_data/playerHasDied_data.dat").contains("Steve"));
		assertTrue(read("backfromthedead_data/tagTable_data.dat").contains("the last one"));
		assertTrue(read("backfromthedead_data/dayzPlayers_data.dat").contains("Steve"));
		assertTrue(dataFile("backfromthedead_data/dayzSpawns_data.dat").isFile());
		assertTrue(dataFile("backfromthedead_data/dayzPacks_data.dat").isFile());
	}

	@Test
	void aLoadStoppedByAConfigurationErrorStillStopsAndSavesStats() throws IOException {
		// An unknown spawn-type makes parsing fail, but stop must still run and save the stats.
		preset("dayz_config.yml", "spawn-type", "sometimes");
		start();
		assertTrue(output().contains("There was an error parsing the configuration"));
		run("join Steve", "kill Steve");
		stop();
		assertTrue(output().contains("version 0.9.5 by DevSample disabled!"));
		assertTrue(read("backfromthedead_data/playerHasDied_data.dat").contains("Steve"));
	}

	@Test
	void softDependenciesBindAndEpicBossDefersStartByTwoTicks() {
		start("Essentials", "WorldGuard", "TagAPI", "TabAPI", "EpicBossRecoded");
		// After one tick nothing has started and no config has been written yet.
		run("tick 1");
		assertFalse(output().contains("enabled!"));
		assertFalse(dataFile("dayz_config.yml").exists());
		String started = run("tick 1");
		assertTrue(started.contains("Essentials bind successful!"));
		assertTrue(started.contains("WorldGuard bind successful!"));
		assertTrue(started.contains("TagAPI detected, tag modifiers enabled!"));
		assertTrue(started.contains("TabAPI detected, tab modifiers enabled!"));
		assertTrue(started.contains("EpicBossRecoded bind successful!"));
		assertTrue(started.contains("version 0.9.5 by DevSample enabled!"));
		assertTrue(dataFile("dayz_config.yml").isFile());
	}

	@Test
	void outdatedConfigIsKeptAsOldAndTheDefaultWritten() throws IOException {
		// A version string that does not match makes the file fail the check; it is copied to
		// old_core_config.yml and the default is written.
		preset("core_config.yml", "config-version-DO-NOT-ALTER-THIS", "'0.1'");
		preset("core_config.yml", "deathByPVP", "false");
		start();
		assertTrue(output().contains("Your configuration file: core_config.yml failed the version check!  Copying default file!"));
		assertTrue(read("old_core_config.yml").contains("deathByPVP: false"));
		assertTrue(read("core_config.yml").contains("config-version-DO-NOT-ALTER-THIS: '0.9.2'"));
		assertTrue(read("core_config.yml").contains("deathByPVP: true"));
		// Replacing the file must not make the controllers start twice.
		assertEquals(1, count(output(), "Zombie controller initialized!"));
		assertEquals(1, count(output(), "DayZ controller initialized!"));
	}

	@Test
	void configWithoutVersionIsReplacedAndAnEarlierOldCopyGoes() throws IOException {
		// A file without a version key is treated as outdated. Its copy overwrites an existing
		// old_ file, and other configs are left alone.
		dataFile("dayz_config.yml").getParentFile().mkdirs();
		Files.write(dataFile("dayz_config.yml").toPath(), "enable-dayz-module: false\n".getBytes(StandardCharsets.UTF_8));
		Files.write(dataFile("old_dayz_config.yml").toPath(), "earlier copy\n".getBytes(StandardCharsets.UTF_8));
		start();
		assertEquals("enable-dayz-module: false\n", read("old_dayz_config.yml"));
		assertTrue(read("dayz_config.yml").contains("enable-dayz-module: true"));
		assertTrue(output().contains("DayZ controller initialized!"));
		assertFalse(dataFile("old_core_config.yml").exists());
	}

	@Test
	void reloadReadsTheFilesAgainWithoutStackingRecipesOrTasks() throws IOException {
		start();
		run("join Steve");
		// The count is taken after the join, so the comparison after reload only sees the
		// plug-in's own tasks.
		int tasks = server.getScheduler().pendingTasks();
		// The file is edited while the server runs, so the fifth recipe shows that reload read it
		// again.
		preset("dayz_config.yml", "enable-backpack-recipe", "true");
		String out = run("bftd reload");
		assertTrue(out.contains("[to CONSOLE] [BFTD] Plugin reloaded!"));
		// The old instance is disabled before the new one is enabled.
		assertTrue(out.contains("disabled!") && out.indexOf("disabled!") < out.indexOf("enabled!"));
		assertEquals(5, server.getRecipes().size());
		assertEquals(tasks, server.getScheduler().pendingTasks());
		// A player who is not op can neither reload nor trigger a disable.
		out = run("as Steve bftd reload");
		assertFalse(out.contains("reloaded"));
		assertFalse(out.contains("disabled!"));
	}

	@Test
	void autoupdateDownloadsTheNewerFileAtStart() throws IOException {
		feed("9.9");
		preset("core_config.yml", "enable-autoupdate", "true");
		start();
		assertTrue(output().contains("BackFromTheDead was successfully updated!"));
		assertEquals("build 9.9", new String(Files.readAllBytes(downloaded().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void updateCheckTellsAdminsOnJoinAndEveryInterval() throws IOException {
		feed("9.9");
		preset("core_config.yml", "enable-autoupdate-check", "true");
		// An interval of 2 shows up as 40 ticks: no reminder after 39, one on the 40th, then
		// another 40 ticks later.
		preset("core_config.yml", "update-check-interval", "2");
		start();
		assertTrue(output().contains("Autoupdating is not enabled"));
		assertFalse(downloaded().exists());
		// Only the op is told on join; Bob gets no plug-in message.
		String joined = run("op Admin", "join Admin", "join Bob");
		assertTrue(joined.contains("[to Admin] [BFTD] An update is available!"));
		assertTrue(joined.contains("[to Admin] [BFTD] Type /bftd update if you would like to update!"));
		assertFalse(joined.contains("[to Bob] [BFTD]"));
		assertFalse(run("tick 39").contains("update is availible"));
		String checked = run("tick 1");
		assertTrue(checked.contains("[to Admin] [BFTD] an update is availible, type /bftd update to begin downloading!"));
		assertFalse(checked.contains("[to Bob]"));
		assertTrue(run("tick 40").contains("[to Admin] [BFTD] an update is availible"));
		assertFalse(downloaded().exists());
	}

	@Test
	void updateCommandDownloadsOrSaysLatest() throws IOException {
		feed("9.9");
		start();
		assertTrue(run("bftd update").contains("[to CONSOLE] [BFTD] Update download started"));
		assertEquals("build 9.9", new String(Files.readAllBytes(downloaded().toPath()), StandardCharsets.UTF_8));
		// With the feed at the running version, the command reports "latest" instead of
		// downloading.
		feed("0.9.5");
		assertTrue(run("bftd update").contains("[to CONSOLE] [BFTD] You are running the latest version of BackFromTheDead!"));
	}

	@Test
	void startupUpdateResultsWithoutNewerVersionOrFeed() throws IOException {
		feed("0.9.5");
		preset("core_config.yml", "enable-autoupdate", "true");
		start();
		assertTrue(output().contains("[BackFromTheDead] You are running the latest version of BackFromTheDead!"));
		assertFalse(downloaded().exists());
		preset("core_config.yml", "enable-autoupdate", "false");
		preset("core_config.yml", "enable-autoupdate-check", "true");
		restart();
		assertFalse(run("op Admin", "join Admin").contains("An update is available!"));
		// The feed now points at a file that does not exist, which is reported as a failure to
		// connect.
		System.setProperty("updater.feed", new File(root, "nothing.xml").toURI().toString());
		preset("core_config.yml", "enable-autoupdate", "true");
		restart();
		assertTrue(output().contains("BackFromTheDead failed to connect to the Bukkit Database!"));
	}

	@Test
	void craftingTheFiveRecipesGivesGoldNamedItems() throws IOException {
		preset("dayz_config.yml", "enable-backpack-recipe", "true");
		start();
		String recipes = run("recipes");
		assertTrue(recipes.contains("5: CHEST x1 \"Backpack\""));
		run("join Steve");
		// Each row holds the "give" arguments for one recipe, in the order of the recipe numbers 1
		// to 5.
		String[][] gives = { { "289 8", "368 1" }, { "331 8", "374 1" }, { "287 3", "339 6" }, { "264 1", "376 4", "353 4" },
				{ "334 6", "54 1" } };
		String[] names = { "Ender Grenade", "Blood Bottle", "Bandage", "Adrenaline Boost", "Backpack" };
		for (int i = 0; i < gives.length; i++) {
			for (String g : gives[i]) {
				run("give Steve " + g);
			}
			assertTrue(run("craft Steve " + (i + 1)).contains("Steve crafted"), names[i]);
			boolean found = false;
			for (ItemStack item : server.getPlayer("Steve").getInventory().getContents()) {
				// A match needs the GOLD colour code in front of the expected name in any
				// inventory slot.
				found |= item != null && item.hasItemMeta() && (ChatColor.GOLD + names[i]).equals(item.getItemMeta().getDisplayName());
			}
			assertTrue(found, names[i]);
		}
	}
}
