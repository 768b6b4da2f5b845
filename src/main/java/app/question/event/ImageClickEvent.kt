package app.question.event

import app.lifecycle.NamedEvent

/**
 * Asks the screen to open the image viewer on a question's or solution's image. Sent by the image
 * rows (ImageItemViewModel through ItemBinding).
 */
data class ImageClickEvent(val imageUrl: String) : NamedEvent(true, "ImageClick")
