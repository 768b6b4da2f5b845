/*
 * TypeToken for a list of QuestionDetails. Gson reads each element as QuestionDetails, taking the
 * wildcard's upper bound.
 */
package com.mimevel.app.practicetest.presentation.ui.test.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuestionDetails;

import java.util.List;

public final class ItemPracticeTestQuestionVM$listOfQuestionDetailsType$1 extends TypeToken<List<? extends QuestionDetails>> {
}
