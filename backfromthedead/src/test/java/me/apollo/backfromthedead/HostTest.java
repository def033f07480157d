package me.apollo.backfromthedead;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.apollo.backfromthedead.core.Core;

import org.bukkit.stub.StubServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server stand-in in a temporary folder, loads the plug-in from the build the way the
 * host does (its plugin.yml from the class path), and drives it with console lines.
 */
abstract class HostTest {

	@TempDir
	File root;
	StubServer server;
	org.bukkit.stub.Console console;
	Core plugin;
	private ByteArrayOutputStream out;

	/** Starts the server with the given third-party stand-ins, then the plug-in. */
	void start(String... standIns) {
		out = new ByteArrayOutputStream();
		server = new StubServer(root, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.loadStandIns(Arrays.asList(standIns));
		plugin = (Core) server.loadPlugin(null);
		console = new org.bukkit.stub.Console(server);
	}

	void stop() {
		server.shutdown();
		server = null;
	}

	/** Stops and starts again in the same folder, with the same stand-ins. */
	void restart(String... standIns) {
		stop();
		start(standIns);
	}

	@AfterEach
	void stopServer() {
		if (server != null) {
			stop();
		}
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			console.exec(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8).substring(from);
	}

	/** Everything printed since the server started. */
	String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	File dataFile(String name) {
		return new File(root, "plugins/BackFromTheDead/" + name);
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Before start: puts the bundled config file into the data folder (if not there yet) and
	 * replaces the value on the line of the given key.
	 */
	void preset(String file, String key, String value) throws IOException {
		File f = dataFile(file);
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
				Files.copy(in, f.toPath());
			}
		}
		String text = read(file);
		Matcher m = Pattern.compile("(?m)^(\\s*" + Pattern.quote(key) + "):.*$").matcher(text);
		if (!m.find()) {
			throw new IllegalArgumentException(key + " not in " + file);
		}
		Files.write(f.toPath(), m.replaceFirst("$1: " + Matcher.quoteReplacement(value)).getBytes(StandardCharsets.UTF_8));
	}

	/** Before start: the controller replaces a natural spawn with one adult (no packs, children or giants). */
	void singleAdults() throws IOException {
		preset("controller_config.yml", "zombies-spawn-in-packs", "false");
		preset("controller_config.yml", "spawn-zombie-children", "false");
		preset("controller_config.yml", "spawn-zombie-giants", "false");
	}

	/** Before start: the list under the key becomes exactly the given entries. */
	void presetList(String file, String key, String... entries) throws IOException {
		preset(file, key, "");
		String text = read(file).replaceFirst("(?m)^(" + Pattern.quote(key) + ":.*\\n)(  - .*\\n)*",
				"$1" + Matcher.quoteReplacement("  - " + String.join("\n  - ", entries) + "\n"));
		Files.write(dataFile(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** How many times the regular expression matches in the text. */
	static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	/** The id of the first zombie that rose (a CUSTOM spawn) in the text. */
	static int risenId(String out) {
		Matcher m = Pattern.compile("spawned ZOMBIE#(\\d+) at \\S+ \\([^)]*\\) \\(CUSTOM\\)").matcher(out);
		if (!m.find()) {
			throw new AssertionError("no zombie rose in: " + out);
		}
		return Integer.parseInt(m.group(1));
	}

	/** The first id that a "spawned ..." line in the text names. */
	static int spawnedId(String text) {
		Matcher m = Pattern.compile("spawned (\\d+)").matcher(text);
		if (!m.find()) {
			throw new AssertionError("nothing spawned in: " + text);
		}
		return Integer.parseInt(m.group(1));
	}
}
