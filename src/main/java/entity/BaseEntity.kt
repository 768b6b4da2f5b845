package entity

import java.io.Serializable

/**
 * Base of the cached rows read back from the local database (PracticeTestEntity): Serializable, so a
 * row can travel in a screen's arguments Bundle.
 */
abstract class BaseEntity : Serializable
