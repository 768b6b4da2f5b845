package app.question.viewmodel

import traits.QuestionTraitUpdate

/*
 * The trait update of one question (QuestionRepository.traitsLiveData, ResultObserver kind 3)
 * under the names ResultObserver reads: the question's like state (id, enabled = liked, count =
 * likes), its unit's like state (secondary*) and whether the question is bookmarked (selected).
 */

internal val QuestionTraitUpdate.id: String get() = questionId

internal val QuestionTraitUpdate.enabled: Boolean get() = liked

internal val QuestionTraitUpdate.count: Int get() = likes

internal val QuestionTraitUpdate.secondaryId: String get() = unitId

internal val QuestionTraitUpdate.secondaryEnabled: Boolean get() = unitLiked

internal val QuestionTraitUpdate.secondaryCount: Int get() = unitLikes

internal val QuestionTraitUpdate.selected: Boolean get() = bookmarked
