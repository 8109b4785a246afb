/*
 * Fetches the second engine's results for a query and publishes them through static state.
 * ResultAdapter.modelArrayList is pointed at a new list, each parsed Torrent is appended, and
 * SearchResultActivity.resultActivity is asked to set up its adapter after each one.
 * resultActivity must therefore be set before Search runs.
 */
package com.torratro.downloder.jpa;

import com.torratro.downloder.SearchResultActivity;
import com.torratro.downloder.adapters.ResultAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The second search engine. Search asks the site's q.php and hands each result to
 * SearchResultActivity.resultActivity as it is added to ResultAdapter.modelArrayList.
 */
public class Jpa {

    /**
     * Runs the query; blocks, so call it off the main thread. An empty answer calls noData(). An
     * unreachable site or an answer that is not a JSON array of results throws IOException.
     */
    public static void Search(Query query) throws IOException {
        // The query text goes into the address unchanged, so the caller must URL-encode it. The
        // stream opens before anything else, so a connection failure throws IOException with the
        // old list untouched.
        Scanner body = new Scanner(new URL(Constants.siteUrl + "q.php?q=" + query.getText()).openStream(), "UTF-8");
        // The list is replaced before parsing. If this answer fails partway, the earlier search's
        // rows are already gone and only the items read so far remain.
        ResultAdapter.modelArrayList = new ArrayList<>();
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body. An empty body makes next() throw NoSuchElementException, which is rethrown
            // below. "[]" parses, leaves the list empty and reaches noData.
            JSONArray items = new JSONArray(body.useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // getString and getLong throw JSONException when a key is missing or a value
                // cannot be converted. The whole search then fails as an IOException, with earlier
                // items kept.
                ResultAdapter.modelArrayList.add(new Torrent(item.getString("name"), item.getString("info_hash"),
                        item.getLong("seeders"), item.getLong("leechers"), item.getLong("size")));
                // Called once per added item, so three results mean three setUpAdapter calls, each
                // seeing one more row.
                SearchResultActivity.resultActivity.setUpAdapter();
            }
        } catch (JSONException | NoSuchElementException e) {
            throw new IOException(e);
        } finally {
            // Closing in finally releases the connection's stream even when parsing throws.
            body.close();
        }
        // Reached only when parsing did not throw.
        if (ResultAdapter.modelArrayList.isEmpty()) {
            SearchResultActivity.resultActivity.noData();
        }
    }
}
