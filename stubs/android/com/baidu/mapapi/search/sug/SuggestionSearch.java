// Stand-in for the Baidu search SDK's place-name suggestion search. The app only creates one and
// destroys it, so only those calls exist here.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void destroy() {
    }
}
