package com.mimevel.app.bookmark.data.db

/**
 * A row of the local `bookMark` table (primary key id). question, topic, subject, keybook and
 * module hold JSON text.
 */
class BookMarkEntity {
    var id: String = ""
    var questionId: String = ""
    var question: String = ""
    var topic: String = ""
    var subject: String = ""
    var keybook: String = ""
    var module: String = ""
    var type: String = ""
    var subjectId: String = ""
}
