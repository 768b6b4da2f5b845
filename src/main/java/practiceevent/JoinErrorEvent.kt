package practiceevent

import app.lifecycle.NamedEvent

/** The join request (`learning/join`) failed or came back empty. */
class JoinErrorEvent : NamedEvent(false, "JoinErrorEvent")
