/*
 * Builds the favorites tab: a list over the shared StalkerRegistry.favorites, a load-more control
 * and a row click handler that gates profile dialogs. Both listeners are attached in onCreateView
 * and use the preferences, Facebook instance and activity captured there. Load more works on the
 * static PagerTabsActivity.favoritesLimit, which is shared with the activity, and then asks the
 * adapter to redraw. Unlocking by rating or sharing saves a preference flag and then replaces the
 * adapter with a new one, so the rows are rebuilt with the new state.
 */
package com.velrovio.profile.stalkers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Lists StalkerRegistry.favorites. "Load more" raises the static PagerTabsActivity.favoritesLimit in
 * steps of 10. Opening a row depends on its position and on purchase, rating and share flags.
 */
public class UserListFragment extends Fragment {

	public ListView playerList;
	public TieredStalkerAdapter adapter;
	View rootView;
	PagerTabsActivity activity; 
	TextView loadMoreView;
	PreferenceStore preferences;
	SimpleFacebook facebook;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflated with a null parent, so the root's layout_ attributes get no container to apply
        // to; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout5, null);
        
    	preferences = new PreferenceStore(getActivity());
    	facebook = SimpleFacebook.getInstance();

        activity = (PagerTabsActivity)getActivity();
        
        playerList = (ListView) rootView.findViewById(R.id.player_list5);
        // The adapter gets the shared favorites list, which item clicks also index by list
        // position, so rows and list entries must stay in the same order.
        adapter = new TieredStalkerAdapter(activity, StalkerRegistry.favorites);
        playerList.setAdapter(adapter);

        loadMoreView = (TextView)rootView.findViewById(R.id.text_load_more);
        
        loadMoreView.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		
				// Offline clicks only show a message and leave the limit untouched.
				if (!StalkerUtils.isOnline(getActivity())) {
					StalkerUtils.showMessage(getActivity(), "No connectivity kindly check your internet connection and restart app");
				}
        		
