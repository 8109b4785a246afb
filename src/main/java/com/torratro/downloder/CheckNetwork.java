/*
 * Reports whether the device has a connected network by delegating to Constants.isOnline.
 */
package com.torratro.downloder;

import android.content.Context;

import com.torratro.downloder.jpa.Constants;

public class CheckNetwork {
    public static boolean isInternetAvailable(Context context) {
        return Constants.isOnline(context);
    }
}
