// Stand-in for the Baidu search SDK's SearchResult, written for this project.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /** Found. */
        NO_ERROR,
        /** Nothing found for the query. */
        RESULT_NOT_FOUND,
        /** The lookup failed (the geocoder service or its network). */
        NETWORK_ERROR,
        /** The search could not run: no context (SDKInitializer.initialize not called). */
        PERMISSION_UNFINISHED
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
