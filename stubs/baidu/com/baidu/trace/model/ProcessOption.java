// Stand-in for the Baidu trace SDK's ProcessOption, written for this project. Of the options the
// stand-in applies only the denoising radius: with denoising on and radiusThreshold > 0, points
// whose accuracy radius is larger are left out of processed answers.
package com.baidu.trace.model;

public class ProcessOption {

    private boolean needDenoise;
    private int radiusThreshold;

    public boolean isNeedDenoise() {
        return needDenoise;
    }

    public ProcessOption setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
        return this;
    }

    /** Kept for the caller. */
    public ProcessOption setNeedVacuate(boolean needVacuate) {
        return this;
    }

    /** Kept for the caller. */
    public ProcessOption setNeedMapMatch(boolean needMapMatch) {
        return this;
    }

    /** Metres; 0 keeps every point. */
    public int getRadiusThreshold() {
        return radiusThreshold;
    }

    public ProcessOption setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
        return this;
    }

    /** Kept for the caller. */
    public ProcessOption setTransportMode(TransportMode transportMode) {
        return this;
    }
}
