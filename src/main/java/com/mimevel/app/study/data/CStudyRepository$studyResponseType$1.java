package com.mimevel.app.study.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.study.data.remote.model.StudyResponse;

/**
 * Supplies StudyResponse as a Type for Gson calls that take one.
 */
public final class CStudyRepository$studyResponseType$1 extends TypeToken<StudyResponse> {
}
