// Stand-in for the Baidu IoT track SDK: the app hands the client its position source.
package com.baidu.iot;

import android.location.Location;

public interface GeoLocator {

    Location getLocation();
}
