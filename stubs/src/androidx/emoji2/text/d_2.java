// Stands in for emoji2's DefaultEmojiCompatConfigHelper_API28: the signatures from the signing certificates.
package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class d_2 extends c_2 {
    public d_2(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
