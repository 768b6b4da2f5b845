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
}
