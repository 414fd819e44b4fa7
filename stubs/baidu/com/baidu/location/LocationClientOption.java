// Stand-in for the Baidu location SDK's LocationClientOption, written for this project.
package com.baidu.location;

public class LocationClientOption {

    /** Hight_Accuracy: GPS, then network; Battery_Saving: network only; Device_Sensors: GPS only. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean openGps = false;
    private boolean isNeedAddress = false;
    private boolean isNeedLocationDescribe = false;
    private boolean locationNotify = false;
    private boolean needDeviceDirect = false;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            locationMode = other.locationMode;
            coorType = other.coorType;
            scanSpan = other.scanSpan;
            openGps = other.openGps;
            isNeedAddress = other.isNeedAddress;
            isNeedLocationDescribe = other.isNeedLocationDescribe;
            locationNotify = other.locationNotify;
            needDeviceDirect = other.needDeviceDirect;
        }
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** Recorded and reported back in BDLocation.getCoorType(); positions are not shifted. */
    public void setCoorType(String coorType) {
        if (coorType != null) {
            this.coorType = coorType;
        }
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval in ms between readings; below 1000 means one reading per start()/requestLocation(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Kept for the caller; the mode decides the providers (GPS is read in Hight_Accuracy and Device_Sensors). */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** Whether each reading carries an address from android.location.Geocoder. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    /** Whether each reading carries a short place description (the Geocoder's feature name). */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public boolean isNeedLocationDescribe() {
        return isNeedLocationDescribe;
    }

    /** Kept for the caller; readings are sent every scanSpan ms either way. */
    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }

    /** Kept for the caller; the direction comes from the fix's bearing when it has one. */
    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public boolean isNeedDeviceDirect() {
        return needDeviceDirect;
    }
}
