package app.question.bookmark

/**
 * The one-argument callback (kotlin Function1) that the question repository's remote calls invoke
 * with their parsed response; QuestionFetchCallback, RelatedQuestionCollector and
 * TraitMergeCallback implement it.
 */
typealias ApiCallback = (Any?) -> Unit
