// Stand-in for the Baidu trace SDK's OnTrackListener, written for this project. Answers come on
// the main thread; override the ones wanted.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {

    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
