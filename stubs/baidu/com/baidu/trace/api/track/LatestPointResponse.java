// Stand-in for the Baidu trace SDK's LatestPointResponse, written for this project: only the
// type of OnTrackListener.onLatestPointCallback (the stand-in answers no latest-point queries).
package com.baidu.trace.api.track;

public class LatestPointResponse {

    private LatestPointResponse() {
    }
}
