/*
 * Serializable, immutable model of one practice test section, holding its text, its question list
 * and four optional mark and count values. Objects are built through the constructor and only read
 * afterwards, since there are no setters.
 */
package com.mimevel.app.practicetest.data.remote.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks the questions list, so every PracticeTestQuestion in it must also be
 * Serializable, or writing the section throws NotSerializableException.
 */
@Keep
public final class PracticeTestSection implements Serializable {
    private final String description;
    private final String id;
    /**
     * The four marks and counts are Integer wrappers and may be null. Unboxing one into an int
     * without a null check throws NullPointerException.
     */
    private final Integer maxMarks;
    private final Integer maxQuestionCount;
    private final String name;
    /**
     * The list reference is stored as passed, so changes made through the caller's list show up
     * here.
     */
    private final List<PracticeTestQuestion> questions;
    private final String subName;
    private final Integer totalMarks;
    private final Integer totalQuestionCount;

    /**
     * Parameter order differs from field order: questions comes fifth, then maxMarks, totalMarks,
     * maxQuestionCount, totalQuestionCount.
     */
    public PracticeTestSection(String id, String name, String subName, String description, List<PracticeTestQuestion> questions, Integer maxMarks, Integer totalMarks, Integer maxQuestionCount, Integer totalQuestionCount) {
        this.id = id;
        this.name = name;
        this.subName = subName;
        this.description = description;
        this.questions = questions;
        this.maxMarks = maxMarks;
        this.totalMarks = totalMarks;
        this.maxQuestionCount = maxQuestionCount;
        this.totalQuestionCount = totalQuestionCount;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final Integer getMaxMarks() {
        return this.maxMarks;
    }

    public final Integer getMaxQuestionCount() {
        return this.maxQuestionCount;
    }

    public final String getName() {
        return this.name;
    }

    public final List<PracticeTestQuestion> getQuestions() {
        return this.questions;
    }

    public final String getSubName() {
        return this.subName;
    }

    public final Integer getTotalMarks() {
        return this.totalMarks;
    }

    public final Integer getTotalQuestionCount() {
        return this.totalQuestionCount;
    }
}
