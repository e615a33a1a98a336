/*
 * Follows AppHolder.getFrame() to its updateScheduler and that scheduler's executor, stopping
 * quietly at any null, then calls shutdownNow(), which interrupts running tasks and drops queued
 * ones instead of waiting for them.
 */
package unnamed;

/**
 * For the test drivers: ends the running frame's version-check retries (UpdateTask on the
 * AccountSyncManager's executor), as the end of the app's process would, so that a check of one
 * run does not go on into the next run of the same JVM.
 */
public final class UpdateChecks {

	private UpdateChecks() {
	}

	public static void stop() {
		BasePageController frame = AppHolder.getFrame();
		AccountSyncManager checks = frame != null ? frame.updateScheduler : null;
		if (checks != null && checks.executor != null) {
			checks.executor.shutdownNow();
		}
	}
}
