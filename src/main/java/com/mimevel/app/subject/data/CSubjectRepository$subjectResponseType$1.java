package com.mimevel.app.subject.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.subject.data.remote.model.SubjectResponse;

/**
 * Supplies SubjectResponse as a Type for Gson calls that take one.
 */
public final class CSubjectRepository$subjectResponseType$1 extends TypeToken<SubjectResponse> {
}
