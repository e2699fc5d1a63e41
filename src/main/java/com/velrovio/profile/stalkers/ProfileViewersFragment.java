/*
 * Lists the entries of StalkerRegistry.stalkers and decides, for each tapped row, whether to open
 * that profile or show the unlock dialog. The load-more button raises the shared
 * PagerTabsActivity.viewersLimit and scrolls to the end. Access depends on PreferenceStore flags.
 * Rows 10 to 14 first open the app's store page and then set the rated flag. Rows 15 to 19 first
 * publish a feed post through SimpleFacebook. Each later range needs its own purchase flag. Unlock
 * results rebuild or refresh the adapter so the rows redraw.
 */
package com.velrovio.profile.stalkers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.Timer;
import java.util.TimerTask;

public class ProfileViewersFragment extends android.support.v4.app.Fragment {
	PagerTabsActivity tabsActivity;
	public ListView listView;
	TextView loadMoreView;
	View rootView;
	public PagerTabsAdapter userAdapter;
	PreferenceStore purchaseManager;
	SimpleFacebook facebookClient;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout5, null);
		this.purchaseManager = new PreferenceStore(getActivity());
		this.facebookClient = SimpleFacebook.getInstance(getActivity());
		
		// The host must be a PagerTabsActivity, or this cast throws; openProfile and
		// showUnlockDialog are called on it below.
		this.tabsActivity = (PagerTabsActivity) this.getActivity();		
		listView = (ListView) this.rootView.findViewById(R.id.player_list5);
		userAdapter = new PagerTabsAdapter(this.tabsActivity, StalkerRegistry.stalkers);
		listView.setAdapter(this.userAdapter);	
		loadMoreView = (TextView) this.rootView.findViewById(R.id.text_load_more);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An offline tap only shows a message and leaves the limit unchanged.
				if (!StalkerUtils.isOnline(getActivity()))
					StalkerUtils.showMessage(getActivity(), "No connectivity kindly check your internet connection and restart app");
				else {
					// viewersLimit is static on PagerTabsActivity and shared by every instance. Each
					// tap adds 10 only while it is below 200, so it can reach at most 209.
					// Starting from 190, one tap gives 200 and the next tap shows the message.
					if (StalkerRegistry.appActive && ((PagerTabsActivity.viewersLimit < 200))) {
						PagerTabsActivity.viewersLimit += 10;
						userAdapter.notifyDataSetChanged();
						// The scroll is posted so it runs after the list has laid out the rows
						// added by notifyDataSetChanged; getCount() - 1 is the new last row.
						listView.post(new Runnable() {
							public void run() {
								listView.setSelection(userAdapter.getCount() - 1);
							}
						});
					} else
						StalkerUtils.showMessage(getActivity(), "No more users available");
				}
			}
		});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        // Rows are unlocked in tiers: rating the app, sharing on Facebook or purchases
	        public void onItemClick(AdapterView<?> listView, View convertView, int position, long id) {
	            // Rows 0 to 9 open freely unless isTime24 is set, in which case they also need
	            // isStalkers10.
	            if (position <= 9) {
	            	if(purchaseManager.isTime24()) {
	            		if(purchaseManager.isStalkers10())
	            			tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
	            		else
	            			tabsActivity.showUnlockDialog();
	            	} else
	            		tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
	            }
	            else if (position >= 10 && position <= 14) { 	            		
	            	Log.e("id", "id " + position);
	            	// While the rated flag is unset, a tap here opens the store page instead of a
	            	// profile.
	            	if (!purchaseManager.isRateStar()) {
	            		String packageName = getActivity().getPackageName();
		    			try {
		    				// A market: URI is handled by an installed store app; if no activity
		    				// accepts it, the web store page opens instead.
		    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		    			} catch (ActivityNotFoundException anfe) {
		    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		    			}
		    		    // The rated flag is set 2000 ms later on the UI thread, whether or not
		    		    // anything happened in the store.
		    		    // The activity kept at creation posts it, so it is saved even after the
		    		    // tabs close; the timer's thread ends with its one task.
		    		    final Timer timer = new Timer();
			 			timer.schedule(new TimerTask() {
							public void run() {
								timer.cancel();
								tabsActivity.runOnUiThread(new Runnable() {
									public void run() {
										purchaseManager.setRateStar(true);
										// A new adapter is set instead of calling notify, so every
										// visible row is bound again.
										userAdapter = new PagerTabsAdapter(tabsActivity, StalkerRegistry.stalkers);	 
										ProfileViewersFragment.this.listView.setAdapter(userAdapter);
									}
								});
							}
			    		}, 2000);		    				    			
	            	} else {
		            	// Once rated, rows 10 to 14 use the same isStalkers25 check as rows 15 to
		            	// 24.
		            	if(purchaseManager.isStalkers25())	  	           		
			            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));	            	
		        		else
		        			tabsActivity.showUnlockDialog();
	            	} 
	            } else if (position >= 15 && position <= 19) { 	            		
	            	Log.e("id", "id " + position);
	            	// Until shareCallback records a completed publish, a tap here posts the feed
	            	// instead of opening a profile; after that the isStalkers25 check below
	            	// applies.
	            	if(!purchaseManager.isFacebookShared()) {
	            		 	String packageName = getActivity().getPackageName();		           		 	
	            		 	
		   			     	Feed feed = new Feed.Builder()
		                    .setMessage("Let's check Who Viewed Me On Facebook").setName("Let's check Who Viewed Me On Facebook")
		                    .setCaption("Let's check Who Viewed Me On Facebook").setDescription("Let's check Who Viewed Me On Facebook")
		                    .setPicture("https://lh3.googleusercontent.com/Ye8C-FgZoonQgh2wf4usin29Nx7-OTQEAcgLHQzQZS58qTHVul87ixSWOXEivkgyG1I=w300-rw")
		                    .setLink("https://play.google.com/store/apps/details?id="+packageName)
		                    .build();
		   			     	facebookClient.publish(feed, true, shareCallback);              
	            	} else {
	            		if(purchaseManager.isStalkers25())	  	           		
			            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));	            	
		        		else
		        			tabsActivity.showUnlockDialog();
	            	} 
	            } else if (position >= 20 && position <= 24) { 	            		
	            	Log.e("id", "id " + position);
	            	// Rows 20 to 24 open only when isStalkers25 is set.
	            	if(purchaseManager.isStalkers25()) {
		            	if(purchaseManager.isStalkers25())	            		
			            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
		        		else
		        			tabsActivity.showUnlockDialog();
	            	} else
	            		tabsActivity.showUnlockDialog();
	            } else if (position >= 25 && position <= 49) {
	            	Log.e("id", "id " + position);
	            	// Rows 25 to 49 need isStalkers50.
	            	if(purchaseManager.isStalkers50())	            		
		            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
	        		else
	        			tabsActivity.showUnlockDialog();
	            } else if ((position >= 50 && position <= 99)) {
	            	Log.e("id", "id " + position);
	            	// Rows 50 to 99 need isStalkers100.
	            	if(purchaseManager.isStalkers100())	            		
		            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
	        		else
	        			tabsActivity.showUnlockDialog();
	            } else if (position >= 100) {
	            	Log.e("id", "id " + position);
	            	// Every row from 100 up needs isStalkers200.
	            	if(purchaseManager.isStalkers200())	            		
		            	tabsActivity.openProfile(StalkerRegistry.stalkers.get(position));
	        		else
	        			tabsActivity.showUnlockDialog();
	            }
	        }
	    });
		return this.rootView;
	}
	/**
	 * Runs when the publish started by rows 15 to 19 completes. It casts the result to String,
	 * saves the shared flag, and then refreshes the list.
	 */
	OnPublishListener shareCallback = new OnPublishListener() {
		@Override
		public void onComplete(Object result) {
			handleShare((String) result);
		}
		public void handleShare(String response) {
			Log.e("stalkers", "facebook call");
			purchaseManager.setFacebookShared(true);
			// The flag is saved before this refresh is posted to the UI thread, so redrawn rows
			// see it; getActivity() requires the fragment to still be attached when the callback
			// arrives.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					userAdapter.notifyDataSetChanged();
				}
			});
		}
	};
}
