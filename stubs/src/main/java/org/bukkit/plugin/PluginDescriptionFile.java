// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: the parsed plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final String name, main, version;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Object> permissionDefaults = new LinkedHashMap<String, Object>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = (Map<String, Object>) new Yaml()
				.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		// This stub throws IllegalArgumentException and checks only that name and main exist,
		// while Bukkit throws the checked InvalidDescriptionException and also checks the name's
		// characters.
		if (map == null || map.get("name") == null || map.get("main") == null) {
			throw new IllegalArgumentException("plugin.yml needs name and main");
		}
		name = String.valueOf(map.get("name")).replace(' ', '_');
		main = String.valueOf(map.get("main"));
		// This stub turns a missing version into an empty string, while Bukkit rejects the file.
		version = map.get("version") == null ? "" : String.valueOf(map.get("version"));
		Object cmds = map.get("commands");
		if (cmds instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) cmds).entrySet()) {
				Map<String, Object> props = new LinkedHashMap<String, Object>();
				if (e.getValue() instanceof Map) {
					for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) {
						props.put(String.valueOf(p.getKey()), p.getValue());
					}
				}
				commands.put(String.valueOf(e.getKey()), props);
			}
		}
		Object perms = map.get("permissions");
		if (perms instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) perms).entrySet()) {
				Object def = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
				permissionDefaults.put(String.valueOf(e.getKey()), def == null ? "op" : def);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	public String getVersion() {
		return version;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(commands);
	}

	/** Permission name to its plugin.yml {@code default:} value (Boolean or String; "op" when missing). */
	public Map<String, Object> getPermissionDefaults() {
		return Collections.unmodifiableMap(permissionDefaults);
	}
}
