/*
 * TypeToken for ArrayList of String, so Gson creates that concrete list class when reading.
 */
package com.mimevel.app.practicetest.presentation.ui.test.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PracticeTestViewModel$clientListType$1 extends TypeToken<ArrayList<String>> {
}
