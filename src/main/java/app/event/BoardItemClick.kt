package app.event

import app.plan.store.BoardEntity

/**
 * Carries the clicked BoardEntity; the event name string equals the class name.
 */
class BoardItemClick(val board: BoardEntity): UiEvent(true, "BoardItemClick")
