package traits

/**
 * The traits merged into one question (TraitMergeCallback): the question's like count, liked flag
 * and bookmark id (bookmarked when non-empty), and its unit's like count and liked flag.
 */
data class QuestionTraitUpdate(
    val questionId: String,
    val likes: Int,
    val liked: Boolean,
    val bookmarkId: String,
    val bookmarked: Boolean,
    val unitId: String,
    val unitLikes: Int,
    val unitLiked: Boolean,
)
