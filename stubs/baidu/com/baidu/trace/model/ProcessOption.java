// Stand-in for the Baidu trace SDK's ProcessOption, written for this project. Of the options the
// stand-in applies only the denoising radius: with denoising on and radiusThreshold > 0, points
// whose accuracy radius is larger are left out of processed answers.
package com.baidu.trace.model;

public class ProcessOption {

    private boolean needDenoise;
    private boolean needVacuate;
    private boolean needMapMatch;
    private int radiusThreshold;
    private TransportMode transportMode = TransportMode.driving;

    public boolean isNeedDenoise() {
        return needDenoise;
    }

    public ProcessOption setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
        return this;
    }

    public boolean isNeedVacuate() {
        return needVacuate;
    }

    public ProcessOption setNeedVacuate(boolean needVacuate) {
        this.needVacuate = needVacuate;
        return this;
    }

    public boolean isNeedMapMatch() {
        return needMapMatch;
    }

    public ProcessOption setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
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

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public ProcessOption setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
        return this;
    }
}
