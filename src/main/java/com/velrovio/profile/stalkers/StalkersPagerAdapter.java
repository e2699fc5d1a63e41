package com.velrovio.profile.stalkers;

import android.app.Activity;
import android.content.Context;

/**
 * Supplies six tab fragments to a ViewPager. All six are created once in the constructor, and
 * getItem hands back the same instance for a position each time; FragmentPagerAdapter calls
 * getItem only when no fragment for that position is already attached.
 */
public class StalkersPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	UserListFragment firstTab;
	ProfileViewersFragment secondTab;
	FacebookFragment fourthTab;
	WhatsAppTabFragment fifthTab;
	FacebookFriendsFragment thirdTab;
	MoreAppsFragment sixthTab;
	Context context;
	Activity activity;

	public StalkersPagerAdapter(android.support.v4.app.FragmentManager fm, Activity activity,
			Context context) {
		super(fm);
		this.context = context;
		this.activity = activity;
		firstTab = new UserListFragment();
		secondTab = new ProfileViewersFragment();
		fourthTab = new FacebookFragment();
		fifthTab = new WhatsAppTabFragment();
		thirdTab = new FacebookFriendsFragment();
		sixthTab = new MoreAppsFragment();

	}

	// Returns the fragment shown on the given tab
	@Override
	public android.support.v4.app.Fragment getItem(int i) {

		// Positions outside 0 to 5 match no case and return null; getCount keeps the pager from
		// asking for them.
		android.support.v4.app.Fragment fragment = null;

		switch (i) {

		case 0:
			fragment = firstTab;
			break;

		case 1:
			fragment = secondTab;
			break;
		case 2:
			// Position 2 maps to thirdTab although it is created after fourthTab and fifthTab;
			// construction order has no effect on tab order.
			fragment = thirdTab;
			break;
		case 3:
			fragment = fourthTab;
			break;
		case 4:
			fragment = fifthTab;
			break;
		case 5:
			fragment = sixthTab;
			break;
		}

		return fragment;
	}

	// Number of tabs
	@Override
	public int getCount() {
		// Must stay equal to the number of cases handled in getItem.
		return 6;
	} 

}
