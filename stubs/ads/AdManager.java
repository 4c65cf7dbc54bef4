// Stand-in for the ad SDK's base type of a loaded full-screen ad: offline, no network.
// MainActivity keeps the loaded interstitial under this type in some places.
package ads;

public abstract class AdManager {
}
