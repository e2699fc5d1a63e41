package com.velrovio.profile.stalkers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import play.billing.PlayBilling;

/**
 * The six tabs of StalkersPagerAdapter in a ViewPager. A tab that loads from the web starts
 * loading when it is shown. The stores sell the tiers that unlock the rows of the lists.
 */
public class PagerTabsActivity extends FragmentActivity {

	/** Rows shown in the favorites tab; load more adds 10. */
	public static int favoritesLimit = 10;
	/** Rows shown in the profile viewers tab; load more adds 10. */
	public static int viewersLimit = 10;

	ViewPager viewPager;
	StalkersPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new StalkersPagerAdapter(getSupportFragmentManager(), this, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 2 && !StalkerRegistry.dataLoaded) {
					pagerAdapter.thirdTab.loadFriendsPage();
				} else if (position == 3) {
					pagerAdapter.fourthTab.loadFacebook();
				} else if (position == 4) {
					pagerAdapter.fifthTab.refreshList();
				}
			}
		});
	}

	/** Opens the person's Facebook profile, whose id is the item's description, in the browser. */
	public void openProfile(StalkerItem item) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + item.getDescription())));
	}

	public void showProfileDialog(StalkerItem item) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialogue_user_new);
		dialog.getWindow().getAttributes().windowAnimations = R.style.thirdanimation;
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Picasso.with(this).load(item.getImageUrl()).into(image);
		text.setText(item.getTitle());
		dialog.show();
	}

	public void showUnlockDialog() {
		showStore(new String[] { "Unlock top 10", "Unlock top 25", "Unlock top 50", "Unlock top 100", "Unlock all 200" },
				new String[] { PreferenceStore.STALKERS_10_KEY, PreferenceStore.STALKERS_25_KEY, PreferenceStore.STALKERS_50_KEY,
						PreferenceStore.STALKERS_100_KEY, PreferenceStore.STALKERS_200_KEY });
	}

	public void showAdmireStore() {
		showStore(new String[] { "Unlock top 10", "Unlock top 25", "Unlock top 50", "Unlock top 100", "Unlock all 200" },
				new String[] { PreferenceStore.ADMIRE_10_KEY, PreferenceStore.ADMIRE_25_KEY, PreferenceStore.ADMIRE_50_KEY,
						PreferenceStore.ADMIRE_100_KEY, PreferenceStore.ADMIRE_200_KEY });
	}

	public void showStrangersStore() {
		showStore(new String[] { "Unlock 15 people", "Unlock 25 people", "Unlock all people" },
				new String[] { PreferenceStore.PURCHASE_PEOPLE_KEY, PreferenceStore.PURCHASE_PEOPLE_25_KEY,
						PreferenceStore.PURCHASE_PEOPLE_50_KEY });
	}

	void showStore(String[] offers, final String[] productIds) {
		new AlertDialog.Builder(this).setTitle("Unlock").setItems(offers, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buy(productIds[which]);
			}
		}).show();
	}

	/** The product id is the PreferenceStore key of the flag that the purchase sets. */
	void buy(String productId) {
		if (!PlayBilling.purchase(productId)) {
			StalkerUtils.showMessage(this, "Purchase not completed");
			return;
		}
		PreferenceStore store = new PreferenceStore(this);
		// The same write that the flag's own setter (setStalkers10, setAdmire25, ...) makes.
		store.startEdit();
		store.editor.putBoolean(productId, true).commit();
		// The adapters that the lists show.
		for (ListView list : new ListView[] { pagerAdapter.firstTab.playerList, pagerAdapter.secondTab.listView,
				pagerAdapter.thirdTab.listView }) {
			if (list != null) ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		}
	}
}
