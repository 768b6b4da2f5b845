package app.base.model

import java.io.Serializable

/**
 * Base of the app's plain models (QuestionRecord, QuestionEditState): Serializable, so a screen can
 * hand one to the next in its arguments Bundle (putSerializable).
 */
abstract class BaseModel : Serializable
