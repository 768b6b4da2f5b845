/*
 * Subclassing Gson's TypeToken keeps the generic type List of SkuDto at runtime, so JSON can be
 * read into a typed list.
 */
package com.mimevel.app.plan.domain;

import com.google.gson.reflect.TypeToken;
import com.mimevel.app.plan.data.remote.response.SkuDto;

import java.util.List;

public final class PlanUseCase$listOfSkusType$1 extends TypeToken<List<? extends SkuDto>> {
}
