// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): what a
// LocationClient listener receives, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Reports whether the device is on a Wi-Fi hotspot. The stand-in client has no such check and
     * never calls it.
     */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
