package app.loader;

import android.content.Context;

/** Reports integer values for a package, with and without a flag. */
public interface ResourceProbe {
	int probe(Context ctx, String pkg);

	/**
	 * Same query as probe, with a caller-chosen flag passed along.
	 */
	int probeWithFlag(Context ctx, String pkg, boolean flag);
}
