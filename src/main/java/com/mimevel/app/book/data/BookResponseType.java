package com.mimevel.app.book.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.book.data.remote.model.BookResponse;

/**
 * Supplies BookResponse as a Type for Gson calls that take one.
 */
public final class BookResponseType extends TypeToken<BookResponse> {
}
