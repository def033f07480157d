// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: YAML files read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration() {
	}

	/** A missing or unparsable file gives an empty configuration (the error is logged), as on the real host. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			Object loaded = new Yaml().load(text);
			if (loaded instanceof Map) {
				config.fill((Map<?, ?>) loaded);
			} else if (loaded != null) {
				throw new IllegalArgumentException("Top level is not a Map.");
			}
		} catch (Exception e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}
}
