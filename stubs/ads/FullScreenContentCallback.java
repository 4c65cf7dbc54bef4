// Stand-in for the ad SDK's full-screen ad callback: b() = dismissed, e() = shown.
package ads;

public abstract class FullScreenContentCallback {
    public void b() { }

    public void e() { }

    public void onAdFailedToShowFullScreenContent(AdError adError) { }
}
