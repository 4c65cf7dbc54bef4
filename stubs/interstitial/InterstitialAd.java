// Stand-in for the ad SDK's interstitial ad: offline, no network.
// load answers onAdLoaded with a new ad, posted to the main looper; it never fails.
// show reports "shown" (e) and then "dismissed" (b), posted to the main looper.
package interstitial;

import ads.AdRequest;
import ads.FullScreenContentCallback;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback c = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                c.e();
                c.b();
            }
        });
    }
}
