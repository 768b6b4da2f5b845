package navigation

import app.lifecycle.NamedEvent
import com.mimevel.app.question.data.remote.model.RelatedQuestionModel

/**
 * Asks the question screen to open a related question. Sent by a related-question row
 * (WebContentBinding2) with the row's model.
 */
data class NavigationEvent(val relatedQuestionModel: RelatedQuestionModel) : NamedEvent(true, "NavigationEvent")
