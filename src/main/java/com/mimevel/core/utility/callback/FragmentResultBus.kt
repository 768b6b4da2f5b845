package com.mimevel.core.utility.callback

import java.util.HashMap

object FragmentResultBus {

    // Record codes for specific case
    const val REQUEST_CODE_PAYMENT_SUCCESS: Int = 101
    const val REQUEST_CODE_PAYMENT_FAILURE: Int = 102
    const val REQUEST_CODE_SUBSCRIPTION_SUCCESS: Int = 103
    const val REQUEST_CODE_REFRESH_QUIZ: Int = 104
    const val REQUEST_CODE_UPDATE_QUESTION_INDEX: Int = 105

    const val REQUEST_CODE_VIEW_RESULT = 106
    const val REQUEST_CODE_CHANGE_CLASS = 107
    const val REQUEST_CODE_BUY = 108
    const val REQUEST_CODE_PLAN_REFRESH = 109

    const val REQUEST_CODE_COUPON_SELECTED = 110
    const val REQUEST_CODE_REFERRAL_ENTERED = 111
    const val REQUEST_CODE_REFRESH_PAYMENT = 112

    /**
     * Callbacks registered per request code.
     */
    private val observers: HashMap<Int, FragmentResultCallBack> =
        HashMap()

    /**
     * Immediate event to observer only once register then
     * they will be removed
     */
    fun postEvent(fragmentResultEvent: FragmentResultEvent) {
        // The callback runs before removal, so if it re-registers the same code, that new
        // registration is removed too.
        observers[fragmentResultEvent.requestCode]?.let {
            it.onResult(fragmentResultEvent)
            observers.remove(fragmentResultEvent.requestCode)
        }
    }

    /**
     * Event can be posted multiple times each time observer will
     * receive response
     */
    fun postPerpetualEvent(fragmentResultEvent: FragmentResultEvent) {
        // The observer stays registered; nothing happens if no callback holds this code.
        observers[fragmentResultEvent.requestCode]?.onResult?.invoke(fragmentResultEvent)
    }

    /**
     * Register only once
     */
    fun register(
        recordCode: Int,
        fragmentResultCallBack: FragmentResultCallBack
    ) {
        // One callback per code: registering again replaces the earlier callback.
        observers[recordCode] = fragmentResultCallBack
    }

    /**
     * To remove specific response observer
     */
    fun unRegister(
        recordCode: Int,
        fragmentResultCallBack: FragmentResultCallBack
    ) {
        if (observers.containsKey(recordCode)) {
            // Data-class equality compares the wrapped lambda, so a caller holding a replaced
            // callback cannot remove a newer one.
            if (fragmentResultCallBack == observers[recordCode]) {
                observers.remove(recordCode)
            }
        }
    }
}
