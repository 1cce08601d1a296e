/*
 * Gets one location fix when the activity is created and saves it through SpUtils for other
 * screens to read. onCreate calls locate at once if fine or coarse permission is already held;
 * otherwise it asks for both, and onRequestPermissionsResult calls locate when either is granted.
 * locate uses a cached fix, GPS first and then network, or else asks the enabled provider for a
 * single update on the main looper. onLocation saves latitude and longitude, reverse-geocodes on a
 * background thread, then posts the two completion hooks back to the UI thread. onDestroy cancels
 * a single update that is still pending.
 */
package com.elletix.refinedtaste.mvp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elletix.refinedtaste.utils.SpUtils;

import java.util.List;

/**
 * 打开页面时定位一次，把经纬度和省市区写入 SpUtils，然后回调 onLocationFinished
 */
public abstract class MVPLocateActivity<V extends MvpView, P extends BasePresenter<V>> extends MVPBaseActivity<V, P> {

    /**
     * Request code that ties the permission result back to this class's own request.
     */
    private static final int REQUEST_LOCATION = 1001;
    /**
     * Set only when a live update was requested, so onDestroy can cancel that same request.
     */
    private LocationListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If both permissions are denied, or the result is for another request code, nothing is
        // located and neither completion hook is called.
        if (requestCode == REQUEST_LOCATION) {
            // 精确或大致位置，授予其一即可定位
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    locate();
                    return;
                }
            }
        }
    }

    /**
     * Reached only after a permission check passed or a grant arrived, which is what the
     * suppression relies on.
     */
    @SuppressWarnings("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // A cached fix is used at once with no check on its age; GPS is tried before network.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocation(last);
                return;
            }
        }
        // Prefers GPS when it is enabled; if neither provider is enabled the next line returns and
        // no completion hook ever fires.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) return;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocation(location);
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
        // The main looper makes onLocationChanged run on the UI thread, and the request ends after
        // one fix.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        // 离开页面时还没定到位，就不再等这次定位
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (listener != null && manager != null) manager.removeUpdates(listener);
        super.onDestroy();
    }

    private void onLocation(final Location location) {
        // Stored as strings, e.g. 31.2304 becomes "31.2304", so reads need a String default.
        SpUtils.put("latitude", String.valueOf(location.getLatitude()));
        SpUtils.put("longitude", String.valueOf(location.getLongitude()));
        // 反查地址可能要联网，在后台线程做，完成后回到主线程回调
        new Thread(() -> {
            try {
                // Asks for at most one result, so only the first match is used.
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Missing fields are saved as empty strings, so all three keys are rewritten
                    // whenever an address is found; when none is found, earlier values stay.
                    SpUtils.put("province", nonNull(address.getAdminArea()));
                    SpUtils.put("city", nonNull(address.getLocality()));
                    SpUtils.put("area", nonNull(address.getSubLocality()));
                }
            } catch (Exception ignored) {
                // 无法反查地址时只保留经纬度
            }
            runOnUiThread(() -> {
                // The activity may be gone when geocoding returns, so both hooks are skipped
                // rather than run on a destroyed screen.
                if (isDestroyed()) return;
                // Both hooks are called, in this order, so a subclass may override either one.
                onLocationFinished();
                onLocate();
            });
        }).start();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** 定位完成 */
    protected void onLocationFinished() {
    }

    /** 定位完成（同 onLocationFinished） */
    protected void onLocate() {
    }
}
