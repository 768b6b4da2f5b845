package com.mimevel.core.utility.callback

import android.os.Bundle

/**
 * Result one screen posts to another through [FragmentResultBus]: the request code it answers,
 * the result code (Activity.RESULT_OK, ...) and an optional bundle of data.
 */
class FragmentResultEvent(val requestCode: Int, val resultCode: Int, val data: Bundle?)
