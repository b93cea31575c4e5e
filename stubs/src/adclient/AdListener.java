// Stand-in for Google Mobile Ads' remote ad-load listener (a binder interface, so every call may throw RemoteException).
package adclient;

import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public interface AdListener {
    void onResponse(LoadAdError error) throws RemoteException;

    void onError(int code) throws RemoteException;

    void onResized() throws RemoteException;

    void onClicked() throws RemoteException;

    void onFinished() throws RemoteException;
}
