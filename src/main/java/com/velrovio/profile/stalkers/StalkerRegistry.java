/*
 * Holds process-wide mutable lists and flags as static fields that any class can read or replace;
 * nothing here synchronises access, and every field returns to these initial values when the
 * process restarts.
 */
package com.velrovio.profile.stalkers;

import java.util.ArrayList;

public class StalkerRegistry {
	
	public static ArrayList<StalkerItem> stalkers = new ArrayList<StalkerItem>();
	public static ArrayList<StalkerItem> admirers = new ArrayList<StalkerItem>();
	public static ArrayList<StalkerItem> favorites = new ArrayList<StalkerItem>();
	
	public static boolean appActive = true;
	public static boolean premiumActive = false;
	public static boolean ratingShown = false;
	
	public static boolean dataLoaded = false;	

	/** The Graph API address that the name lookups call. */
	public static String graphUrl = "https://graph.facebook.com/";

}
