// Stand-in for the consent SDK's consent information: offline, no network.
// One instance per application; m answers with the stored status (UNKNOWN until the form
// stores a choice), posted to the main looper; h() reports the request as inside the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.WeakHashMap;

public class ConsentInformation {
    private static final Map<Context, ConsentInformation> instances = new WeakHashMap<>();

    ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation e(Context context) {
        return instances.computeIfAbsent(context.getApplicationContext(), c -> new ConsentInformation());
    }

    public void m(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(status);
            }
        });
    }

    public boolean h() {
        return true;
    }
}
