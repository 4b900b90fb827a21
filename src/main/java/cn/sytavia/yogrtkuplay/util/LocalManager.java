package cn.sytavia.yogrtkuplay.util;

import java.util.Random;

/**
 * Stand-in coordinates for a device without a location fix: the service area's centre (Jakarta)
 * moved by the same random offset in [0, 1) degrees on both axes, as the main app's
 * LocationUtils.fakeLocation does.
 */
public class LocalManager {

    /**
     * @return {longitude, latitude}
     */
    public static Double[] getLongitudeAndLatitude() {
        double random = new Random().nextInt(1000000) / 1000000D;
        return new Double[]{106.7397588 + random, -6.1951178 + random};
    }
}
