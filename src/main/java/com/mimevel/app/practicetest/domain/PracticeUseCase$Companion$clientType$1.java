/*
 * TypeToken for a list of Strings. Gson resolves the wildcard to its String upper bound.
 */
package com.mimevel.app.practicetest.domain;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PracticeUseCase$Companion$clientType$1 extends TypeToken<List<? extends String>> {
}
