package com.mimevel.app.studylist.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.studylist.data.remote.model.StudyListResponse;

/**
 * Supplies StudyListResponse as a Type for Gson calls that take one.
 */
public final class StudyListResponseType extends TypeToken<StudyListResponse> {
}
