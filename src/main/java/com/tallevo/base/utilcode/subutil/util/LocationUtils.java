/*
 * Checks whether the GPS provider is enabled through the system LocationManager, reached via the
 * context that utilcode's Utils holds.
 */
package com.tallevo.base.utilcode.subutil.util;

import android.content.Context;
import android.location.LocationManager;

import com.blankj.utilcode.util.Utils;

/**
 * The member of utilcode's subutil LocationUtils that the app calls.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        // A null location service counts as disabled rather than throwing.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
