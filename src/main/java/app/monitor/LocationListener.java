package app.monitor;

import android.location.Location;

public interface LocationListener {
    /**
     * Called with each new location and an integer type supplied by the caller.
     */
    void onLocationChanged(Location location, int type);
}
