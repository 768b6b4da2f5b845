/*
 * TypeToken for a list of Choice. Gson treats the wildcard as its upper bound, so each element is
 * read as a Choice.
 */
package com.mimevel.app.practicetest.presentation.ui.review.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.Choice;

import java.util.List;

public final class PracticeTestReviewViewModel$listOfChoiceType$1 extends TypeToken<List<? extends Choice>> {
}
