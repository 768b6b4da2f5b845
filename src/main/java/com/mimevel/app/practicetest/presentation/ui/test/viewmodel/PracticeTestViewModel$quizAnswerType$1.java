/*
 * TypeToken yielding the Type for QuizAnswer, for passing to Gson's fromJson.
 */
package com.mimevel.app.practicetest.presentation.ui.test.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuizAnswer;

public final class PracticeTestViewModel$quizAnswerType$1 extends TypeToken<QuizAnswer> {
}
