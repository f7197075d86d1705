/*
 * Names the extra keys under which track orders are put into intents and fragment arguments, so
 * the code that writes an extra and the code that reads it use the same string.
 */
package com.iss.lec.modules.onekeytrack.constants;

public class TrackExtraKeys {

    public static final String trackOrderKey = "trackOrder";
    public static final String searchResultOrdersKey = "searchResultOrders";
    public static final String onkKeyTrackOrdersKey = "onkKeyTrackOrders";
    public static final String parentTrackOrdersKey = "parentTrackOrders";

    private TrackExtraKeys() {
        //hidden constructor
    }
}
