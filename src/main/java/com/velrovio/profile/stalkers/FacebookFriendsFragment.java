package com.velrovio.profile.stalkers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.natasa.progressviews.CircleProgressBar;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import static com.velrovio.profile.stalkers.StalkerRegistry.admirers;

/**
 * Fragment that loads the friend requests page in a WebView and pulls its HTML through a
 * JavaScript bridge. It parses profile ids into StalkerItems appended to the shared admirers list,
 * then asks the graph URL for their names. collecting lets the HTML capture fire once per load;
 * pageStarted starts the progress timer once per load; scrollStarted schedules scrolling and
 * capture once per view.
 */
public class FacebookFriendsFragment extends Fragment {
    PreferenceStore settings;
    WebView webView;
    FriendsHtmlParser friendsLoader;

    private CircleProgressBar progressBar;
    ScrollView scrollView;
    List<String> requestIds;
    List<String> requestNames;
    Dialog progressDialog;
    public ListView listView;
    public SimpleStalkerAdapter adapter;
    SimpleFacebook simpleFacebook;
    PagerTabsActivity activity;

    boolean loadCancelled = false;
    boolean friendsLoaded = false;
    boolean htmlReceived = false;
    /**
     * Optional minus, digits, optional fraction: "1000123" matches, "abc" does not. Used to check
     * an item's description holds a numeric id before its names are requested.
     */
    String numericIdPattern = "-?\\d+(\\.\\d+)?";
    boolean pageStarted = false;
    boolean scrollStarted = false;
    boolean collecting = false;
    View rootView;

