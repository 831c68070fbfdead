/*
 * Runnable that holds a context, an ad unit id, a request and a load callback. When run, it builds
 * a pg from them, with the request passed through its a() call, and starts it with a(). An
 * IllegalStateException from building or starting is caught and handed, labelled "AppOpenAd.load",
 * to the object Br.c returns for the context, so it never leaves run.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.internal.ads.Br;
import com.google.android.gms.internal.ads.pg;

import j2.g_2;

import app.ads3.a_2;

final /* synthetic */ class AppOpenAdLoadTask implements Runnable {
    private final /* synthetic */ Context context;
    private final /* synthetic */ String adUnitId;
    private final /* synthetic */ g_2 request;
    private final /* synthetic */ a_2.a_3 loadCallback;

    /* synthetic */ AppOpenAdLoadTask(Context context, String adUnitId, g_2 request, a_2.a_3 loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        a_2.a_3 loadCallback = this.loadCallback;
        g_2 request = this.request;
        Context context = this.context;
        String adUnitId = this.adUnitId;
        try {
            new pg(context, adUnitId, request.a(), loadCallback).a();
        } catch(IllegalStateException e) {
            Br.c(context).a(e, "AppOpenAd.load");
        }
    }
}
