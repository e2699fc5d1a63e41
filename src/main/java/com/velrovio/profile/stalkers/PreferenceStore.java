/*
 * Persists the app's user details and unlock flags as key/value pairs in one private
 * SharedPreferences file named by PREFS_NAME. Each setter calls startEdit for a new editor, writes
 * one key and commits it synchronously before returning. The getters read straight from the
 * preferences and return false, an empty string or 0 when a key was never written. Some setters
 * also copy the value into a public instance field, but the constructor sets those fields to
 * defaults and no getter reads them, so two instances over the same file see each other's writes
 * only through the getters.
 */
package com.velrovio.profile.stalkers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	
	/**
	 * The key constants are public and not final; reassigning one changes which stored entry every
	 * later read and write in the process uses, and values saved under the old key can no longer
	 * be reached through this class.
	 */
	public static String PREFS_NAME = "UserDetail";
	public static String FACEBOOK_SHARE_KEY = "facebookshare";
	public static String USERNAME_KEY = "username";
	public static String USER_EMAIL_KEY = "useremail";
	public static String USER_ID_KEY = "userid";
	public static String FACEBOOK_TOKEN_KEY = "facebooktoken";
	
	public static String PURCHASE_ADS_KEY = "purchaseads";
	public static String PURCHASE_KEY = "purchase";
	public static String PURCHASE_50_KEY = "purchase50";
	public static String PURCHASE_100_KEY = "purchase100";
	public static String PURCHASE_200_KEY = "purchase200";
	public static String PURCHASE_10_KEY = "purchase10";
	public static String TIME_24_KEY = "time24";
	
	public static String ADMIRE_KEY = "admire";
	public static String STALKERS_KEY = "stalkers";
	
	public static String TIME_KEY = "time";
	
	public static String STALKERS_10_KEY = "stalkers_10";
	public static String STALKERS_25_KEY = "stalkers_25";
	public static String STALKERS_50_KEY = "stalkers_50";
	public static String STALKERS_100_KEY = "stalkers_100";
	public static String STALKERS_200_KEY = "stalkers_200";
	
	public static String ADMIRE_10_KEY = "admire_10";
	public static String ADMIRE_25_KEY = "admire_25";
	public static String ADMIRE_50_KEY = "admire_50";
	public static String ADMIRE_100_KEY = "admire_100";
	public static String ADMIRE_200_KEY = "admire_200";
	
	public static String FB_SHARING_KEY = "fb_sharing";
	public static String RATE_STAR_KEY = "ratestar";
	
	public static String RATING_CHANGED_KEY="ratingchanged";
	public static String PURCHASE_PEOPLE_KEY="purchase_people";
	public static String PURCHASE_PEOPLE_25_KEY="purchase_people_25";
	public static String PURCHASE_PEOPLE_50_KEY="purchase_people_50";
	/**
	 * These fields hold only what was passed to the matching setters on this instance; they are
	 * not loaded from storage, so a new instance reports empty strings, false and 0 here even when
	 * the file holds values.
	 */
	public String username;
	public String email;
	public String userId;
	public String facebookToken;
	public boolean facebookShared;
	public boolean rateStar;
	public boolean pendingFlag;


	public boolean purchased;
	public long time;
	SharedPreferences prefs;
	Context context;
	SharedPreferences.Editor editor;

	public PreferenceStore(Context context) {
		username = "";
		email = "";
		userId = "";
		facebookToken = "";
		facebookShared = false;
		rateStar = false;
		pendingFlag = false;
		purchased = false;
		time = 0;
		
		this.context = context;
		// MODE_PRIVATE limits the file to this app, and every instance opened with the same name
		// works on the same stored entries.
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isRatingChanged() {
		return prefs.getBoolean(RATING_CHANGED_KEY, false);
	}
	public boolean isAllItems() {
		// ALLITEMS, like NEWADS, KNOW and SHAREKNOW further down, is a literal key with no
		// constant, so it must be spelled identically wherever it is read or written.
		return prefs.getBoolean("ALLITEMS", false);
	}
	public boolean isPurchasePeople() {
		return prefs.getBoolean(PURCHASE_PEOPLE_KEY, false);
	}
	public boolean isPurchasePeople25() {
		return prefs.getBoolean(PURCHASE_PEOPLE_25_KEY, false);
	}
	public boolean isPurchasePeople50() {
		return prefs.getBoolean(PURCHASE_PEOPLE_50_KEY, false);
	}
	public void startEdit()
	{
		// Replaces the shared editor field, so each setter that calls this first starts from an
		// editor with no pending changes.
		editor = prefs.edit();   
	}

	public void clearAll() {
		// clear removes every key in the file, including the literal-keyed flags, and commit
		// writes synchronously; the instance fields keep whatever values they held.
		editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
	public void setTime(long time) {
		startEdit();
		// commit blocks until the write finishes and returns a success flag that is ignored here,
		// so the field is updated even if the write failed.
		editor.putLong(TIME_KEY, time).commit();
		this.time = time;
	}

	public void setFacebookToken(String facebookToken) {
		startEdit();
		editor.putString(FACEBOOK_TOKEN_KEY, facebookToken).commit();
		this.facebookToken = facebookToken;

	}

	public void setFacebookShared(boolean shared) {
		startEdit();
		editor.putBoolean(FACEBOOK_SHARE_KEY, shared).commit();
		this.facebookShared = shared;
	}

	public boolean isFacebookShared() {
		return prefs.getBoolean(FACEBOOK_SHARE_KEY, false);
	}

	public void setUserId(String userId) {
		startEdit();
		editor.putString(USER_ID_KEY, userId).commit();
		this.userId = userId;

	}

	// Rating
	public void setRateStar(boolean value) {
		startEdit();
		editor.putBoolean(RATE_STAR_KEY, value).commit();
		this.rateStar = value;
	}

	public boolean isRateStar() {
		return prefs.getBoolean(RATE_STAR_KEY, false);
	}
	
	public String getFacebookToken() {
		// Reads storage rather than the facebookToken field, so a token saved through another
		// instance is returned; an absent key gives an empty string.
		return prefs.getString(FACEBOOK_TOKEN_KEY, "");

	}

	public void setUsername(String username) {
		startEdit();
		editor.putString(USERNAME_KEY, username).commit();
		this.username = username;

	}

	public void setPurchased(boolean purchased) {
		startEdit();
		editor.putBoolean(PURCHASE_KEY, purchased).commit();
		this.purchased = purchased;

	}

	public String getUserId() {
		return prefs.getString(USER_ID_KEY, "");

	}

	public void setUserEmail(String email) {
		startEdit();
		editor.putString(USER_EMAIL_KEY, email).commit();
		this.email = email;

	}

	/**
	 * From here the tier setters write only to storage and keep no copy in any field; read them
	 * back through the matching is getters.
	 */
	public void setPurchase50(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_50_KEY, processData).commit();
	}

	public void setPurchase100(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_100_KEY, processData).commit();
	}

	public void setPurchase200(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_200_KEY, processData).commit();
	}

	public boolean isPurchased() {
		return prefs.getBoolean(PURCHASE_KEY, false);
	}

	public void setPurchase10(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_10_KEY, processData).commit();
	}

	public boolean isPurchase50() {
		return prefs.getBoolean(PURCHASE_50_KEY, false);
	}

	public void setTime24(boolean processData) {
		startEdit();
		editor.putBoolean(TIME_24_KEY, processData).commit();
	}

	public boolean isPurchase100() {
		return prefs.getBoolean(PURCHASE_100_KEY, false);
	}

	public void setAdmire10(boolean processData) {
		startEdit();
		editor.putBoolean(ADMIRE_10_KEY, processData).commit();
	}

	public boolean isPurchase200() {
		return prefs.getBoolean(PURCHASE_200_KEY, false);
	}

	public void setAdmire25(boolean processData) {
		startEdit();
		editor.putBoolean(ADMIRE_25_KEY, processData).commit();
	}

	public boolean isPurchase10() {
		return prefs.getBoolean(PURCHASE_10_KEY, false);
	}

	public void setAdmire50(boolean processData) {
		startEdit();
		editor.putBoolean(ADMIRE_50_KEY, processData).commit();
	}

	public long getTime() {
		// Returns 0 when no time has been stored, which is also the state clearAll leaves behind.
		return prefs.getLong(TIME_KEY, 0);
	}

	public void setAdmire100(boolean processData) {
		startEdit();
		editor.putBoolean(ADMIRE_100_KEY, processData).commit();
	}

	public void setAdmire200(boolean processData) {
		startEdit();
		editor.putBoolean(ADMIRE_200_KEY, processData).commit();
	}

	public boolean isTime24() {
		return prefs.getBoolean(TIME_24_KEY, false);
	}

	public boolean isAdmire10() {
		return prefs.getBoolean(ADMIRE_10_KEY, false);
	}

	public void setStalkers10(boolean processData) {
		startEdit();
		editor.putBoolean(STALKERS_10_KEY, processData).commit();
	}

	public boolean isAdmire25() {
		return prefs.getBoolean(ADMIRE_25_KEY, false);
	}

	public void setStalkers25(boolean processData) {
		startEdit();
		editor.putBoolean(STALKERS_25_KEY, processData).commit();
	}

	public boolean isAdmire50() {
		return prefs.getBoolean(ADMIRE_50_KEY, false);
	}

	public void setStalkers50(boolean processData) {
		startEdit();
		editor.putBoolean(STALKERS_50_KEY, processData).commit();
	}

	public boolean isAdmire100() {
		return prefs.getBoolean(ADMIRE_100_KEY, false);
	}

	public void setStalkers100(boolean processData) {
		startEdit();
		editor.putBoolean(STALKERS_100_KEY, processData).commit();
	}

	public boolean isAdmire200() {
		return prefs.getBoolean(ADMIRE_200_KEY, false);
	}

	public void setStalkers200(boolean processData) {
		startEdit();
		editor.putBoolean(STALKERS_200_KEY, processData).commit();
	}

	public void setNewAds(boolean processData) {
		startEdit();
		editor.putBoolean("NEWADS", processData).commit();
	}

	public boolean isStalkers10() {
		return prefs.getBoolean(STALKERS_10_KEY, false);
	}

	public void setShareKnow(boolean processData) {
		startEdit();
		editor.putBoolean("SHAREKNOW", processData).commit();
	}

	public boolean isStalkers25() {
		return prefs.getBoolean(STALKERS_25_KEY, false);
	}

	public void setKnow(boolean processData) {
		startEdit();
		editor.putBoolean("KNOW", processData).commit();
	}

	public boolean isStalkers50() {
		return prefs.getBoolean(STALKERS_50_KEY, false);
	}

	public void setPurchasePeople(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_PEOPLE_KEY, processData).commit();
	}

	public boolean isStalkers100() {
		return prefs.getBoolean(STALKERS_100_KEY, false);
	}
	public void setPurchasePeople25(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_PEOPLE_25_KEY, processData).commit();
	}

	public boolean isStalkers200() {
		return prefs.getBoolean(STALKERS_200_KEY, false);
	}
	public void setPurchasePeople50(boolean processData) {
		startEdit();
		editor.putBoolean(PURCHASE_PEOPLE_50_KEY, processData).commit();
	}

	public boolean isNewAds() {
		return prefs.getBoolean("NEWADS", false);
	}
	
	public boolean isKnow() {
		return prefs.getBoolean("KNOW", false);
	}

	public boolean isFbSharing() {
		return prefs.getBoolean(FB_SHARING_KEY, false);
	}

	public void setFbSharing(boolean processData) {
		startEdit();
		editor.putBoolean(FB_SHARING_KEY, processData).commit();
	}

}
