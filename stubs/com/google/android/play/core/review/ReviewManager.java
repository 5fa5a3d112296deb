// Stand-in for Play In-App Review's ReviewManager: a request gives review info at once, and each
// launched flow is kept in `launched`, for a test to read. No review screen exists here.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManager {
    public static final List<ReviewInfo> launched = new ArrayList<>();

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launched.add(reviewInfo);
        return new Task<>(null, null);
    }
}
