// Stand-in for the Baidu search SDK: suggests the keyword itself, placed by PlaceSetting (its city and district from the set address, else the asked city); no suggestion when the place is unset. Delivered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceSetting;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        LatLng place = PlaceSetting.location();
        List<SuggestionResult.SuggestionInfo> suggestions = null;
        if (place != null) {
            String[] address = PlaceSetting.addressParts();
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword;
            info.city = address[1].isEmpty() ? option.city : address[1];
            info.district = address[2];
            info.pt = place;
            suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            suggestions.add(info);
        }
        final SuggestionResult result = new SuggestionResult(suggestions);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
