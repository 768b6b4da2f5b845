/*
 * TypeToken for a list of Solutions. Gson reads each element as Solutions, the wildcard's upper
 * bound.
 */
package com.mimevel.app.practicetest.presentation.ui.test.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.Solutions;

import java.util.List;

public final class ItemPracticeTestQuestionVM$listOfSolutionType$1 extends TypeToken<List<? extends Solutions>> {
}
