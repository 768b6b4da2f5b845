package com.mimevel.app.question.data;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuestionTraitResponse;

/**
 * Supplies a list of QuestionTraitResponse as a Type for Gson calls that take one.
 */
public final class ListOfQuestionTraitsResponseType extends TypeToken<List<QuestionTraitResponse>> {
}
