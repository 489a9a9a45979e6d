// Stand-in for Walle's channel reader (com.meituan.android.walle:library 1.1.6, not served). Walle
// reads the channel from the APK signing block; builds of this project write none, so there is no
// channel and getChannel returns null, as the real reader does for an APK without one.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
