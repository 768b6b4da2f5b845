/*
 * Module part of a bookmark: id, name and metaName, each nullable.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class ModuleBookMarkData(val id:String?,val name:String?,val metaName:String?)
