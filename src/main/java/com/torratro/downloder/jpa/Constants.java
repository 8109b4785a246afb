/*
 * Keeps the service addresses as public static fields that are read each time a request is built,
 * so a change takes effect on the next call. It also answers whether a network is connected.
 */
package com.torratro.downloder.jpa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Addresses of the services the app calls, and the network check. The addresses are settings so
 * that tests and runs can point them at another server.
 */
public class Constants {
    /** Suggestion service; the typed prefix is appended. */
    public static String suggestUrl = "http://suggestqueries.google.com/complete/search?client=firefox&q=";
    /** JSON search service; the form-encoded query is appended. */
    public static String searchUrl = "https://idope.se/search/";
    /** The second engine's site; Jpa asks its q.php. */
    public static String siteUrl = "https://apibay.org/";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network. The null check turns
        // that case into false rather than a NullPointerException.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
