/*
 * TypeToken yielding the Type for QuizAnswer, for passing to Gson's fromJson.
 */
package com.mimevel.app.practicetest.presentation.ui.review.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuizAnswer;

public final class PracticeTestReviewViewModel$quizAnswerType$1 extends TypeToken<QuizAnswer> {
}
