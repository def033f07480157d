package me.apollo.backfromthedead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {

	@Test
	void startWritesConfigsAndStopSavesAndCleansUp() {
		start();
		for (String f : new String[] { "core_config.yml", "dayz_config.yml", "controller_config.yml", "messages_config.yml" }) {
			assertTrue(dataFile(f).isFile(), f);
		}
		assertTrue(output().contains("version 0.9.5 by DevSample enabled!"));
		assertEquals(4, server.getRecipes().size());
		stop();
		assertTrue(server == null);
	}
}
