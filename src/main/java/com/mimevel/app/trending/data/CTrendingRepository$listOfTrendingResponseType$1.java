package com.mimevel.app.trending.data;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.trending.data.remote.model.TrendingResponse;

/**
 * Supplies a list of TrendingResponse as a Type for Gson calls that take one.
 */
public final class CTrendingRepository$listOfTrendingResponseType$1 extends TypeToken<List<TrendingResponse>> {
}
