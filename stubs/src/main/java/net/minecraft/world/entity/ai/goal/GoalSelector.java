// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals by priority (lower first). Each tick: running goals that can't go on stop;
 * then each idle goal that can start does, if every flag it needs is free or held by an
 * interruptable goal of lower priority, which it stops; then the running goals tick.
 */
public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
		goals.sort(Comparator.comparingInt(w -> w.priority));
	}

	public void tick() {
		for (WrappedGoal w : goals) if (w.running && !w.goal.canContinueToUse()) stop(w);
		for (WrappedGoal w : goals) {
			if (w.running || !free(w) || !w.goal.canUse()) continue;
			for (Goal.Flag flag : w.goal.getFlags()) {
				WrappedGoal holder = locks.get(flag);
				if (holder != null) stop(holder);
				locks.put(flag, w);
			}
			w.running = true;
			w.goal.start();
		}
		for (WrappedGoal w : goals) if (w.running) w.goal.tick();
	}

	private boolean free(WrappedGoal w) {
		for (Goal.Flag flag : w.goal.getFlags()) {
			WrappedGoal holder = locks.get(flag);
			if (holder != null && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
		}
		return true;
	}

	private void stop(WrappedGoal w) {
		w.running = false;
		w.goal.stop();
		for (Goal.Flag flag : w.goal.getFlags()) locks.remove(flag, w);
	}

	private static final class WrappedGoal {
		private final int priority;
		private final Goal goal;
		private boolean running;

		private WrappedGoal(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