    /**
     * The result is cast to String, so any other result type throws. The adapter refresh goes to
     * the UI thread, where list changes must happen.
     */
    OnPublishListener publishListener = new OnPublishListener() {
        @Override
        public void onComplete(Object result) {
            onFacebookCall((String) result);
        }

        public void onFacebookCall(String response) {
            Log.e("facebok", "facebook call");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    settings.setFbSharing(true);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_know_people, null);
        friendsLoaded = false;
        loadCancelled = false;
        scrollStarted = false;
        htmlReceived = false;
        pageStarted = false;
        collecting = false;
        requestIds = new ArrayList<String>();
        requestNames = new ArrayList<String>();
        settings = new PreferenceStore(getActivity());
        simpleFacebook = SimpleFacebook.getInstance(getActivity());
        webView = (WebView) rootView.findViewById(R.id.webview_know);
        friendsLoader = new FriendsHtmlParser();
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_facebook_friend);
        activity = (PagerTabsActivity) getActivity();
        listView = (ListView) rootView.findViewById(R.id.player_list5);
        adapter = new SimpleStalkerAdapter(activity, admirers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tiers: positions 0-2 always open; 3-14 need isPurchasePeople, 15-24
                // isPurchasePeople25, 25 and up isPurchasePeople50. Otherwise the store opens,
                // e.g. position 20 with only the first purchase.
                StalkerItem stalkerItem = admirers.get(position);
                if (position < 3) {
                    showUserDialog(R.style.thirdanimation, stalkerItem);
                } else if (position < 15) {
                    if (settings.isPurchasePeople()) {
                        showUserDialog(R.style.thirdanimation, stalkerItem);
                    } else {
                        activity.showStrangersStore();
                    }
                } else if (position < 25) {
                    if (settings.isPurchasePeople25()) {
                        showUserDialog(R.style.thirdanimation, stalkerItem);
                    } else {
                        activity.showStrangersStore();
                    }
                } else if (position >= 25) {
                    if (settings.isPurchasePeople50()) {
                        showUserDialog(R.style.thirdanimation, stalkerItem);
                    } else {
                        activity.showStrangersStore();
                    }
                }
            }
        });

        return rootView;
    }

    private void showUserDialog(int animation, StalkerItem stalkerItem) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_user_new);
        // The animation style goes into the window attributes before show() so it applies to this
        // dialog's entrance.
        dialog.getWindow().getAttributes().windowAnimations = animation;
        final ImageView image = (ImageView) dialog.findViewById(R.id.image);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Log.e("id", "id" + stalkerItem.getLevel());
        Picasso.with(activity).load(stalkerItem.getImageUrl()).into(image);
        text.setText(stalkerItem.getTitle());
        dialog.show();
    }

    //This method loads the friend requests page whose HTML is parsed for facebook profile ids
    public void loadFriendsPage() {
        progressDialog = createProgressDialog();
        progressDialog.show();
        // The user agent is set before loadUrl so the first request already carries it. JavaScript
        // must stay enabled for the HTMLOUT bridge.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new FriendsWebViewClient());
        // "HTMLOUT" must match the name used in the javascript: URL run from onPageFinished.
        webView.addJavascriptInterface(new JsHtmlBridge(), "HTMLOUT");

        // On API 10 and below nothing is loaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            requestIds.clear();
            requestNames.clear();
            // pageStarted is cleared so the progress timer restarts for this load; collecting is
            // set so the delayed capture fires once.
            pageStarted = false;
            collecting = true;
            webView.loadUrl("https://facebook.com/friends/requests");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so SimpleFacebook's login and publish flows receive their results.
        simpleFacebook.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Not cancelable, so the user cannot dismiss it mid-load. The progressBar field set here is
     * the one every timer and task updates, starting at 10%.
     */
    public Dialog createProgressDialog() {
        Dialog mProgressDialog = new Dialog(getActivity());
        mProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        progressBar = (CircleProgressBar) mProgressDialog.findViewById(R.id.segment_bar);
        progressBar.setProgress(10);
        progressBar.setWidth(200);
        progressBar.setWidthProgressBackground(25);
        progressBar.setWidthProgressBarLine(25);
        progressBar.setText("10%");
        progressBar.setTextColor(getResources().getColor(R.color.black));
        progressBar.setTextSize(30);
        progressBar.setBackgroundColor(Color.LTGRAY);
        progressBar.setProgressColor(getResources().getColor(R.color.new_color));
        return mProgressDialog;
    }

    //This method is using to get  Names of facebook friend using graph api
    private void fetchFriendNames(String allIds, String allIds2) {
        // Two batches: i=0 sends allIds (parsed items 0-49), i=1 sends allIds2 (items 50-99). A
        // batch is sent only when admirers item i has a numeric description. The loop stops
        // between batches once loadCancelled is set. This runs on the calling thread, which is the
        // parser's background thread.
        for (int i = 0; i < 2 && !loadCancelled; i++) {
            if (i < admirers.size() && admirers.get(i).getDescription().matches(numericIdPattern)) {
                HttpClient httpclient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpGet httpget;
                if (i < admirers.size()) {
                    if (i == 0) {
                        // Request form: graphUrl?ids=11,22&access_token=token. The reply is one
                        // JSON object keyed "11" and "22".
                        httpget = new HttpGet(StalkerRegistry.graphUrl + "?ids=" + allIds + "&access_token=" + settings.getFacebookToken());
                    } else {
                        httpget = new HttpGet(StalkerRegistry.graphUrl + "?ids=" + allIds2 + "&access_token=" + settings.getFacebookToken());
                    }
                    HttpResponse response = null;
                    // A failed request skips that batch with no retry.
                    try {
                        response = httpclient.execute(httpget, localContext);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    String result = null;
                    try {
                        // Reads the whole body, appending a newline after each line. The
                        // connection manager is shut down after each batch.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                        String line;
                        result = "";
                        while ((line = reader.readLine()) != null) {
                            result += line + "\n";
                        }
                        reader.close();
                        httpclient.getConnectionManager().shutdown();
                        if (result == null) {
                            continue;
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        System.out.println("result " + result);
                        String[] ids = allIds.split(",");
                        String[] ids2 = allIds2.split(",");
                        System.out.println("name size " + ids.length);
                        System.out.println("name size 1 " + ids2.length);
                        // Batch 0 names go to admirers index id. Ids missing from the reply keep
                        // their empty title.
                        if (i == 0) {
                            for (int id = 0; id < ids.length; id++) {
                                // A JSONException from any id ends the rest of the batch; titles
                                // already set stay.
                                JSONObject resultObject = new JSONObject(result);

                                if (resultObject.has(ids[id])) {
                                    String name = resultObject.getJSONObject(ids[id]).getString("name");
                                    System.out.println("json response " + name);
                                    if (name != null) {
                                        if (i < StalkerRegistry.admirers.size()) {
                                            StalkerRegistry.admirers.get(id).setTitle(name);
                                            if (name.contains(" ") && name.length() > 0) {
                                                // The link takes the first word of the name: "Ann
                                                // Lee" gives "Ann"; a one-word name is used whole.
                                                StalkerRegistry.admirers.get(id).setLink(name.substring(0, name.indexOf(" ")));
                                            } else {
                                                StalkerRegistry.admirers.get(id).setLink(name);
                                            }

                                        }
                                    } else {
                                        System.out.println("result null");
                                        if (i < StalkerRegistry.admirers.size()) {
                                            StalkerRegistry.admirers.get(id).setTitle("");
                                        }
                                    }
                                }

                            }
                        } else if (i == 1) {
                            // the second batch of ids belongs to the items from position 50 on
                            for (int id = 0; id < ids2.length; id++) {
                                JSONObject resultObject = new JSONObject(result);

                                if (resultObject.has(ids2[id])) {
                                    String name = resultObject.getJSONObject(ids2[id]).getString("name");
                                    System.out.println("json response " + name);
                                    if (name != null) {
                                        // The bound check keeps the +50 index inside the list when
                                        // it has fewer items.
                                        if (id + 50 < admirers.size()) {
                                            StalkerRegistry.admirers.get(id + 50).setTitle(name);
                                            if (name.contains(" ") && name.length() > 0) {
                                                StalkerRegistry.admirers.get(id + 50).setLink(name.substring(0, name.indexOf(" ")));
                                            } else {
                                                StalkerRegistry.admirers.get(id + 50).setLink(name);
                                            }

                                        }
                                    } else {
                                        System.out.println("result null");
                                        if (id + 50 < admirers.size()) {
                                            admirers.get(id + 50).setTitle("");
                                        }
                                    }
                                }
                            }
                        }


                    } catch (JSONException e) {
                        System.out.println("exception " + e.toString());
                    }
                }
            }
        }
        // Runs even when every batch failed, so the scroll view is always hidden once naming ends.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                scrollView.setVisibility(View.GONE);
            }
        });
    }

    //Parses the friend requests HTML asynchronously and prepares the list items.
    public class FriendsHtmlParser extends AsyncTask<String, Void, Void> {
        String html = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs from doInBackground. Null HTML does nothing. With no list marker, the id lists are
         * cleared and logout starts on the UI thread. Parsing goes ahead only when the marker sits
         * past offset 0.
         */
        protected Void parseFriendsHtml(String... htmlText) {
            String str = htmlText[0];
            if (str != null) {

                htmlReceived = true;
                int index = str.indexOf("<li class=\"friendBrowserListUnit\"");
                if (index < 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            requestIds.clear();
                            requestNames.clear();
                            logout(getActivity());

                        }
                    });
                }

                StalkerItem model = new StalkerItem();

                boolean end = false;
                int count = 0;
                // rows are gathered here and reach the shown list on the UI thread, with its notice
                final List<StalkerItem> parsed = new ArrayList<StalkerItem>();
                String allIds = "";
                String allIds2 = "";

                if (index > 0) {
                    do {
                        if (index > 0 && str.length() > index) {
                            // Each pass cuts str to start at the next marker and takes the block
                            // up to its "</li>".
                            str = str.substring(index);
                            int indx = str.indexOf("</li>");
                            String htmlBlock = str.substring(0, indx);
                            // the profile id follows the data-profileid attribute
                            int jndx = htmlBlock.indexOf("data-profileid");
                            // 16 skips the attribute name plus its equals sign and opening quote.
                            // Cutting one character before the first space drops the closing
                            // quote. Example: data-profileid="12345" class gives the window 12345"
                            // class, first space at 6, id "12345". The id and its quote must be
                            // followed by a space within 24 characters.
                            String block = htmlBlock.substring(jndx + 16, jndx + 40);
                            block = block.substring(0, block.indexOf(" ") - 1);

                            model = new StalkerItem();

                            model.setLevel(0);
                            model.setDescription(block);
                            model.setTitle("");
                            // The first 50 ids join allIds and the next 50 join allIds2, comma
                            // separated. This matches the +50 offset used when names come back.
                            if (count < 50) {
                                if (allIds.length() == 0) {
                                    allIds = block;
                                } else {
                                    allIds = allIds + "," + block;
                                }
                            } else if (count < 100) {
                                if (allIds2.length() == 0) {
                                    allIds2 = block;
                                } else {
                                    allIds2 = allIds2 + "," + block;
                                }
                            }

                            model.setImageUrl("https://graph.facebook.com/" + block + "/picture?type=large");
                            str = str.substring(indx);
                            index = str.indexOf("<li class=\"friendBrowserListUnit\"");

                            // Lock rules by count: 0-2 unlocked; 3-4 unlocked once sharing is
                            // done, else a share prompt; 5-6 unlocked once the rating changed,
                            // else a rate prompt; 7 and up get the lock icon and unlock caption.
                            if (count < 3) {
                                model.setFlagged(true);
                            } else if (count > 2 && count < 5) {
                                if (settings.isFbSharing()) {
                                    model.setFlagged(true);
                                } else {
                                    model.setRank(R.drawable.facebook_image);
                                    model.setCaption(getResources().getString(R.string.share_adapter));
                                    model.setFlagged(false);

                                }
                            } else if (count > 4 && count < 7) {
                                if (settings.isRatingChanged()) {
                                    model.setFlagged(true);
                                } else {
                                    model.setRank(R.drawable.rate_white);
                                    model.setCaption(getResources().getString(R.string.rate1));
                                    model.setFlagged(false);
                                }
                            } else {
                                model.setRank(R.drawable.lock_icon);
                                model.setCaption(getResources().getString(R.string.unlock_adapter));
                            }


                            // These checks only ever set flagged to true, so isAllItems unlocks
                            // every row and isPurchased the first 20, over any lock above.
                            if (settings.isAllItems()) {
                                model.setFlagged(true);
                            }

                            if (settings.isPurchased()) {
                                if (count < 20) {
                                    model.setFlagged(true);
                                }
                            }

                            parsed.add(model);
                            count += 1;
                        }
                        if (index < 0) {
                            end = true;
                        }
                        // At most 100 items, matching the two 50-id batches.
                        if (count > 99) {
                            end = true;
                        }
                    } while (end == false);

                } else if (index == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            requestIds.clear();
                            requestNames.clear();
                            logout(getActivity());

                        }
                    });
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(50);
                        progressBar.setText("50%");
                    }
                });
                // Blocks this background thread until the rows are in admirers on the UI thread.
                // The name fetch below then sees them in admirers.size() and get(). A failed wait
                // is logged and the fetch still runs.
                FutureTask<Void> rowsShown = new FutureTask<Void>(new Runnable() {
                    public void run() {
                        admirers.addAll(parsed);
                        adapter.notifyDataSetChanged();
                    }
                }, null);
                getActivity().runOnUiThread(rowsShown);
                try {
                    rowsShown.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fetchFriendNames(allIds, allIds2);
            }
            return null;
        }

        /**
         * Called from onPostExecute, so already on the UI thread; the posted dismiss runs right
         * away. dataLoaded is set even when parsing found nothing.
         */
        protected void finishLoading(Void result) {
            super.onPostExecute(result);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            });
            adapter.notifyDataSetChanged();
            StalkerRegistry.dataLoaded = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            return parseFriendsHtml(params);

        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);

        }
    }

    class JsHtmlBridge {
        boolean processed = false;

        @JavascriptInterface
        public void processHTML(String html) {
            System.out.println("html call");
            if (!processed) {
                System.out.println("html call return");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(45);
                        progressBar.setText("45%");
                    }
                });
                // Each call starts a new parser. Above API 10 it uses the thread pool, so it is
                // not queued behind other AsyncTasks on the serial executor.
                friendsLoader = new FriendsHtmlParser();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    friendsLoader.execute(html);
                } else {
                    friendsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, html);
                }
                System.out.println("html call execute");
            }
        }
    }

    private class FriendsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView.
            return false;
        }

        /**
         * Replaced in onPageStarted. The scroll timer also cancels it when its ticks run out.
         */
        Timer progressTimer = new Timer();
        int progress = 5;
        int scrollTicks = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("page finished");

            Log.e("HTML URL in main", url);

            // Only the first finished page schedules work: three immediate scrolls, a scroll timer
            // and the HTML capture.
            if (!scrollStarted) {
                scrollStarted = true;

                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                final Timer scrollTimer = new Timer();
                // Ticks every 900 ms from 0 and scrolls while collecting, up to 9 times (0 to 7200
                // ms). The tenth tick, at 8100 ms, cancels both timers before the 8800 ms capture.
                scrollTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        // once the tabs have closed there is no activity: the timer ends
                        Activity host = getActivity();
                        // Once the fragment is detached, getActivity() is null and the UI cannot
                        // be reached, so the timer ends itself.
                        if (host == null) {
                            scrollTimer.cancel();
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            public void run() {
                                if (collecting) {
                                    if (scrollTicks < 9) {
                                        scrollView.post(new Runnable() {
                                            public void run() {
                                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                        scrollTicks++;
                                        System.out.println("scroll call");
                                    } else {
                                        scrollTimer.cancel();
                                        progressTimer.cancel();
                                    }
                                }

                            }
                        });
                    }
                }, 0, 900);
                // One-shot capture at 8800 ms. collecting is cleared first so it runs once, then
                // the body's HTML is passed, wrapped in html tags, to HTMLOUT.processHTML.
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Activity host = getActivity();
                        if (host == null) {
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            public void run() {
                                if (collecting) {
                                    collecting = false;
                                    webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
                                }
                            }
                        });
                    }
                }, 8800);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("page started");
            System.out.println("page url " + url);
            // Starts once per load. After 1 s, progress rises by 3 each second: 8, 11, ..., 41,
            // about 12 s. The next tick sees 41 and cancels. The bridge then sets 45%, the parser
            // 50%.
            if (!pageStarted) {
                progress = 5;
                progressTimer = new Timer();
                pageStarted = true;
                progressBar.setProgress(5);
                progressBar.setText("5%");
                progressTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        Activity host = getActivity();
                        if (host == null) {
                            progressTimer.cancel();
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            public void run() {
                                if (progress < 40) {
                                    progress += 3;
                                    progressBar.setProgress(progress);
                                    progressBar.setText(progress + "%");

                                    scrollView.post(new Runnable() {
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else {
                                    progressTimer.cancel();
                                }

                            }
                        });
                    }
                }, 1000, 1000);
            }
        }
    }

    public void logout(Context context) {
        // After SimpleFacebook logs out, preferences are cleared and every activity in the task
        // finishes. The stalkers and favorites lists are cleared, then the login screen opens.
        SimpleFacebook.getInstance(getActivity()).logout(new OnLogoutListener() {
            @Override
            public void onLogout() {
                settings.clearAll();
                getActivity().finishAffinity();
                StalkerRegistry.stalkers.clear();
                StalkerRegistry.favorites.clear();
                Intent intent = new Intent(getActivity(), UserLogInActivity.class);
                startActivity(intent);
            }
        });
    }
}
