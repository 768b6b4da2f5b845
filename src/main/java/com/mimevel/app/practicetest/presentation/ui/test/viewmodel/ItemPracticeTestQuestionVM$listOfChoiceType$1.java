/*
 * TypeToken for a list of QuizChoice. Gson reads each element as QuizChoice, the wildcard's upper
 * bound.
 */
package com.mimevel.app.practicetest.presentation.ui.test.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuizChoice;

import java.util.List;

public final class ItemPracticeTestQuestionVM$listOfChoiceType$1 extends TypeToken<List<? extends QuizChoice>> {
}
