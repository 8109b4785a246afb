/*
 * Drives SearchActivity under Robolectric against the local test server set up by StubServerTest.
 * The tests cover launching, the back button, suggestions while typing, a search that opens the
 * list screen, the empty-box and offline checks, and the handover to the second engine when the
 * JSON search fails. SearchActivity.etSearch is static, so each read goes to the box of the
 * activity built most recently. That is why every test builds its activity before touching the
 * box.
 */
package com.torratro.downloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpExchange;
import com.torratro.downloder.jpa.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.StubServer;

public class SearchActivityTest extends StubServerTest {

    /**
     * The cast from Class.forName cannot be checked, so its warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void launcherOpensSearchScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest rather than named. The test
        // therefore also checks which activity the manifest marks as the entry point.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launcher).setup().get();
        assertTrue(activity.findViewById(R.id.etSearch).isShown());
        assertTrue(activity.findViewById(R.id.btnSearch).isShown());
        // Robolectric starts with a connected network, so both banner containers are expected to
        // hold an AdView as their first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.fb_banner)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.fb_banner1)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backImageClosesScreen() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingFillsDropdownWithMatchingNamesOnly() throws Exception {
        Robolectric.buildActivity(SearchActivity.class).setup();
        // Taken before typing, so that any worker thread the keystrokes start would push the count
        // above this value.
        int threads = Thread.activeCount();
        SearchActivity.etSearch.setText("ub");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Suggestions arrive asynchronously; the dropdown adapter stays null until the
                // first answer is applied.
                return SearchActivity.etSearch.getAdapter() != null;
            }
        });
        final ListAdapter first = SearchActivity.etSearch.getAdapter();
        // The test server returns names that start with the typed prefix, ignoring case. Two of
        // its names start with "ub".
        assertEquals(2, first.getCount());
        assertEquals("Ubuntu 24.04 Server arm64", first.getItem(1));

        // "zz" starts no name, so the answer has an empty list and the box must get a new, empty
        // adapter.
        SearchActivity.etSearch.setText("zz");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for a different adapter object, since each answer installs a new one
                // rather than changing the first.
                return SearchActivity.etSearch.getAdapter() != first;
            }
        });
        assertEquals(0, SearchActivity.etSearch.getAdapter().getCount());
        // Keystrokes share the screen's request queue and start no threads.
        assertTrue(Thread.activeCount() <= threads);
    }

    @Test
    public void searchListsMatchesAndRowOpensMagnet() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Mixed case checks that matching ignores case. The test server keeps names that contain
        // every query word, and two names contain both "big" and "buck".
        SearchActivity.etSearch.setText("BIG buck");
        activity.findViewById(R.id.btnSearch).performClick();
        // The search runs asynchronously, so the test polls for the started intent instead of
        // reading it once.
        Intent started = nextStarted(activity);
        assertEquals(SecondApiActivity.class.getName(), started.getComponent().getClassName());

        // The list screen is built from the captured intent. It shows
        // Helper.searchResultModelsList, which the search has just filled.
        SecondApiActivity list = Robolectric.buildActivity(SecondApiActivity.class, started).setup().get();
        ListView lvResult = list.findViewById(R.id.lvResult);
        assertEquals(2, lvResult.getCount());
        // A null convertView makes the adapter inflate a fresh row, so the name read is the one
        // getView sets for position 1.
        TextView name = lvResult.getAdapter().getView(1, null, lvResult).findViewById(R.id.tvName);
        assertEquals("Big Buck Bunny 720p", name.getText().toString());

        shadowOf(lvResult).performItemClick(1);
        Intent magnet = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magnet.getAction());
        // The hash is copied as is, and the name's spaces are encoded as %20 in dn.
        assertEquals(Uri.parse("magnet:?xt=urn:btih:021532EAD1980B18A2648809D7F3C6F2BE910624&dn=Big%20Buck%20Bunny%20720p"), magnet.getData());
    }

    @Test
    public void searchSendsNothingForEmptyBoxOrOffline() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The box is still empty here, so the click must set this error on it rather than search.
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please Enter Search", SearchActivity.etSearch.getError().toString());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Constants.isOnline returns false for activities built from now
        // on.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The activity is rebuilt after going offline, and its banner container is expected to
        // stay empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fb_banner)).getChildCount());
        SearchActivity.etSearch.setText("sintel");
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // Nothing may be started offline, checked directly and not by polling.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedSearchOpensSecondEngineWithQuery() throws Exception {
        // Answers every request with 200 and "{}", which is valid JSON but has no result or items.
        // The 2 is that body's byte length.
        StubServer unreadable = new StubServer() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("{}".getBytes());
                exchange.close();
            }
        };
        // Covers two failures: a 404, because the main server answers any path outside its three
        // routes with Not found, and a readable but unusable body.
        for (String url : new String[] {server.url() + "missing/", unreadable.url()}) {
            // searchUrl is static; the next test's @Before resets it.
            Constants.searchUrl = url;
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            SearchActivity.etSearch.setText("tears of steel");
            activity.findViewById(R.id.btnSearch).performClick();
            Intent started = nextStarted(activity);
            assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
            // The typed query is handed to SearchResultActivity under the "name" extra.
            assertEquals("tears of steel", started.getStringExtra("name"));
            // Whatever dialog was shown last must be closed once the handover happens.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // This second server was started by the test itself, so stopServer does not know about it
        // and it is stopped here.
        unreadable.stop();
    }
}
