// Stand-in for the Baidu location SDK's LocationClient. There is no positioning service here:
// start() posts one fix to the main thread for every registered listener. The fix is a fixed
// point read from a setting, so it can be changed per device / test.
//
// Setting: SharedPreferences file "baidu_location" of the application context, all strings:
//   "latitude"  - latitude in degrees,  default "29.5917"  (Chongqing University Town)
//   "longitude" - longitude in degrees, default "106.3054"
//   "district"  - district,             default "沙坪坝区"
//   "street"    - street,               default "大学城中路"
//   "describe"  - location description, default "在大学城附近"
// The fix has locType 161 (BDLocation.TypeNetWorkLocation). District and street are filled in
// only when the option asks for an address, the description only when it asks for one.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String PREFS = "baidu_location";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the client; one fix is then posted to the main thread. No-op when started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = readFix();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** The one place the "baidu_location" setting is read. */
    private BDLocation readFix() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        double latitude = parse(sp.getString("latitude", null), 29.5917);
        double longitude = parse(sp.getString("longitude", null), 106.3054);
        String district = null;
        String street = null;
        String describe = null;
        if (option.wantsAddress()) {
            district = sp.getString("district", "沙坪坝区");
            street = sp.getString("street", "大学城中路");
        }
        if (option.wantsLocationDescribe()) {
            describe = sp.getString("describe", "在大学城附近");
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude,
                district, street, describe);
    }

    private static double parse(String value, double fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
