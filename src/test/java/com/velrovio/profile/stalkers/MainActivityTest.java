/*
 * Runs MainActivity end to end under Robolectric, with a local HTTP server answering the Graph ids
 * lookup. Each test feeds a built home page straight into the HTMLOUT bridge, then checks the
 * registry lists, the queries the server received and the main list. The AsyncTask executor is
 * made inline and the main looper idled, so parsing, the lookups and onPostExecute have all
 * finished before any assertion. The registry lists, graphUrl and visibleLimit are static, so they
 * are reset around every test; otherwise one test's people or limit would leak into the next.
 */
package com.velrovio.profile.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    HttpServer graph;
    /**
     * Synchronized because the server handles requests on its own thread while the test reads the
     * list.
     */
    List<String> graphQueries = Collections.synchronizedList(new ArrayList<String>());

    /** A Graph ids lookup on this machine: each id is named "First<id> Last". */
    @Before
    public void startGraph() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when graphUrl is set.
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            graphQueries.add(query);
            StringBuilder json = new StringBuilder("{");
            // Extracts the ids parameter and splits it on commas. The query
            // "ids=501,502&access_token=token1" is answered with {"501":{"name":"First501
            // Last"},"502":{"name":"First502 Last"}}.
            for (String id : query.replaceAll(".*ids=([^&]*).*", "$1").split(",")) {
                // A comma is written only once the builder holds more than the opening brace.
                json.append(json.length() > 1 ? "," : "").append('"').append(id).append("\":{\"name\":\"First").append(id).append(" Last\"}");
            }
            byte[] body = json.append('}').toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        graph.start();
        StalkerRegistry.graphUrl = "http://127.0.0.1:" + graph.getAddress().getPort() + "/";
        // visibleLimit is static, so a previous test's load-more clicks would otherwise start this
        // test at 20 or 30.
        MainActivity.visibleLimit = 10;
    }

    @After
    public void stopGraph() {
        graph.stop(0);
        StalkerRegistry.graphUrl = "https://graph.facebook.com/";
        StalkerRegistry.stalkers.clear();
        StalkerRegistry.favorites.clear();
    }

    /** Opens MainActivity and hands the home page to its HTMLOUT interface. */
    private MainActivity loadHomePage(String html) throws Exception {
        // The token is stored before the activity is built, so every lookup query ends with
        // access_token=token1, as checked later.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setFacebookToken("token1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs onCreate, and the empty registry makes it load the home page.
        assertEquals("https://www.facebook.com/", shadowOf(activity.webView).getLastLoadedUrl());
        MainActivity.JsHtmlBridge bridge = (MainActivity.JsHtmlBridge) shadowOf(activity.webView).getJavascriptInterface("HTMLOUT");
        // With an inline executor, doInBackground and its real HTTP calls finish inside
        // processHTML. Idling the main looper then delivers onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        bridge.processHTML(html);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Writes one div per id, both ends included, so page(501, 525) holds 25 ids.
     */
    private static String page(int from, int to) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int id = from; id <= to; id++) {
            html.append("<div data-profileid=\"").append(id).append("\">x</div>");
        }
        return html.append("</body></html>").toString();
    }

    @Test
    public void homePageFillsTheListsAndTheMainListShowsThemByTen() throws Exception {
        MainActivity activity = loadHomePage(page(501, 525));

        assertEquals(25, StalkerRegistry.stalkers.size());
        HashSet<String> favoriteIds = new HashSet<String>();
        for (int i = 0; i < 25; i++) {
            StalkerItem person = StalkerRegistry.stalkers.get(i);
            assertEquals(String.valueOf(501 + i), person.getDescription());
            assertEquals(i, person.getLevel());
            assertEquals("First" + (501 + i) + " Last", person.getTitle());
            assertEquals("First" + (501 + i), person.getLink());
            StalkerItem favorite = StalkerRegistry.favorites.get(i);
            assertEquals(i, favorite.getLevel());
            assertEquals("First" + favorite.getDescription() + " Last", favorite.getTitle());
            // Favorites must be separate objects, not the entries of stalkers.
            assertNotSame(StalkerRegistry.stalkers.get(Integer.parseInt(favorite.getDescription()) - 501), favorite);
            favoriteIds.add(favorite.getDescription());
        }
        // 25 distinct ids show that favorites is a permutation of the same people.
        assertEquals(25, favoriteIds.size());
        assertTrue(graphQueries.get(0).endsWith("&access_token=token1"));

        ListView list = (ListView) activity.findViewById(R.id.player_list5);
        // Only the first 10 rows are shown, from the starting visibleLimit.
        assertEquals(10, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_txtname);
        assertEquals("First501 Last", name.getText().toString());

        TextView loadMore = (TextView) activity.findViewById(R.id.text_load_more);
        loadMore.performClick();
        assertEquals(20, list.getAdapter().getCount());
        loadMore.performClick();
        // The limit becomes 30, but only 25 rows exist, so the count stops at 25.
        assertEquals(25, list.getAdapter().getCount());
        // 30 is not below 25, so this click shows the message instead.
        loadMore.performClick();
        assertEquals("No more users available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.findViewById(R.id.open_tabs).performClick();
        assertEquals(PagerTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachIdOnceAtMostTwoHundredNamedFiftyARequest() throws Exception {
        // The three leading ids repeat in the second block, so dedup keeps ids 1 to 200, which
        // makes four lookups of 50.
        loadHomePage(page(1, 3) + page(1, 230));

        assertEquals(200, StalkerRegistry.stalkers.size());
        assertEquals("1", StalkerRegistry.stalkers.get(0).getDescription());
        assertEquals("200", StalkerRegistry.stalkers.get(199).getDescription());
        assertEquals(200, StalkerRegistry.favorites.size());
        assertEquals(4, graphQueries.size());
        for (String query : graphQueries) {
            assertEquals(50, query.replaceAll(".*ids=([^&]*).*", "$1").split(",").length);
        }
        assertEquals("First200 Last", StalkerRegistry.stalkers.get(199).getTitle());
    }

    @Test
    public void pageWithoutIdsLeavesTheListsEmpty() throws Exception {
        // With no ids, no lookup is made and both lists stay empty.
        MainActivity activity = loadHomePage("<html><body>Log in</body></html>");

        assertTrue(StalkerRegistry.stalkers.isEmpty());
        assertTrue(StalkerRegistry.favorites.isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.player_list5)).getAdapter().getCount());
    }
}
