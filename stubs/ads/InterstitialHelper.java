// Stand-in for the ad SDK's loaded interstitial (the type MainActivity shows): offline, no network.
// show reports "shown" (e) and then "dismissed" (b), posted to the main looper.
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class InterstitialHelper extends AdManager {
    private FullScreenContentCallback callback;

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
