// Stand-in for the Baidu search SDK: suggests the backend stand-in's known places (Places) whose name or address holds the keyword; no suggestion when none does. Delivered on the main thread.
package com.baidu.mapapi.search.sug;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        JSONObject query = new JSONObject();
        // Only the keyword is sent and the option's city is ignored, whereas the real SDK keeps
        // suggestions to that city.
        query.put("keyword", option.keyword);
        Places.ask(query, new Places.Answer() {
            @Override
            public void places(JSONArray places) {
                List<SuggestionResult.SuggestionInfo> suggestions = null;
                if (places != null && !places.isEmpty()) {
                    suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
                    for (int i = 0; i < places.size(); i++) {
                        JSONObject p = places.getJSONObject(i);
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = p.getString("name");
                        info.city = p.getString("city");
                        info.district = p.getString("district");
                        info.pt = new LatLng(p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
                        suggestions.add(info);
                    }
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(suggestions));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
