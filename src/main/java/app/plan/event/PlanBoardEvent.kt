package app.plan.event

import app.plan.store.BoardEntity

/**
 * A board row was tapped while the rows serve a plan screen (ItemBinding posts it instead of
 * BoardItemClick when the row's event stream holds a PlanEvent); carries the tapped board.
 */
class PlanBoardEvent(val board: BoardEntity) : PlanEvent(true, "PlanBoardEvent")
