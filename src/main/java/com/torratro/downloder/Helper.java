/*
 * Holds the result list that the first search screen fills and SecondApiActivity shows. It also
 * turns an info hash and a name into a magnet link and hands that link to whatever app handles it.
 */
package com.torratro.downloder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Helper {
    /** Results of the last search, filled by SearchActivity and listed by SecondApiActivity. */
    public static List<SearchResultModel> searchResultModelsList = new ArrayList<>();

    /** Opens the torrent's magnet link in whatever app handles it. */
    public static void openMagnet(Context context, String infoHash, String name) {
        // Only the name is encoded, so "Big Buck Bunny 720p" becomes dn=Big%20Buck%20Bunny%20720p.
        // The hash goes in as given.
        Uri magnet = Uri.parse("magnet:?xt=urn:btih:" + infoHash + "&dn=" + Uri.encode(name));
        context.startActivity(new Intent(Intent.ACTION_VIEW, magnet));
    }
}
