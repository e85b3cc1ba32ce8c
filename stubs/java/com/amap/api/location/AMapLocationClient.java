// Stand-in for AMap's AMapLocationClient: the served SDK needs AMap's servers to locate and find the address. This
// one takes the fix from Android's LocationManager and the city from its Geocoder; error 12 no permission, 13 no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final long TIMEOUT_MS = 30000;
    private final Context mContext;
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            report(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            mManager.removeUpdates(mUpdates);
            mListener.onLocationChanged(new AMapLocation(13, "no location fix"));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        List<String> providers = new ArrayList<>();
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mManager.isProviderEnabled(p)) providers.add(p);
        }
        if (providers.isEmpty()) {
            mListener.onLocationChanged(new AMapLocation(13, "no location provider is enabled"));
            return;
        }
        try {
            if (!mOption.mOnceLocationLatest) { // a fix the device already has will do
                Location last = null;
                for (String p : providers) {
                    Location l = mManager.getLastKnownLocation(p);
                    if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                }
                if (last != null) {
                    report(last);
                    if (mOption.mOnceLocation) return;
                }
            }
            for (String p : providers) mManager.requestLocationUpdates(p, 2000, 0, mUpdates, Looper.getMainLooper());
            if (mOption.mOnceLocation) mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        } catch (SecurityException e) {
            mListener.onLocationChanged(new AMapLocation(12, "location permission is missing"));
        }
    }

    private void report(Location fix) {
        if (mOption.mOnceLocation) {
            mManager.removeUpdates(mUpdates);
            mHandler.removeCallbacks(mTimeout);
        }
        AMapLocation location = new AMapLocation(fix);
        if (mOption.mNeedAddress) {
            try {
                List<Address> found = new Geocoder(mContext, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (a.getAdminArea() != null) location.mProvince = a.getAdminArea();
                    if (a.getLocality() != null) location.mCity = a.getLocality();
                }
            } catch (IOException ignored) {
                // no address service: the fix comes without province and city
            }
        }
        mListener.onLocationChanged(location);
    }
}
