// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, not served). The app shows no
// map view, so there is no map engine to start; only the location stand-in (com.baidu.location) works.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * Does nothing; the Baidu SDK needs this call to set up its map engine before any map view is
     * created.
     */
    public static void initialize(Context context) {
    }
}
