// Stand-in for Play Store in-app review: the permission to launch one review flow.
package com.google.android.play.core.review;

/** Handle for one review flow. */
public final class ReviewInfo {

    ReviewInfo() {
    }
}
