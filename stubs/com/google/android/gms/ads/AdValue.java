// Stand-in for the AdMob SDK: the value of an impression; nothing is paid.
package com.google.android.gms.ads;

public class AdValue {
    public long getValueMicros() {
        return 0;
    }

    public String getCurrencyCode() {
        return "USD";
    }
}
