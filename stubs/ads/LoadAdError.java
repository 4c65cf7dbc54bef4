// Stand-in for the ad SDK's load error type: the stand-ins never report one.
package ads;

public class LoadAdError extends AdError {
}
