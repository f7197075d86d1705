// Stand-in for the Baidu search SDK: geocoding answered from the backend stand-in's known places (Places): an address is found at the place that best matches it, none when no place does; a point gets the address of the nearest place. Delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final String address = option.city + option.address;
        JSONObject query = new JSONObject();
        query.put("address", address);
        Places.ask(query, new Places.Answer() {
            @Override
            public void places(JSONArray places) {
                JSONObject p = places == null || places.isEmpty() ? null : places.getJSONObject(0);
                if (listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult(p == null ? null : new LatLng(p.getDoubleValue("latitude"), p.getDoubleValue("longitude")), address));
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        JSONObject query = new JSONObject();
        query.put("latitude", option.location.latitude);
        query.put("longitude", option.location.longitude);
        Places.ask(query, new Places.Answer() {
            @Override
            public void places(JSONArray places) {
                JSONObject p = places == null || places.isEmpty() ? null : places.getJSONObject(0);
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, p == null ? null
                            : p.getString("province") + p.getString("city") + p.getString("district") + p.getString("street")));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
