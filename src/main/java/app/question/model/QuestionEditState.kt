package app.question.model

import app.base.model.BaseModel

/**
 * Every field is mutable and starts empty, false or zero; nothing here validates values.
 */
class QuestionEditState : BaseModel() {
    var enabled: Boolean = false

    var count: Int = 0

    var position: Int = 0

    var label: String = ""

    var text: String = ""

    var note: String = ""

    var tag: String = ""

    var code: String = ""

    var value: String = ""

    var source: String = ""

    var prompt: String = ""

    /** The mapping row's isDeleted column (rows read back are the non-deleted ones). */
    var isDeleted: Boolean = false

    /** The question type id of the mapping row (stored in [value]). */
    val questionTypeId: String
        get() = value

    /** The question type name of the mapping row (stored in [source]). */
    val questionTypeName: String
        get() = source
}
