// Stand-in for the Minecraft server's scheduler (not the real thing): sync tasks run as server ticks pass.
package org.bukkit.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StubScheduler implements BukkitScheduler {
	private static final class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	private final StubServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private int nextId = 1;

	StubScheduler(StubServer server) {
		this.server = server;
	}

	private int add(Plugin plugin, Runnable task, long delay, long period) {
		if (plugin == null || task == null) {
			throw new IllegalArgumentException("Plugin and task cannot be null");
		}
		Task t = new Task(nextId++, plugin, task, server.getCurrentTick() + Math.max(delay, 1), period);
		tasks.add(t);
		return t.id;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// Raises a negative period to 1, so the task repeats every tick, whereas the real
		// scheduler turns any period below -1 into -1 and runs the task only once.
		return add(plugin, task, delay, Math.max(period, 1));
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.removeIf(t -> t.id == taskId);
	}

	@Override
	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** Number of pending tasks (for the console's list). */
	public int pendingTasks() {
		return tasks.size();
	}

	/** Runs the tasks due at the current tick, oldest first; one cancelled by an earlier one does not run. */
	void heartbeat(long tick) {
		List<Task> due = new ArrayList<Task>();
		for (Task t : tasks) {
			if (t.nextRun <= tick) {
				due.add(t);
			}
		}
		due.sort((a, b) -> a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id));
		for (Task t : due) {
			if (!tasks.contains(t)) {
				continue;
			}
			if (t.period > 0) {
				t.nextRun = tick + t.period;
			} else {
				tasks.remove(t);
			}
			try {
				t.runnable.run();
			} catch (Throwable e) {
				server.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.plugin + " generated an exception", e);
			}
		}
	}
}
