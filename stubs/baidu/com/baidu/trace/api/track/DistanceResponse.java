// Stand-in for the Baidu trace SDK's DistanceResponse, written for this project: only the type
// of OnTrackListener.onDistanceCallback (the stand-in answers no distance queries).
package com.baidu.trace.api.track;

public class DistanceResponse {

    private DistanceResponse() {
    }
}
