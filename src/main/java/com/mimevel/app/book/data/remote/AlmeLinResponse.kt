/*
 * Carries a list of practice books together with optional last-modified and cache-control values.
 */
package com.mimevel.app.book.data.remote

import androidx.annotation.Keep
import com.mimevel.app.study.data.remote.model.KeyBookResponse

@Keep
class AlmeLinResponse(val practiceBooks: List<KeyBookResponse>,
                            val lastModified: String?,
                            val cacheControl: Int?)
