package app.loader;

import status.LoadStatus;

/**
 * Load state derived from a {@link LoadStatus}: a kind plus two counters.
 */
public final class LoadState {

	public static final int FINISHED = 3;

	public int kind;
	public int count;
	public int index;

	public LoadState() {
		this.kind = 0;
		this.count = 0;
		this.index = 0;
	}

	/** With order 4 the second argument is stored as index and the third as count. */
	public LoadState(int kind, int first, int second, int order) {
		// Any order other than 4 keeps argument order: first becomes count, second becomes index.
		if (order != 4) {
			this.kind = kind;
			this.count = first;
			this.index = second;
			return;
		}
		this.kind = kind;
		this.index = first;
		this.count = second;
	}

	/**
	 * The argument is unused and fields keep their Java defaults of zero.
	 */
	public LoadState(int ignored) {
	}

	/** Construction from the status, by priority finished → failed → created → else kind 1. */
	public static LoadState fromState(LoadStatus state) {
		if (state.finished) {
			return new LoadState(3, 0, 0, 4);
		}
		if (state.failed) {
			return new LoadState(2, 0, 0, 4);
		}
		if (state.created) {
			return new LoadState(0, 0, 0, 4);
		}
		// Only the in-progress case copies counters; note the status index goes to index and the
		// status count to count, because order 4 swaps the argument positions.
		return new LoadState(1, state.index, state.count, 4);
	}

	public final boolean isFinished() {
		return this.kind == FINISHED;
	}
}
