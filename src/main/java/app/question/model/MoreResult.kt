package app.question.model

/**
 * The go-to-question choice handed back to the question list: (question type id, position in
 * that type). The list reads it as a Pair.
 */
typealias MoreResult = Pair<String, Int>
