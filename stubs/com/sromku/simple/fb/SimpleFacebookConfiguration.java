/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb;

import com.facebook.login.LoginBehavior;

/** App id, namespace, permissions and login behaviour, made by its Builder. */
public class SimpleFacebookConfiguration {
    public String appId;
    public String namespace;
    public Permission[] permissions;
    public LoginBehavior loginBehavior;

    public static class Builder {
        private final SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            configuration.namespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            configuration.permissions = permissions;
            return this;
        }

        public Builder setLoginBehavior(LoginBehavior loginBehavior) {
            configuration.loginBehavior = loginBehavior;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return configuration;
        }
    }
}
