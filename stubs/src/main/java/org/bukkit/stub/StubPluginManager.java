// Stand-in for the Minecraft server's plug-in manager (not the real thing): plug-ins by name, enable/disable,
// @EventHandler dispatch by event class (and superclasses) in priority order.
package org.bukkit.stub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StubPluginManager implements PluginManager {
	private static final class Registered {
		final Listener listener;
		final Method method;
		final Class<?> eventType;
		final EventPriority priority;
		final boolean ignoreCancelled;
		final Plugin plugin;

		Registered(Listener listener, Method method, EventHandler h, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			this.priority = h.priority();
			this.ignoreCancelled = h.ignoreCancelled();
			this.plugin = plugin;
		}
	}

	private final StubServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Registered> handlers = new ArrayList<Registered>();

	StubPluginManager(StubServer server) {
		this.server = server;
	}

	void add(Plugin plugin) {
		if (plugins.containsKey(plugin.getName())) {
			throw new IllegalStateException("Plugin " + plugin.getName() + " is already loaded");
		}
		plugins.put(plugin.getName(), plugin);
	}

	/**
	 * Returns a copied collection, where the Bukkit interface declares an array, Plugin[].
	 */
	public Collection<Plugin> getPlugins() {
		return new ArrayList<Plugin>(plugins.values());
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name.replace(' ', '_'));
	}

	@Override
	public boolean isPluginEnabled(String name) {
		Plugin p = getPlugin(name);
		return p != null && p.isEnabled();
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin);
			try {
				((JavaPlugin) plugin).setEnabled(true);
			} catch (Throwable t) {
				server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin + " (Is it up to date?)", t);
			}
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin);
			try {
				((JavaPlugin) plugin).setEnabled(false);
			} catch (Throwable t) {
				server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin + " (Is it up to date?)", t);
			}
			server.getScheduler().cancelTasks(plugin);
			unregister(plugin);
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) {
			// Throws IllegalStateException, while the real manager throws
			// IllegalPluginAccessException here; a catch block written for one of them does not
			// catch the other.
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		Set<Method> methods = new LinkedHashSet<Method>();
		for (Method m : listener.getClass().getMethods()) {
			methods.add(m);
		}
		for (Method m : listener.getClass().getDeclaredMethods()) {
			methods.add(m);
		}
		for (Method m : methods) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h == null || m.isBridge() || m.isSynthetic() || m.getParameterTypes().length != 1
					|| !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				continue;
			}
			m.setAccessible(true);
			handlers.add(new Registered(listener, m, h, plugin));
		}
	}

	/** HandlerList.unregisterAll(listener). */
	public void unregister(Listener listener) {
		handlers.removeIf(r -> r.listener == listener);
	}

	void unregister(Plugin plugin) {
		handlers.removeIf(r -> r.plugin == plugin);
	}

	@Override
	public void callEvent(Event event) {
		List<Registered> snapshot = new ArrayList<Registered>(handlers);
		for (EventPriority priority : EventPriority.values()) {
			for (Registered r : snapshot) {
				if (r.priority != priority || !r.eventType.isInstance(event)) {
					continue;
				}
				if (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
					continue;
				}
				try {
					r.method.invoke(r.listener, event);
				} catch (InvocationTargetException e) {
					server.getLogger().log(Level.SEVERE,
							"Could not pass event " + event.getEventName() + " to " + r.plugin, e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
