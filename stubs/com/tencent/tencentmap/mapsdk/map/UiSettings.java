// Stand-in for the Tencent map SDK UiSettings (the map draws no controls, so settings are ignored).
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    public void setScaleViewPosition(int position) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
