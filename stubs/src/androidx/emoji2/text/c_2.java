// Stands in for emoji2's DefaultEmojiCompatConfigHelper: a provider package's signatures from the package manager.
package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import compat.ProviderSelector;

public class c_2 implements ProviderSelector {
    public c_2(int kind) {
    }

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
