// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    /**
     * Only stored; no controls are drawn.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

}
