package com.mimevel.app.question.data;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuestionResponse;

/**
 * Supplies a list of QuestionResponse as a Type for Gson calls that take one.
 */
public final class ListOfQuestionResponseType extends TypeToken<List<QuestionResponse>> {
}
