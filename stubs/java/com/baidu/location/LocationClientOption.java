// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): which device
// providers LocationClient uses and how often it reports.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /**
     * Report interval in ms; below 1000 the client reports one fix per start / requestLocation.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
