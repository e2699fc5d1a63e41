/*
 * Tests the login screen's sign-in flow under Robolectric, driving the Simple Facebook stub
 * through its static account and checking what the activity saves in PreferenceStore and where it
 * navigates. A set account should save the token and profile, start MainActivity and finish the
 * screen. A missing account or a stored user id each take a different path. With no connectivity,
 * the screen shows a message and saves nothing.
 */
package com.velrovio.profile.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sromku.simple.fb.SimpleFacebook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UserLogInActivityTest {

    @After
    public void signOut() {
        // The stub keeps the account in a static field, so clearing it stops one test's account
        // from signing in the next test.
        SimpleFacebook.setAccount(null, null, null);
    }

    private UserLogInActivity tapLogin() {
        // setup() takes the activity through create, start and resume, so any redirect done at
        // start-up has already happened.
        UserLogInActivity activity = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        // Runs work the click posted to the main thread, so the checks below see the finished
        // sign-in.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInStoresTheAccountAndOpensTheMainList() {
        SimpleFacebook.setAccount("1001", "Ann Lee", "ann@example.com");
        UserLogInActivity activity = tapLogin();

        PreferenceStore preferences = new PreferenceStore(activity);
        // The stub's token is a random UUID, so only its presence can be checked.
        assertFalse(preferences.getFacebookToken().isEmpty());
        assertEquals("1001", preferences.getUserId());
        assertEquals("Ann Lee", preferences.prefs.getString(PreferenceStore.USERNAME_KEY, ""));
        assertEquals("ann@example.com", preferences.prefs.getString(PreferenceStore.USER_EMAIL_KEY, ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignInStaysOnTheLoginScreen() {
        // No account is set, so the stub's login calls onFail.
        UserLogInActivity activity = tapLogin();

        assertEquals("", new PreferenceStore(activity).getUserId());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedUserGoesStraightToTheMainList() {
        // The id is stored before the activity exists, so this redirect happens without a tap.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setUserId("1001");
        UserLogInActivity activity = Robolectric.buildActivity(UserLogInActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTapShowsTheConnectivityMessage() {
        // An account is set, so the lack of a network is the only reason sign-in can fail here.
        SimpleFacebook.setAccount("1001", "Ann Lee", "ann@example.com");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so neither network type reports a
        // connection.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        UserLogInActivity activity = tapLogin();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connectivity kindly check your internet connection", shadowOf(dialog).getMessage().toString());
        // An empty token shows that the offline tap stored no sign-in.
        assertEquals("", new PreferenceStore(activity).getFacebookToken());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
