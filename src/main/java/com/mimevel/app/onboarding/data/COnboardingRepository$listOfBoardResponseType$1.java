package com.mimevel.app.onboarding.data;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.onboarding.data.remote.data.BoardResponse;

/**
 * Supplies a list of BoardResponse as a Type for Gson calls that take one.
 */
public final class COnboardingRepository$listOfBoardResponseType$1 extends TypeToken<List<BoardResponse>> {
}
