package com.mimevel.app.book.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.book.data.remote.AlmeLinResponse;

/**
 * Supplies AlmeLinResponse as a Type for Gson calls that take one.
 */
public final class AlmeLinResponseType extends TypeToken<AlmeLinResponse> {
}
