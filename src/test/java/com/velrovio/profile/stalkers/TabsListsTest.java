/*
 * Builds PagerTabsActivity over registry lists filled by start(n) and checks the rows, taps, load
 * more and purchases of its first two tabs. reset runs before and after each test because the
 * registry lists, both static limits, PlayBilling and the SimpleFacebook account are static and
 * would carry state between tests. Views are reached through the pager adapter's fragment fields,
 * and the main looper is idled by hand after each action so posted work has run before an
 * assertion.
 */
package com.velrovio.profile.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sromku.simple.fb.SimpleFacebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import play.billing.PlayBilling;

/**
 * The favorites (tab 0) and profile viewers (tab 1) lists of PagerTabsActivity: rows under the
 * lock rules, load more, taps by position, and the stores that unlock rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsListsTest {

	/**
	 * Kept so a test can pause, stop and destroy the activity mid-flow.
	 */
	ActivityController<PagerTabsActivity> controller;
	PagerTabsActivity activity;
	PreferenceStore prefs;

	@Before
	@After
	public void reset() {
		StalkerRegistry.stalkers.clear();
		StalkerRegistry.favorites.clear();
		PagerTabsActivity.favoritesLimit = PagerTabsActivity.viewersLimit = 10;
		PlayBilling.reset();
		SimpleFacebook.setAccount(null, null, null);
	}

	/** Both lists hold the same n people, level i at place i, as MainActivity fills them. */
	void start(int people) {
		// Each list gets its own objects, matching the copies MainActivity makes.
		for (int i = 0; i < people; i++) {
			StalkerRegistry.stalkers.add(person(i));
			StalkerRegistry.favorites.add(person(i));
		}
		controller = Robolectric.buildActivity(PagerTabsActivity.class).setup();
		activity = controller.get();
		prefs = new PreferenceStore(activity);
		idle();
	}

	static StalkerItem person(int i) {
		StalkerItem item = new StalkerItem();
		item.setLevel(i);
		item.setTitle("Person " + i);
		item.setDescription("id" + i);
		item.setImageUrl("https://example.invalid/p.png");
		return item;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView favorites() {
		return activity.pagerAdapter.firstTab.playerList;
	}

	ListView viewers() {
		return activity.pagerAdapter.secondTab.listView;
	}

	static String name(ListView list, int pos) {
		// Builds a fresh row from the adapter, so it reflects the adapter's rules whether or not
		// the list has redrawn.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.user_txtname)).getText().toString();
	}

	/** The text of row pos as the list shows it. */
	static String shown(ListView list, int pos) {
		// Reads the child the list has actually laid out, so it shows whether a change reached the
		// screen. The child index is pos minus the first visible position.
		return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.user_txtname)).getText().toString();
	}

	static void tap(ListView list, int pos) {
		// The row id passed equals its position.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	void loadMore(int tab) {
		(tab == 0 ? activity.pagerAdapter.firstTab.loadMoreView : activity.pagerAdapter.secondTab.loadMoreView).performClick();
		idle();
	}

	static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
	}

	static void choose(int offer) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(offer);
		idle();
	}

	/** Expected row text with no flag set: 0-9 shown, then rate, share and buy prompts. */
	static String locked(int level) {
		// Level 12 gives "Rate 5 Stars", 17 gives "Share Application" and 25 gives "Buy to
		// unlock".
		return level <= 9 ? "Person " + level : level <= 14 ? "Rate 5 Stars" : level <= 19 ? "Share Application" : "Buy to unlock";
	}

	@Test
	public void viewerRowsFollowLockRulesUntilBought() {
		// The limit is raised before start, so the adapter exposes all 30 rows.
		PagerTabsActivity.viewersLimit = 30;
		start(30);
		for (int i = 0; i < 30; i++) assertEquals(locked(i), name(viewers(), i));
		prefs.setStalkers25(true);
		prefs.setStalkers50(true);
		// With the 25 and 50 flags, rows 10 to 29 show their people, the rate and share rows
		// included.
		for (int i = 10; i < 30; i++) assertEquals("Person " + i, name(viewers(), i));
	}

	@Test
	public void viewerLoadMoreAddsTenUpTo200() {
		start(200);
		// Nineteen taps raise the limit from 10 to 200 in steps of 10.
		for (int tap = 1; tap <= 19; tap++) loadMore(1);
		assertEquals(200, PagerTabsActivity.viewersLimit);
		assertEquals(200, viewers().getAdapter().getCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// At 200 of 200 the limit stays put and the message appears.
		loadMore(1);
		assertEquals(200, PagerTabsActivity.viewersLimit);
		assertEquals("No more users available", message());
	}

	@Test
	public void viewerTapsOpenProfileRateShareOrUnlock() throws Exception {
		PagerTabsActivity.viewersLimit = 30;
		start(30);
		tap(viewers(), 0);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, profile.getAction());
		assertEquals("https://www.facebook.com/id0", profile.getDataString());

		// Row 20 lies past the share rows, so the unlock store opens with five offers.
		tap(viewers(), 20);
		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, unlock.getListView().getAdapter().getCount());
		assertEquals("Unlock top 25", unlock.getListView().getAdapter().getItem(1));

		// The rate row opens the market page. The flag is written only later, so the test both
		// sleeps in real time and advances the looper clock past the delay.
		tap(viewers(), 10);
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(prefs.isRateStar());
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(prefs.isRateStar());

		// a share after the rating still reaches the rows that the list shows
		viewers().setSelection(15);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Share Application", shown(viewers(), 15));
		tap(viewers(), 15);
		assertTrue(prefs.isFacebookShared());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The shown row changes from the share prompt to the buy prompt, which means the list was
		// notified after the share.
		assertEquals("Buy to unlock", shown(viewers(), 15));
	}

	@Test
	public void ratingIsSavedWhenTheTabsCloseWithinTwoSeconds() throws Exception {
		for (int tab = 0; tab < 2; tab++) {
			reset();
			PagerTabsActivity.favoritesLimit = PagerTabsActivity.viewersLimit = 20;
			start(20);
			prefs.setRateStar(false);
			tap(tab == 0 ? favorites() : viewers(), 10);
			// The activity is destroyed inside the delay, yet the delayed write must still land.
			controller.pause().stop().destroy();
			Thread.sleep(2500);
			idle();
			assertTrue("tab " + tab, prefs.isRateStar());
		}
	}

	@Test
	public void favoriteRowsFollowLockRulesUntilBought() {
		PagerTabsActivity.favoritesLimit = 30;
		start(30);
		for (int i = 0; i < 30; i++) assertEquals(locked(i), name(favorites(), i));
		prefs.setAdmire25(true);
		prefs.setAdmire50(true);
		for (int i = 10; i < 30; i++) assertEquals("Person " + i, name(favorites(), i));
	}

	@Test
	public void favoriteLoadMoreOvershootsThenClampsToTheSize() {
		start(45);
		// Four taps raise the limit to 50, past the 45 rows, and the count stays at 45.
		for (int tap = 1; tap <= 4; tap++) loadMore(0);
		assertEquals(50, PagerTabsActivity.favoritesLimit);
		assertEquals(45, favorites().getAdapter().getCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The fifth tap clamps the limit down to the size and shows the message.
		loadMore(0);
		assertEquals(45, PagerTabsActivity.favoritesLimit);
		assertEquals("No more users available", message());
	}

	@Test
	public void favoriteTapsShowProfileOrAdmireStore() throws Exception {
		PagerTabsActivity.favoritesLimit = 30;
		start(50);
		tap(favorites(), 0);
		assertEquals("Person 0", dialogText());

		// rating, then sharing; after each the list still hears of load more
		tap(favorites(), 10);
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		Thread.sleep(2500);
		idle();
		assertTrue(prefs.isRateStar());
		// The limit goes from 30 to 40 after the rating.
		loadMore(0);
		assertEquals(40, favorites().getCount());
		tap(favorites(), 15);
		assertTrue(prefs.isFacebookShared());
		loadMore(0);
		assertEquals(50, favorites().getCount());

		// With this product marked bought, choosing offer 1 in the admire store buys "Unlock top
		// 25". It sets only the admire flag, not the stalkers one.
		PlayBilling.markBought(PreferenceStore.ADMIRE_25_KEY);
		tap(favorites(), 20);
		choose(1);
		assertTrue(prefs.isAdmire25());
		assertFalse(prefs.isStalkers25());
		tap(favorites(), 20);
		assertEquals("Person 20", dialogText());
	}

	@Test
	public void unlockNotBoughtLeavesRowsLocked() {
		PagerTabsActivity.viewersLimit = 30;
		start(30);
		tap(viewers(), 20);
		// Nothing is marked bought, so the purchase fails and the row stays locked.
		choose(1);
		assertEquals("Purchase not completed", message());
		assertFalse(prefs.isStalkers25());
		assertEquals("Buy to unlock", name(viewers(), 20));
	}

	@Test
	public void unlockBoughtSetsFlagAndShowsRows20To24() {
		PagerTabsActivity.viewersLimit = 30;
		start(30);
		PlayBilling.markBought(PreferenceStore.STALKERS_25_KEY);
		tap(viewers(), 20);
		choose(1);
		assertTrue(prefs.isStalkers25());
		for (int i = 20; i < 25; i++) assertEquals("Person " + i, name(viewers(), i));
		// The 25 tier unlocks rows up to 24, so row 25 stays locked.
		assertEquals("Buy to unlock", name(viewers(), 25));
	}
}
