package com.mimevel.app.chapter.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.chapter.data.remote.model.ChapterResponse;

/**
 * Supplies ChapterResponse as a Type for Gson calls that take one.
 */
public final class CChapterRepository$chapterResponseType$1 extends TypeToken<ChapterResponse> {
}
