/*
 * Keybook part of a bookmark: id, name and short name, each nullable.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class KeybookBookMarkData(val id:String?,val name:String?,val shortName:String?)
