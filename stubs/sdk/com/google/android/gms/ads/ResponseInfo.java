// Stand-in for com.google.android.gms.ads.ResponseInfo (Google Mobile Ads SDK): which adapters answered an ad request.
package com.google.android.gms.ads;

import java.util.List;

public final class ResponseInfo {
    private final List<AdapterResponseInfo> adapterResponses;

    public ResponseInfo(List<AdapterResponseInfo> adapterResponses) {
        this.adapterResponses = adapterResponses;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }
}
