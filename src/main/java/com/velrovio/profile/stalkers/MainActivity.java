/*
 * Fills the shared StalkerRegistry lists by loading the Facebook home page in a WebView, pulling
 * its HTML out through a JavaScript bridge and parsing it on a background thread, while the list
 * shows StalkerRegistry.stalkers through MainListAdapter. Control runs from onCreate to
 * loadHomePage, then onPageFinished injects a script that calls JsHtmlBridge.processHTML. That
 * starts HomePageParser, whose doInBackground collects ids and names them through the Graph in
 * batches of 50. Its onPostExecute runs on the main thread, appends to stalkers, adds a shuffled
 * copy to favorites and refreshes the adapter. visibleLimit is static, so its value outlives any
 * one instance of this activity.
 */
package com.velrovio.profile.stalkers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The signed-in user's people, shown through MainListAdapter. While StalkerRegistry.stalkers is
 * empty, the people are read from the Facebook home page and named by the Graph ids lookup.
 */
public class MainActivity extends Activity {

	/** Rows shown in the main list; load more adds 10. */
	public static int visibleLimit = 10;

	ListView listView;
	TextView loadMoreView;
	WebView webView;
	MainListAdapter adapter;
	/**
	 * Supplies the Facebook token that every Graph lookup in fetchNames appends.
	 */
	PreferenceStore preferences;
	/**
	 * Set on the first finished page so the script is injected once. A later onPageFinished would
	 * start a second parse, and its onPostExecute would append the same people to the registry
	 * again.
	 */
	boolean htmlRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = new PreferenceStore(this);
		listView = (ListView) findViewById(R.id.player_list5);
		// Bound to StalkerRegistry.stalkers, the list that onPostExecute appends to before it
		// calls notifyDataSetChanged.
		adapter = new MainListAdapter(this, StalkerRegistry.stalkers);
		listView.setAdapter(adapter);
		loadMoreView = (TextView) findViewById(R.id.text_load_more);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Connectivity is checked first, so an offline click never raises the limit even
				// when more rows exist.
				if (!StalkerUtils.isOnline(MainActivity.this)) {
					StalkerUtils.showMessage(MainActivity.this, "No connectivity kindly check your internet connection and restart app");
				} else if (visibleLimit < StalkerRegistry.stalkers.size()) {
					visibleLimit += 10;
					adapter.notifyDataSetChanged();
				} else {
					StalkerUtils.showMessage(MainActivity.this, "No more users available");
				}
			}
		});
		findViewById(R.id.open_tabs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, PagerTabsActivity.class));
			}
		});
		webView = (WebView) findViewById(R.id.webview_home);
		// Only an empty registry starts a load, so reopening after a successful parse keeps the
		// people already found. A page that yielded nobody leaves it empty, and the next onCreate
		// tries again.
		if (StalkerRegistry.stalkers.isEmpty()) {
			loadHomePage();
		}
	}

	/** Loads the home page, whose HTML comes back through the HTMLOUT interface once it has finished. */
	public void loadHomePage() {
		// Needed for the javascript: URL in onPageFinished to run and reach the bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsHtmlBridge(), "HTMLOUT");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!htmlRequested) {
					htmlRequested = true;
					// The injected script passes the body's innerHTML wrapped in html tags to
					// processHTML under the name HTMLOUT registered above.
					view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
				}
			}
		});
		webView.loadUrl("https://www.facebook.com/");
	}

	class JsHtmlBridge {
		@JavascriptInterface
		public void processHTML(String html) {
			// JavascriptInterface methods are called on a WebView thread, not the main thread, so
			// this only hands the HTML on. THREAD_POOL_EXECUTOR lets the parse run without queuing
			// behind other AsyncTasks on the serial default.
			new HomePageParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, html);
		}
	}

	/** Each profile id of the page, in page order and once, at most 200, ranked from 0. */
	class HomePageParser extends AsyncTask<String, Void, ArrayList<StalkerItem>> {
		@Override
		protected ArrayList<StalkerItem> doInBackground(String... html) {
			ArrayList<StalkerItem> people = new ArrayList<StalkerItem>();
			// HashSet.add returns false for an id already taken, so a repeated id keeps only its
			// first position.
			HashSet<String> seen = new HashSet<String>();
			Matcher matcher = Pattern.compile("data-profileid=\"(\\d+)\"").matcher(html[0]);
			// Size is checked before find, so collection stops at 200 distinct ids. A page with
			// ids 1 to 3 followed by ids 1 to 230 yields ids 1 to 200.
			while (people.size() < 200 && matcher.find()) {
				String id = matcher.group(1);
				if (seen.add(id)) {
					StalkerItem item = new StalkerItem();
					// Because duplicates are skipped first, levels run 0 to n-1 without gaps, in
					// page order.
					item.setLevel(people.size());
					item.setDescription(id);
					item.setImageUrl("https://graph.facebook.com/" + id + "/picture?type=large");
					people.add(item);
				}
			}
			// Batches hold at most 50 ids: 200 people make four lookups of 50, and 120 make
			// lookups of 50, 50 and 20. Names set through the sub-lists land on the same item
			// objects held in people.
			for (int start = 0; start < people.size(); start += 50) {
				fetchNames(people.subList(start, Math.min(start + 50, people.size())));
			}
			return people;
		}

		/** One Graph ids lookup: the title is the name, and the link is the first name. */
		void fetchNames(List<StalkerItem> batch) {
			// Joins the ids with commas and no leading separator, e.g. "501,502,503".
			String ids = "";
			for (StalkerItem item : batch) {
				ids = ids.length() == 0 ? item.getDescription() : ids + "," + item.getDescription();
			}
			try {
				HttpResponse response = new DefaultHttpClient().execute(
						new HttpGet(StalkerRegistry.graphUrl + "?ids=" + ids + "&access_token=" + preferences.getFacebookToken()));
				// The body is parsed as one object keyed by id. A body that is not JSON lands in
				// the JSONException branch and leaves the whole batch unnamed.
				JSONObject result = new JSONObject(EntityUtils.toString(response.getEntity()));
				for (StalkerItem item : batch) {
					// Ids absent from the response keep a null title and link.
					if (result.has(item.getDescription())) {
						// An entry without "name" throws JSONException, which stops naming for the
						// rest of this batch.
						String name = result.getJSONObject(item.getDescription()).getString("name");
						item.setTitle(name);
						// The link is the text before the first space, so "First501 Last" gives
						// "First501". A one-word name is used whole.
						item.setLink(name.contains(" ") ? name.substring(0, name.indexOf(" ")) : name);
					}
				}
			} catch (IOException e) {
				// Failures are only logged, and the people still reach onPostExecute with whatever
				// names were set.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/** favorites gets the same people in shuffled order, each levelled by its place there. */
		@Override
		protected void onPostExecute(ArrayList<StalkerItem> people) {
			StalkerRegistry.stalkers.addAll(people);
			// Each index in order picks one person from this run's list, and order.size() bounds
			// the copy loop.
			List<Integer> order = StalkerUtils.shuffledRange(0, people.size() - 1);
			for (int i = 0; i < order.size(); i++) {
				StalkerItem person = people.get(order.get(i));
				// favorites gets new StalkerItem objects, so changing a favorite never alters the
				// matching entry in stalkers.
				StalkerItem item = new StalkerItem();
				// The level is the shuffled place i, not the person's level in stalkers.
				item.setLevel(i);
				item.setDescription(person.getDescription());
				item.setImageUrl(person.getImageUrl());
				item.setTitle(person.getTitle());
				item.setLink(person.getLink());
				StalkerRegistry.favorites.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
