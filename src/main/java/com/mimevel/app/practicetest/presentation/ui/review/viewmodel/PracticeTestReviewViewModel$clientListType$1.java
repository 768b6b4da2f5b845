/*
 * TypeToken for ArrayList of String, so Gson builds that concrete list class when reading.
 */
package com.mimevel.app.practicetest.presentation.ui.review.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PracticeTestReviewViewModel$clientListType$1 extends TypeToken<ArrayList<String>> {
}
