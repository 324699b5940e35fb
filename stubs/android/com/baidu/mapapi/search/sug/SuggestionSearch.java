// Stand-in for the Baidu search SDK's place-name suggestion search. The app only creates one,
// so only the factory exists here.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }
}
