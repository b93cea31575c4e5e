package app.loader;

import android.content.Context;

/**
 * Strategy that derives the load state of a package using a probe.
 */
public interface LoadResolver {

	/**
	 * Builds a LoadState for the named package, consulting the given probe.
	 */
	LoadState resolve(Context ctx, String packageName, ResourceProbe probe);
}
