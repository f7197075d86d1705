/*
 * Static helpers that start the one-key track screens from any Context: the search screen with no
 * extras, the detail screen with one order, and the search-result screen with a list of orders.
 * Each order value travels as an intent extra under a key from TrackExtraKeys, and the screen that
 * is opened must read it back under that same key.
 */
package com.iss.lec.modules.onekeytrack.navigation;

import android.content.Context;
import android.content.Intent;

import com.iss.lec.modules.onekeytrack.constants.TrackExtraKeys;
import com.iss.lec.modules.onekeytrack.ui.OnekeyTrackDetailActivity;
import com.iss.lec.modules.onekeytrack.ui.OnekeyTrackSearchActivity;
import com.iss.lec.modules.onekeytrack.ui.OnekeyTrackSearchResultActivity;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackNavigator {
    public static void openSearch(Context src) {
        src.startActivity(new Intent(src, OnekeyTrackSearchActivity.class));
    }

    public static void openDetail(Context src, OrderOrWayBillInfo trackOrder) {
        Intent intent = new Intent(src, OnekeyTrackDetailActivity.class);
        intent.putExtra(TrackExtraKeys.trackOrderKey, trackOrder);
        src.startActivity(intent);
    }

    public static void openSearchResult(Context src, List<OrderOrWayBillInfo> searchResultOrders) {
        Intent intent = new Intent(src, OnekeyTrackSearchResultActivity.class);
        // The cast makes putExtra pick its Serializable overload for the whole list, so callers
        // must pass an ArrayList; any other List implementation throws ClassCastException here.
        intent.putExtra(TrackExtraKeys.searchResultOrdersKey, (ArrayList) searchResultOrders);
        src.startActivity(intent);
    }
}
