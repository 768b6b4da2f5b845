package practiceevent

import app.lifecycle.NamedEvent

/**
 * The join request (`learning/join`) was answered: the lesson and learning type that were joined,
 * and the server's answer body.
 */
class JoinSuccessEvent(
    val lessonId: String?,
    val learningTypeId: String?,
    val response: String,
) : NamedEvent(false, "JoinSuccessEvent")
