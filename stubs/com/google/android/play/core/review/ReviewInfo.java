// Stand-in for Play In-App Review's ReviewInfo: the token a requested flow hands to the launch.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
