/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

import java.util.List;

public interface OnLoginListener {
    void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions);

    void onFail(String reason);

    void onException(Throwable throwable);
}
