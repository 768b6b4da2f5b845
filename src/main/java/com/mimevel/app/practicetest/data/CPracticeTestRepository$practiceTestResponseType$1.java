/*
 * TypeToken subclass that yields the Type for PracticeTestResponse, ready to hand to Gson when
 * reading JSON.
 */
package com.mimevel.app.practicetest.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.practicetest.data.remote.model.PracticeTestResponse;

public final class CPracticeTestRepository$practiceTestResponseType$1 extends TypeToken<PracticeTestResponse> {
}
