// Stand-in for com.google.android.gms.ads.AdapterResponseInfo (Google Mobile Ads SDK): one adapter's answer to an ad request.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adapterClassName;

    public AdapterResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }
}
