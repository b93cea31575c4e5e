// Stand-in for the Play Billing Library's logged request details message.
package com.google.android.gms.internal.play_billing;

public final class j_2 {
}
