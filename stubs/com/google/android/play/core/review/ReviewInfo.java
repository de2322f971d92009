// Stand-in for the Play In-App Review library: the token for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
