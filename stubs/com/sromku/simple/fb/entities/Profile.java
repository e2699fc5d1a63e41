/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public class Profile {
    private final String id, name, email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in account has no home town. */
    public String getHometown() {
        return null;
    }

    /** The stand-in account has no location. */
    public String getLocation() {
        return null;
    }

    /** The profile fields that a caller asks for. */
    public static class Properties {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String EMAIL = "email";
        public static final String LOCATION = "location";
        public static final String HOMETOWN = "hometown";
        public static final String GENDER = "gender";

        final Set<String> fields;

        Properties(Set<String> fields) {
            this.fields = fields;
        }

        public static class Builder {
            private final Set<String> fields = new LinkedHashSet<String>();

            public Builder add(String field) {
                fields.add(field);
                return this;
            }

            public Properties build() {
                return new Properties(fields);
            }
        }
    }
}
