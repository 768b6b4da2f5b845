package com.mimevel.app.studylist.domain;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.studylist.data.remote.model.StudyQuestionModel;

/**
 * Supplies a list of StudyQuestionModel as a Type for Gson calls that take one.
 */
public final class ListOfStudyQuestionType extends TypeToken<List<StudyQuestionModel>> {
}
