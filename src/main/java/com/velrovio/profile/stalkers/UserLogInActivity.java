/*
 * Signs the user in with Facebook and hands over to MainActivity. onCreate builds a device
 * description, configures SimpleFacebook and, if a user id is already saved, goes straight to
 * MainActivity. Otherwise the login button starts login when online. loginCallback saves the
 * access token and requests the profile, and profileListener saves id, name and email, then starts
 * MainActivity and finishes. The login result comes back through onActivityResult, which passes it
 * on to the library.
 */
package com.velrovio.profile.stalkers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.login.LoginBehavior;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class UserLogInActivity extends Activity {

    SimpleFacebook facebook;
    RelativeLayout loginButton;
    PreferenceStore preferences;
    /**
     * Holds "android <release>" plus the matching SDK codename, e.g. "android 6.0,M" when SDK_INT
     * is 23; it is logged URL-encoded.
     */
    StringBuilder deviceInfo;
    Permission[] permissions = new Permission[] {
            Permission.PUBLIC_PROFILE,
            Permission.EMAIL,
    };
    String accessToken = "";
    String androidId = "";
    String osVersion = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets SimpleFacebook finish the login it started; facebook is set in onCreate,
        // which always runs before any result arrives.
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        osVersion = android.os.Build.VERSION.RELEASE;

        deviceInfo = new StringBuilder();
        deviceInfo.append("android").append(" ").append(android.os.Build.VERSION.RELEASE);

        // Append the codename of the running SDK level
        Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            // -1 remains if the read fails, and SDK_INT is never negative, so a failed field never
            // matches.
            int fieldValue = -1;

            try
            {
                // VERSION_CODES fields are static, so the object passed to getInt is ignored.
                fieldValue = field.getInt(new Object());
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }

            // Every field equal to SDK_INT is appended, so more than one name can be added.
            if (fieldValue == android.os.Build.VERSION.SDK_INT)
            {
                deviceInfo.append(",").append(fieldName);
            }
        }

        Log.e("device type", "type " + StalkerUtils.encodeUrl(deviceInfo.toString()));
        preferences = new PreferenceStore(UserLogInActivity.this);
        loginButton = (RelativeLayout) findViewById(R.id.login_button);

        // Log the signing key hash of the package
        try {

            // Signatures are read for the named package, which need not be this app; if it is not
            // installed, the exception is caught and nothing is logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.who_visited_profile.fbook",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; each signature gets a fresh digest, which is logged as
                // Base64.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // The listener uses facebook, which is assigned further down; clicks are delivered only
        // after onCreate returns, so it is set by then.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StalkerUtils.isOnline(getApplicationContext())) {
                    StalkerUtils.showMessage(UserLogInActivity.this, "No connectivity kindly check your internet connection");
                }

                else {
                    facebook.login(loginCallback);
                }
            }
        });

        // The configuration is set before getInstance(this) below, which builds the instance from
        // it.
        SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(R.string.facebook_app_id))
                .setNamespace(getResources().getString(R.string.fb_name_space))

                .setPermissions(permissions)
                .setLoginBehavior(LoginBehavior.WEB_ONLY)
                .build());

        facebook = SimpleFacebook.getInstance(this);

           // A saved non-empty user id, written by profileListener on an earlier login, skips
           // login; finish keeps this screen off the back stack.
           if ((preferences.getUserId() != null) && !(preferences.getUserId().equals(""))) {
               Intent main = new Intent(this, MainActivity.class);
               startActivity(main);
               this.finish();
           }
    }

    OnLoginListener loginCallback =
            new OnLoginListener() {
                // Failures and exceptions are only printed; the user stays on this screen and can
                // tap login again.
                @Override
                public void onFail(String reason) {

                    System.out.println("onFail() is called."+reason);
                }

                @Override
                public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                    // The token is saved before the profile request, so it persists even if that
                    // request fails.
                    preferences.setFacebookToken(accessToken);
                    System.out.println("access token received");
                    System.out.println("onLogin() is called.");
                    Profile.Properties properties = new Profile.Properties.Builder()
                            .add(Profile.Properties.NAME)
                            .add(Profile.Properties.EMAIL)
                            .add(Profile.Properties.ID)
                            .add(Profile.Properties.LOCATION)
                            .add(Profile.Properties.HOMETOWN)
                            .add(Profile.Properties.GENDER)
                            .build();
                    // Leaving this screen waits for profileListener to run.
                    facebook.getProfile(properties, profileListener);

                }

                @Override
                public void onException(Throwable throwable) {
                    System.out.println("onException() is called.");
                }
            };

    OnProfileListener profileListener =
            new OnProfileListener() {

                @Override
                public void onComplete(Profile profile) {
                    System.out.println("onProfileListener() is called.");
                    // Each value is printed inside its own try, so one failing getter does not
                    // stop the others.
                    try {
                        System.out.println("FAcebook ID: "+profile.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        System.out.println("FAcebook Name: "+profile.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        System.out.println("FAcebook Email: "+profile.getEmail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        System.out.println("FAcebook HomeTown: "+profile.getHometown());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        System.out.println("FAcebook Location: "+profile.getLocation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imageUrl = "http://graph.facebook.com/"+profile.getId()+"/picture?type=large";
                    System.out.println("FAcebook Picture Url: "+imageUrl);

                    // These saved values are what the user-id check in onCreate reads on the next
                    // launch.
                    preferences.setUserId(profile.getId());
                    preferences.setUsername(profile.getName());
                    preferences.setUserEmail(profile.getEmail());

                    Intent main = new Intent(UserLogInActivity.this, MainActivity.class);
                    startActivity(main);
                    finish();

                    StalkerUtils.encodeUrl(profile.getName());
                    StalkerUtils.encodeUrl(deviceInfo.toString());

                }
            };
}
