/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb.d;

import com.facebook.login.LoginBehavior;
import com.sromku.simple.fb.Permission;

/** The configuration builder: app id, namespace, permissions and login behaviour. */
public class a {
    public String appId;
    public String namespace;
    public Permission[] permissions;
    public LoginBehavior loginBehavior;

    public a a(String appId) {
        this.appId = appId;
        return this;
    }

    public a b(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public a a(Permission[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public a a(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /** Builds the configuration. */
    public a a() {
        return this;
    }
}
