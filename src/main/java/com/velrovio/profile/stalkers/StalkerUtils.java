/*
 * Collects static helpers with no state shared between calls. They URL-encode a string, build a
 * shuffled range of integers, show a one-button message dialog, and check whether a mobile or wifi
 * network is connected. The class also holds static fields, including three three-entry arrays and
 * a shared list of ProfileData.
 */
package com.velrovio.profile.stalkers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StalkerUtils {
	/**
	 * Holds the most recent dialog created by showMessage; each call replaces this reference.
	 */
	public static AlertDialog dialog;
	public static ArrayList<ProfileData> appList = new ArrayList<ProfileData>();
	public static final String placeholders[] = { "",
		"", "" };
	public static final String developerUrls[] = {
		"https://play.google.com/store/apps/developer?id=",
		"https://play.google.com/store/apps/developer?id=",
		"https://play.google.com/store/apps/developer?id=" };

	public static final int photoIcons[] = { R.drawable.app_photo,
		R.drawable.app_live, R.drawable.app_wall, };
	static int index = 0;
	static Drawable icon = null;

	/**
	 * Form-encodes the whole string with UTF-8 as URLEncoder does, so a space becomes "+" and "/"
	 * becomes "%2F". If the charset is refused, the stack trace is printed and the empty initial
	 * value is returned.
	 */
	public static String encodeUrl(String url) {
		String encodedURL = "";
		try {
			encodedURL = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedURL;
	}

	/**
	 * Includes both ends: (1, 3) gives 1, 2 and 3 in random order, and min greater than max gives
	 * an empty list.
	 */
	public static List<Integer> shuffledRange(int min, int max) {
		// put integers [min, max] in a List
		List<Integer> nums = new ArrayList<Integer>();
		for (int i = min; i <= max; ++i)
			nums.add(i);

		// shuffle the elements of the list
		Collections.shuffle(nums);
		return nums;
	}

	/**
	 * Builds a new dialog on every call. The OK listener does nothing, because an AlertDialog
	 * closes itself when one of its buttons is pressed.
	 */
	public static void showMessage(Activity activity, String value) {
		dialog = new AlertDialog.Builder(activity).create();

		dialog.setMessage(value);
		dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Returns true if either the mobile or the wifi network reports connected. A missing
	 * ConnectivityManager, neither network connected, or any exception during the check gives
	 * false.
	 */
	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo mobile = manager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mobile == null || !mobile.isConnected()) {
					if (wifi == null || !wifi.isConnected())
						return false;
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

}
