/*
 * An OnboardingEvent named "BoardItemClick" that carries the clicked BoardEntity.
 */
package app.event

import app.onboarding.event.OnboardingEvent
import app.plan.store.BoardEntity

class BoardItemClick(val board: BoardEntity): OnboardingEvent(true, "BoardItemClick")
