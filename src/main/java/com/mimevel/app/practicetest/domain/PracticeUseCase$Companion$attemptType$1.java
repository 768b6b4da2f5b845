/*
 * TypeToken for a HashMap from String keys to AttemptDto, letting Gson read a JSON object into
 * that map type.
 */
package com.mimevel.app.practicetest.domain;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.practicetest.data.remote.model.AttemptDto;

import java.util.HashMap;

public final class PracticeUseCase$Companion$attemptType$1 extends TypeToken<HashMap<String, AttemptDto>> {
}
