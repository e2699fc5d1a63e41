/*
 * Builds PagerTabsActivity against a local HTTP server that answers Graph ids lookups, and
 * switches tabs through the ViewPager, whose page-change listener starts each tab's loading.
 * Requests-page HTML is handed straight to the fragment's HTMLOUT bridge, and the test polls until
 * the fragment's progress dialog closes. The WhatsApp tests register a contacts provider and
 * decide when the AsyncTask folder scan runs. Registry lists, dataLoaded, billing state, the app
 * list and graphUrl are static, so they are reset before and after each test.
 */
package com.velrovio.profile.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import play.billing.PlayBilling;

/** Tabs 2 to 5 of PagerTabsActivity: friend requests, Facebook, WhatsApp and more apps. */
@RunWith(RobolectricTestRunner.class)
public class TabsWebTest {
    /**
     * The server names id n with FIRST[n - 100001], so ids 100001 to 100008 map to Ann through
     * Hal. Any other id would make the handler throw.
     */
    static final String[] FIRST = { "Ann", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal" };
    /**
     * Static because Robolectric creates the provider itself, and the provider reads these rows
     * from here.
     */
    static final List<Object[]> contactRows = new ArrayList<>();

    /** Stand-in contacts provider: answers every query with contactRows. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored; every query returns the same four columns
         * with all rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
                    Phone.PHOTO_THUMBNAIL_URI, Phone.PHOTO_URI });
            for (Object[] row : contactRows) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    HttpServer graph;
    /**
     * Written from the server thread inside synchronized blocks.
     */
    final List<String> graphQueries = new ArrayList<>();
    /** For each name lookup, the rows that the requests list had been told of when it came. */
    final List<Integer> rowsShownAtLookup = new ArrayList<>();
    String savedGraphUrl;
    ActivityController<PagerTabsActivity> controller;
    PagerTabsActivity activity;
    Application app;

    @Before
    public void setUp() throws Exception {
        resetStatics();
        savedGraphUrl = StalkerRegistry.graphUrl;
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", ex -> {
            String q = ex.getRequestURI().getQuery();
            synchronized (graphQueries) {
                graphQueries.add(q);
                // Reads the requests list's count on the server thread at the moment of the
                // lookup. A value of 8 means the list already knew of every row before the names
                // were fetched.
                rowsShownAtLookup.add(activity.pagerAdapter.thirdTab.listView.getCount());
            }
            StringBuilder json = new StringBuilder("{");
            // Takes the text between "ids=" (4 characters) and the first '&'. An empty id list is
            // answered with {}.
            String ids = q.substring(4, q.indexOf('&'));
            for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
                if (json.length() > 1) json.append(',');
                json.append('"').append(id).append("\":{\"name\":\"")
                        .append(FIRST[Integer.parseInt(id) - 100001]).append(" Lee\"}");
            }
            byte[] body = json.append('}').toString().getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        graph.start();
        StalkerRegistry.graphUrl = "http://127.0.0.1:" + graph.getAddress().getPort() + "/";
        contactRows.clear();
        app = RuntimeEnvironment.getApplication();
        // Built after graphUrl points at the local server, so any lookup the tabs make reaches it.
        controller = Robolectric.buildActivity(PagerTabsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        graph.stop(0);
        StalkerRegistry.graphUrl = savedGraphUrl;
        // Undoes any executor override a test installed.
        ShadowPausedAsyncTask.reset();
        resetStatics();
    }

    static void resetStatics() {
        StalkerRegistry.admirers.clear();
        StalkerRegistry.stalkers.clear();
        StalkerRegistry.favorites.clear();
        StalkerRegistry.dataLoaded = false;
        PlayBilling.reset();
        StalkerUtils.appList.clear();
    }

    void show(PagerTabsActivity a, int tab) {
        // setCurrentItem fires onPageSelected, and idling runs whatever that posted.
        a.viewPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows tab 2 and hands it a requests page holding n requests, ids 100001 on. */
    FacebookFriendsFragment loadRequests(int n) throws Exception {
        show(activity, 2);
        StringBuilder page = new StringBuilder("<html><ul>");
        for (int i = 0; i < n; i++) {
            // Each request is an li of class friendBrowserListUnit holding an anchor with
            // data-profileid.
            page.append("<li class=\"friendBrowserListUnit\" id=\"r").append(i).append("\"><a data-profileid=\"")
                    .append(100001 + i).append("\" href=\"/profile\">Confirm request</a></li>");
        }
        return process(activity.pagerAdapter.thirdTab, page.append("</ul></html>").toString());
    }

    FacebookFriendsFragment process(FacebookFriendsFragment tab, String html) throws Exception {
        ((FacebookFriendsFragment.JsHtmlBridge) shadowOf(tab.webView).getJavascriptInterface("HTMLOUT"))
                .processHTML(html);
        // Polls every 5 ms for up to 10 s, idling the main looper each round so results posted
        // from background threads can close the dialog.
        for (long end = System.currentTimeMillis() + 10000; tab.progressDialog.isShowing(); Thread.sleep(5)) {
            assertTrue("requests page not processed in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    static String rowText(FacebookFriendsFragment tab, int row) {
        return ((TextView) tab.adapter.getView(row, null, tab.listView).findViewById(R.id.user_txtname))
                .getText().toString();
    }

    static String tapRow(FacebookFriendsFragment tab, int row) {
        // Taps with no row view. An AlertDialog afterwards means the store opened; any other
        // dialog is the profile, read by its text.
        tab.listView.performItemClick(null, row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? "store" : ((TextView) d.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void friendRequestsAreParsedNamedAndTapped() throws Exception {
        // Sharing is marked done, so rows 3 and 4 are flagged as the later check expects.
        new PreferenceStore(activity).setFbSharing(true);
        show(activity, 2);
        FacebookFriendsFragment tab = activity.pagerAdapter.thirdTab;
        // With dataLoaded false, the first show of tab 2 loads the requests URL behind a progress
        // dialog.
        assertEquals("https://facebook.com/friends/requests", shadowOf(tab.webView).getLastLoadedUrl());
        assertTrue(tab.progressDialog.isShowing());

        loadRequests(8);
        assertFalse(tab.progressDialog.isShowing());
        assertTrue(graphQueries.get(0).startsWith(
                "ids=100001,100002,100003,100004,100005,100006,100007,100008&"));
        assertEquals("rows reached the list before its notice", 8, (int) rowsShownAtLookup.get(0));
        StringBuilder flags = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            StalkerItem item = StalkerRegistry.admirers.get(i);
            assertEquals(String.valueOf(100001 + i), item.getDescription());
            assertEquals(FIRST[i] + " Lee", item.getTitle());
            assertEquals(FIRST[i], item.getLink());
            flags.append(item.flagged ? 'F' : '-');
        }
        assertEquals("FFFFF---", flags.toString()); // 0-2 always, 3-4 shared, 5-6 need a rating
        // Rows read as a 1-based number followed by the first name, or "Unlock" for a locked row.
        assertEquals("1 Ann", rowText(tab, 0));
        assertEquals("6 Unlock", rowText(tab, 5));

        assertEquals("Ann Lee", tapRow(tab, 0));
        assertEquals("store", tapRow(tab, 5));
        assertEquals("Unlock 15 people", ShadowAlertDialog.getLatestAlertDialog().getListView()
                .getAdapter().getItem(0).toString());
    }

    @Test
    public void requestsPageWithoutTheListSignsOut() throws Exception {
        // A stored user id gives the preferences file something that signing out must clear.
        new PreferenceStore(activity).setUserId("42");
        show(activity, 2);
        process(activity.pagerAdapter.thirdTab, "<html><body>Log in to Facebook</body></html>");
        assertTrue(app.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getAll().isEmpty());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLogInActivity.class.getName(), next.getComponent().getClassName());
        // A second start would mean the sign-out path ran twice.
        assertNull("login screen started twice", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestsPageTimersEndQuietlyWhenTheTabsClose() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on timer threads, which would not fail the test on their own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { synchronized (crashes) { crashes.add(e); } });
        try {
            show(activity, 2);
            FacebookFriendsFragment tab = activity.pagerAdapter.thirdTab;
            WebViewClient client = shadowOf(tab.webView).getWebViewClient();
            // Drives the page start and finish by hand so the fragment's timers begin, then
            // destroys the activity before they fire.
            client.onPageStarted(tab.webView, "https://facebook.com/friends/requests", null);
            client.onPageFinished(tab.webView, "https://facebook.com/friends/requests");
            controller.pause().stop().destroy();
            Thread.sleep(9500); // past the progress, scroll and 8.8 s page-read timers
            synchronized (crashes) { assertTrue(crashes.toString(), crashes.isEmpty()); }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void facebookTabLoadsBehindProgressUntilThePageFinishes() {
        // Tab 3 calls loadFacebook on every selection, not only the first.
        show(activity, 3);
        FacebookFragment tab = activity.pagerAdapter.fourthTab;
        assertEquals("https://m.facebook.com", shadowOf(tab.webView).getLastLoadedUrl());
        assertTrue(tab.progressDialog.isShowing());
        // Firing the page-finished callback directly closes the progress dialog.
        shadowOf(tab.webView).getWebViewClient().onPageFinished(tab.webView, "https://m.facebook.com/");
        assertFalse(tab.progressDialog.isShowing());
    }

    File addContacts() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (String name : new String[] { "Alice", "Bruno", "Chen", "Dalia", "Emil", "Farah", "Goran" }) {
            // Numbers are "+1555" followed by the name's length, e.g. "+15555" for Alice.
            contactRows.add(new Object[] { name, "+1555" + name.length(), null, null });
        }
        // Only Alice gets a photo file in this folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Profile Photos");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File photo = new File(dir, "Alice.jpg");
        assertTrue(photo.isFile() || photo.createNewFile());
        return photo;
    }

    @Test
    public void whatsAppTabListsContactsByFiveWithTheirPhotos() throws Exception {
        File photo = addContacts();
        List<Runnable> scans = new ArrayList<>();
        // Collects the AsyncTask runnables instead of running them, so the list can be checked
        // before the scan finishes.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        show(activity, 4);
        WhatsAppTabFragment tab = activity.pagerAdapter.fifthTab;
        assertTrue(tab.progressDialog.isShowing());
        // The first page shows five of the seven contacts.
        assertEquals(5, tab.listView.getAdapter().getCount());
        // the folder scan finishes after the list is shown
        for (Runnable scan : scans) scan.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab.progressDialog.isShowing());
        ProfileData alice = (ProfileData) tab.listView.getAdapter().getItem(0);
        assertEquals("Alice", alice.getName());
        assertEquals(photo.getAbsolutePath(), alice.getPhotoUri().toString());
        // A contact without a photo file gets a URI containing user_image.
        assertTrue(((ProfileData) tab.listView.getAdapter().getItem(1)).getPhotoUri().toString().contains("user_image"));
        tab.loadMoreView.performClick();
        // One load more brings the list to all seven contacts.
        assertEquals(7, tab.listView.getAdapter().getCount());
    }

    @Test
    public void whatsAppTabWithoutContactsSaysSo() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Runs the scan inline, so it has finished when the tab appears.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        show(activity, 4);
        assertEquals("No users available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // With no contacts, the list is never given an adapter.
        assertNull(activity.pagerAdapter.fifthTab.listView.getAdapter());
    }

    @Test
    public void moreAppsCardsOpenTheirStorePages() {
        show(activity, 5);
        ListView list = (ListView) activity.pagerAdapter.sixthTab.getView().findViewById(R.id.card_listView);
        // Header and footer views are subtracted to count only the cards.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int card = 0; card < 3; card++) {
            // The position is offset by the header count, and each card must open developerUrls at
            // its index.
            list.performItemClick(null, card + list.getHeaderViewsCount(), card);
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(StalkerUtils.developerUrls[card], open.getDataString());
        }
    }
}
