/*
 * Wraps a list of AddToCartDto entries so several cart changes travel in one body.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep

@Keep
class AddToCartRequest(val items: List<AddToCartDto>)
