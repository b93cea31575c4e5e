// Stand-in for the Play Billing Library's in-app billing service interface (IInAppBillingService) that
// billing.BillingSetupTask probes; nothing implements it here, as there is no store service.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public interface k1_2 {
    Parcel e0();

    Parcel y0(Parcel request, int code) throws RemoteException;

    int c0(int apiLevel, String packageName, String type, Bundle extras) throws RemoteException;
}