        		else {

        		// When appActive is false the limit never grows and only the no-more message
        		// appears.
        		if(StalkerRegistry.appActive) {
        			// A full 200-item registry has its own path: the limit grows by 10 up to 200
        			// and the list scrolls to its last row. At 200 it falls through to the band
        			// below, which finds the limit equal to size and reports no more.
        			if (StalkerRegistry.stalkers.size() == 200) {
        				if (PagerTabsActivity.favoritesLimit < 200) {
        					PagerTabsActivity.favoritesLimit = PagerTabsActivity.favoritesLimit + 10;
        					adapter.notifyDataSetChanged();
        		        	playerList.post(new Runnable() {
        		        	    @Override
        		        	    public void run() {
        		        	    	// Posted so the selection is set after this click handler
        		        	    	// returns and the list has taken the data change.
        		        	    	playerList.setSelection(adapter.getCount() - 1);
        		        	    }
        		        	});
        		        	return;
        				}
        			}
        			// All four size bands run the same steps, so the shared edges 100, 50 and 30
        			// give the same result in whichever band catches them. The first test means
        			// limit < size; the limit then grows by 10 and can pass size, and the next
        			// click clamps it back. Example with 45 stalkers and limit 30: clicks give 40,
        			// then 50, then 45 with a message, then only the message.
        			if (StalkerRegistry.stalkers.size() >= 100 && StalkerRegistry.stalkers.size() <= 200) {
        				if ((PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) && (PagerTabsActivity.favoritesLimit != StalkerRegistry.stalkers.size())) {
        					PagerTabsActivity.favoritesLimit = PagerTabsActivity.favoritesLimit + 10;
        					adapter.notifyDataSetChanged();
        				}
        				else if (PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) {
        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        				else {
        					// The limit is above size, so it is clamped down to size before the
        					// message.
        					PagerTabsActivity.favoritesLimit = StalkerRegistry.stalkers.size();
        					adapter.notifyDataSetChanged();

        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        			}
        			else if (StalkerRegistry.stalkers.size() >= 50 && StalkerRegistry.stalkers.size() <= 100) {
        				if ((PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) && (PagerTabsActivity.favoritesLimit != StalkerRegistry.stalkers.size())) {
        					PagerTabsActivity.favoritesLimit = PagerTabsActivity.favoritesLimit + 10;
        					adapter.notifyDataSetChanged();
        				}
        				else if (PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) {
        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        				else {
        					PagerTabsActivity.favoritesLimit = StalkerRegistry.stalkers.size();
        					adapter.notifyDataSetChanged();

        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        			}
        			else if (StalkerRegistry.stalkers.size() >= 30 && StalkerRegistry.stalkers.size() <= 50) {
        				if ((PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) && (PagerTabsActivity.favoritesLimit != StalkerRegistry.stalkers.size())) {
                            PagerTabsActivity.favoritesLimit = PagerTabsActivity.favoritesLimit + 10;
        					adapter.notifyDataSetChanged();
        				}
        				else if (PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) {
        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        				else {
        					PagerTabsActivity.favoritesLimit = StalkerRegistry.stalkers.size();
        					adapter.notifyDataSetChanged();

        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        			}
        			else if (StalkerRegistry.stalkers.size() <= 30) {
        				if ((PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) && (PagerTabsActivity.favoritesLimit != StalkerRegistry.stalkers.size())) {
                            PagerTabsActivity.favoritesLimit = PagerTabsActivity.favoritesLimit + 10;
        					adapter.notifyDataSetChanged();
        				}
        				else if (PagerTabsActivity.favoritesLimit <= StalkerRegistry.stalkers.size()) {
        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        				else {
        					PagerTabsActivity.favoritesLimit = StalkerRegistry.stalkers.size();
        					adapter.notifyDataSetChanged();

        					StalkerUtils.showMessage(getActivity(), "No more users available");
        				}
        			}
        			else {
        				// More than 200 stalkers: the limit does not grow.
        				StalkerUtils.showMessage(getActivity(), "No more users available");
        			}
        		}
        				
        		else {
        			StalkerUtils.showMessage(getActivity(), "No more users available");	
        		}
        	}
        	}
        });
        
        playerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		
        		// Rows are gated by position band; each unlocked path opens the profile dialog for
        		// favorites.get(position) and each locked path opens the purchase store. The first
        		// 10 rows open freely until isTime24 is set, and after that they need the
        		// admire-10 purchase.
        		if (position <= 9) {
        			if (preferences.isTime24()) {
        				
        				Log.e("time", "time 24 done");
        			if (preferences.isAdmire10()) {
        				Log.e("time", "purchase 10 done");
        				activity.showProfileDialog(StalkerRegistry.favorites.get(position));
        			}
        			else {
        				Log.e("time", "purchase 10 not done");
        				activity.showAdmireStore();
        			}
        			}
        			else {
        				Log.e("time", "purchase 10 done");
        				activity.showProfileDialog(StalkerRegistry.favorites.get(position));
        			}
        	}
        		else if (position >= 10 && position <= 14) {
        			Log.e("id", "id " + position);
        			if (preferences.isRateStar()) {
        				if (preferences.isAdmire25()) {
        					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
        				}
        				else {
        					activity.showAdmireStore();
        				}
        			}
        			else {
        				final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        				// The market scheme opens the store app; if no app handles it,
        				// ActivityNotFoundException sends the same listing to the web URL instead.
        				try {
        				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        				} catch (ActivityNotFoundException anfe) {
        				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        				}
    					
    					// Two seconds later the rating flag is set, whether or not a rating was
    					// given. The Timer runs on a background thread, so the preference write is
    					// moved to the UI thread, through the activity kept at creation, so it is
    					// saved even after the tabs close; the timer's thread ends with its one task.
    					final java.util.Timer timer = new java.util.Timer();
    					timer.schedule(
    				        	new java.util.TimerTask() {
    				            @Override
    				            public void run() {
    				            	timer.cancel();
    				            	activity.runOnUiThread(new Runnable() {
    				                      @Override
    				                      public void run() {
	    				                  	preferences.setRateStar(true);
	    				    					adapter = new TieredStalkerAdapter(activity, StalkerRegistry.favorites);
	    				    					playerList.setAdapter(adapter);
	    				                  }
    				            	});
    				            }
    				        }, 
    				        2000 
    				        );
        			}
    				}
        		else if (position >= 15 && position <= 19) {
        			Log.e("id", "id " + position);
        			if (preferences.isFacebookShared()) {
        				if (preferences.isAdmire25()) {
        					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
        				}
        				else {
        					activity.showAdmireStore();
        				}
        			}
        			else {
        				final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
    					
        				Feed feed = new Feed.Builder()
        	      		  .setMessage("Let's check Who Viewed Me On Facebook")
        	      	      .setName("Let's check Who Viewed Me On Facebook")
        	      	      .setCaption("Let's check Who Viewed Me On Facebook")
        	      	      .setDescription("Let's check Who Viewed Me On Facebook")
        	      	      .setPicture("https://lh3.googleusercontent.com/Ye8C-FgZoonQgh2wf4usin29Nx7-OTQEAcgLHQzQZS58qTHVul87ixSWOXEivkgyG1I=w300-rw")
        	      	      .setLink("https://play.google.com/store/apps/details?id=" + appPackageName)
        	      	      .build();
        				
        				// Only shareListener.onComplete sets the shared flag, so a post that never
        				// completes leaves rows 15 to 19 locked.
        				facebook.publish(feed, true, shareListener);
        			}
        		}
        		else if (position >= 20 && position <= 24) {
        			Log.e("id", "id " + position);
        			if (preferences.isAdmire25()) {
    					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
    				}
    				else {
    					activity.showAdmireStore();
    				}
        		}
        		else if (position >= 25 && position <= 49) {
        			Log.e("id", "id " + position);
        			if (preferences.isAdmire50()) {
    					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
    				}
    				else {
    					activity.showAdmireStore();
    				}
        		}
        		else if (position >= 50 && position <= 99) {
        			Log.e("id", "id " + position);
        			if (preferences.isAdmire100()) {
    					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
    				}
    				else {
    					activity.showAdmireStore();
    				}
        		}
        		else if (position >= 100) {
        			Log.e("id", "id " + position);
        			if (preferences.isAdmire200()) {
    					activity.showProfileDialog(StalkerRegistry.favorites.get(position));
    				}
    				else {
    					activity.showAdmireStore();
    				}
        		}
        	}
        });

        return rootView;
    }
	
	/**
	 * Created with the fragment object, before onCreateView runs, but preferences, activity and
	 * playerList are read only when it is called, so they are set by then once the view exists.
	 */
	OnPublishListener shareListener = new OnPublishListener() {
		
		@Override
		public void onComplete(Object response) {
			// The response is cast to String, so any other type throws ClassCastException.
			onFacebookCall((String )response);
		}
		
		public void onFacebookCall(String response) {
			Log.e("facebok", "facebook call");
			
			// The flag is saved before the new adapter is set, so the rows it builds already see
			// the share.
			preferences.setFacebookShared(true);
			
			adapter = new TieredStalkerAdapter(activity, StalkerRegistry.favorites);
			playerList.setAdapter(adapter);
		}
	};
	
}
