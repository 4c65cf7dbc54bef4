// Stand-in for the ad SDK's interstitial ad: offline, no network.
// load answers onAdLoaded with a new ad, posted to the main looper; it never fails.
package interstitial;

import ads.AdRequest;
import ads.InterstitialHelper;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends InterstitialHelper {
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }
}
