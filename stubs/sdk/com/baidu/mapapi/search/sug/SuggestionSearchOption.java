// Stand-in for the Baidu search SDK: a keyword to complete, within a city.
package com.baidu.mapapi.search.sug;

public final class SuggestionSearchOption {
    String city = "";
    String keyword = "";

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
