// Stand-in for the Baidu location SDK's LocationClientOption, written for this project.
package com.baidu.location;

public class LocationClientOption {

    /** Hight_Accuracy: GPS, then network. */
    public enum LocationMode {
        Hight_Accuracy
    }

    private int scanSpan = 0;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            scanSpan = other.scanSpan;
        }
    }

    /** Kept for the caller; GPS, then network, is read either way. */
    public void setLocationMode(LocationMode mode) {
    }

    /** Kept for the caller; positions are not shifted. */
    public void setCoorType(String coorType) {
    }

    /** Interval in ms between readings; below 1000 means one reading per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }

    /** Kept for the caller; GPS is read either way. */
    public void setOpenGps(boolean openGps) {
    }

    /** Kept for the caller; readings carry no address. */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /** Kept for the caller; readings carry no place description. */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    /** Kept for the caller; readings are sent every scanSpan ms either way. */
    public void setLocationNotify(boolean locationNotify) {
    }

    /** Kept for the caller; readings carry no direction. */
    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
