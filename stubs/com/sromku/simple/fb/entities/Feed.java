/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb.entities;

public class Feed {
    String message, name, caption, description, picture, link;

    public static class Builder {
        private final Feed feed = new Feed();

        public Builder setMessage(String message) {
            feed.message = message;
            return this;
        }

        public Builder setName(String name) {
            feed.name = name;
            return this;
        }

        public Builder setCaption(String caption) {
            feed.caption = caption;
            return this;
        }

        public Builder setDescription(String description) {
            feed.description = description;
            return this;
        }

        public Builder setPicture(String picture) {
            feed.picture = picture;
            return this;
        }

        public Builder setLink(String link) {
            feed.link = link;
            return this;
        }

        public Feed build() {
            return feed;
        }
    }
}
