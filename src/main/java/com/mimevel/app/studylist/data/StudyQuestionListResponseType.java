package com.mimevel.app.studylist.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.studylist.data.remote.model.StudyQuestionListResponse;

/**
 * Supplies StudyQuestionListResponse as a Type for Gson calls that take one.
 */
public final class StudyQuestionListResponseType extends TypeToken<StudyQuestionListResponse> {
}
