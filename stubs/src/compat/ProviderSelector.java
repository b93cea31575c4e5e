// Stands in for emoji2's DefaultEmojiCompatConfig helper interface: reads a font provider package's signatures.
package compat;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public interface ProviderSelector {
    Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException;
}
