// Stand-in for the Minecraft server API (Bukkit 1.7), not the real thing: a map of values addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Bukkit's, this class implements no ConfigurationSection, has no getKeys or
 * getConfigurationSection, and has no defaults to fall back on, so a missing or mistyped value
 * gives only null, false, 0 or an empty list.
 */
public class MemorySection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	protected MemorySection() {
	}

	/** Copies a loaded YAML map, turning nested maps into sections. */
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Map) {
				MemorySection child = new MemorySection();
				child.fill((Map<?, ?>) v);
				v = child;
			}
			map.put(String.valueOf(e.getKey()), v);
		}
	}

	/** The section holding the last part of the path; missing sections are made when {@code create}, else null. */
	private MemorySection parent(String[] parts, boolean create) {
		MemorySection section = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object o = section.map.get(parts[i]);
			if (!(o instanceof MemorySection)) {
				if (!create) {
					return null;
				}
				o = new MemorySection();
				section.map.put(parts[i], o);
			}
			section = (MemorySection) o;
		}
		return section;
	}

	public Object get(String path) {
		// An empty path looks up the key "" here, while Bukkit returns the section itself.
		String[] parts = path.split("\\.", -1);
		MemorySection section = parent(parts, false);
		return section == null ? null : section.map.get(parts[parts.length - 1]);
	}

	public void set(String path, Object value) {
		String[] parts = path.split("\\.", -1);
		MemorySection section = parent(parts, value != null);
		if (section == null) {
			return;
		}
		if (value == null) {
			section.map.remove(parts[parts.length - 1]);
		} else {
			section.map.put(parts[parts.length - 1], value);
		}
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object val = get(path);
		return val != null ? val.toString() : null;
	}

	public boolean getBoolean(String path) {
		Object val = get(path);
		return val instanceof Boolean ? (Boolean) val : false;
	}

	public int getInt(String path) {
		Object val = get(path);
		return val instanceof Number ? ((Number) val).intValue() : 0;
	}

	public double getDouble(String path) {
		Object val = get(path);
		return val instanceof Number ? ((Number) val).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		Object val = get(path);
		List<String> result = new ArrayList<String>();
		if (val instanceof List) {
			for (Object o : (List<?>) val) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "MemorySection" + map;
	}
}
