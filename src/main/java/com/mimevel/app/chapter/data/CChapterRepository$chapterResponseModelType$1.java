package com.mimevel.app.chapter.data;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.chapter.data.remote.model.ChapterResponseModel;

/**
 * Supplies ChapterResponseModel (a chapter list with its cache control) as a Type for Gson calls that take one.
 */
public final class CChapterRepository$chapterResponseModelType$1 extends TypeToken<ChapterResponseModel> {
}
