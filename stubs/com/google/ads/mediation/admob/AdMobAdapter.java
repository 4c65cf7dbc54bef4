// Stand-in for the ad SDK's mediation adapter class: used only as a Class token in an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
