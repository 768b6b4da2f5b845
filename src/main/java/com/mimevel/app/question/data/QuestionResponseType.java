package com.mimevel.app.question.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.question.data.remote.model.QuestionResponse;

/**
 * Supplies QuestionResponse as a Type for Gson calls that take one.
 */
public final class QuestionResponseType extends TypeToken<QuestionResponse> {
}
