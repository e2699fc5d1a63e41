/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class SimpleFacebook {
    private static final SimpleFacebook instance = new SimpleFacebook();
    private static SimpleFacebookConfiguration configuration;
    private static Profile account;

    /** The account that the next login signs in; null leaves nobody to sign in. */
    public static void setAccount(String id, String name, String email) {
        account = id == null ? null : new Profile(id, name, email);
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        SimpleFacebook.configuration = configuration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return instance;
    }

    public static SimpleFacebook getInstance() {
        return instance;
    }

    /**
     * This stub answers at once on the caller's thread with a random token, unlike the library,
     * which opens the Facebook login flow.
     */
    public void login(OnLoginListener listener) {
        if (account == null) {
            listener.onFail("No Facebook account to sign in");
            return;
        }
        ArrayList<Permission> granted = new ArrayList<Permission>();
        if (configuration != null && configuration.permissions != null) {
            granted.addAll(Arrays.asList(configuration.permissions));
        }
        listener.onLogin(UUID.randomUUID().toString(), granted, new ArrayList<Permission>());
    }

    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        listener.onComplete(account);
    }

    public void publish(Feed feed, boolean showDialog, OnPublishListener listener) {
        listener.onComplete(UUID.randomUUID().toString());
    }

    public void logout(OnLogoutListener listener) {
        listener.onLogout();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
