// Stand-in for AMap's AMapLocationListener (the served AMap SDK needs AMap's servers, which can't be had here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
