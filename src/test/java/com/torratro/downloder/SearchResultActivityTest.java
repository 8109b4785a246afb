/*
 * Checks SearchResultActivity, the second engine's screen, against the test server's q.php.
 * Results must be listed and open their magnet links, and a later search must list only its own
 * rows. No match, an unreadable answer and an unreachable site must each send the browser to a web
 * search and close the screen.
 */
package com.torratro.downloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torratro.downloder.jpa.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SearchResultActivityTest extends StubServerTest {

    /** Starts the second engine's screen as SearchActivity does, with the query typed in its box. */
    static SearchResultActivity open(String query) {
        Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity.etSearch.setText(query);
        // Uses the same "name" extra that SearchActivityTest expects SearchActivity to send.
        Intent intent = new Intent().putExtra("name", query);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /**
     * Waits until an adapter is set and exactly rows child views are laid out. getChildCount
     * counts only attached views, so this holds only for lists short enough to fit.
     */
    static RecyclerView listOnceFilled(SearchResultActivity activity, final int rows) throws Exception {
        final RecyclerView rcResult = activity.findViewById(R.id.rcResult);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checking the count as well as the adapter avoids reading rows before the last
                // setUpAdapter has bound them all.
                return rcResult.getAdapter() != null && rcResult.getChildCount() == rows;
            }
        });
        return rcResult;
    }

    @Test
    public void matchesAreListedAndRowOpensMagnet() throws Exception {
        SearchResultActivity activity = open("ubuntu 24.04");
        RecyclerView rcResult = listOnceFilled(activity, 2);
        assertEquals("Ubuntu 24.04 Desktop amd64", ((TextView) rcResult.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Both words of "ubuntu 24.04" appear in exactly two names. Row 1 shows ResultAdapter's
        // "Leechers: " label with that torrent's count.
        assertEquals("Leechers: 12", ((TextView) rcResult.getChildAt(1).findViewById(R.id.tvLeechers)).getText().toString());

        rcResult.getChildAt(1).performClick();
        Intent magnet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magnet.getAction());
        assertEquals(Uri.parse("magnet:?xt=urn:btih:A41E68DE243F0F570B0790E46D40D5C2CF4A7B36&dn=Ubuntu%2024.04%20Server%20arm64"), magnet.getData());

        // A later search lists only its own results.
        rcResult = listOnceFilled(open("sintel"), 1);
        assertEquals("Sintel 4K", ((TextView) rcResult.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    static void assertBrowserFallback(SearchResultActivity activity, String query) throws Exception {
        Intent browser = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The expected address has literal quotes, two spaces between the keywords, and the query
        // run through Uri.encode, so "nothing like this" ends as nothing%20like%20this.
        assertEquals("https://www.google.com/search?q=\"torrent\"  \"Magnet\" " + Uri.encode(query), browser.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no data found on torrent search engine"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMatchSendsBrowserToWebSearchAndCloses() throws Exception {
        assertBrowserFallback(open("nothing like this"), "nothing like this");
    }

    @Test
    public void unreachableSiteOrBadAnswerFallsBackToBrowser() throws Exception {
        // The request now goes to /search/q.php. The server answers that path with its search
        // service's JSON object, which Jpa cannot parse as an array, so it fails with IOException.
        Constants.siteUrl = server.url() + "search/";
        assertBrowserFallback(open("sintel"), "sintel");

        Constants.siteUrl = server.url();
        // With the server stopped, opening the connection is refused, and that IOException must
        // lead to the same fallback.
        server.stop();
        assertBrowserFallback(open("sintel"), "sintel");
    }
}
