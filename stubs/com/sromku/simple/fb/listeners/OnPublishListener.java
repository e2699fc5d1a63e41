/*
 * Stand-in for the Facebook sign-in service (Simple Facebook over the Facebook SDK), which is not
 * rebuilt here. It signs in the account that a test or a run has set with SimpleFacebook.setAccount.
 */
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    /** The new post's id, as a String. */
    void onComplete(Object postId);
}
