// Stand-in for the ad SDK's error type: the stand-ins never report one.
package ads;

public class AdError {
}
