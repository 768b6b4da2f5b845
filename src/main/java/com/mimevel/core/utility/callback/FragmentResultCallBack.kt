/*
 * Holds a result handler, and FragmentResultBus.unRegister matches callbacks through data-class
 * equality.
 */
package com.mimevel.core.utility.callback

data class FragmentResultCallBack(
    val onResult: (FragmentResultEvent) -> Unit
)
