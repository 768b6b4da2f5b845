package com.mimevel.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.HomeFragment
import app.norronia.NorroNiaFragment
import app.quanonex.QuanoNexFragment
import app.ui.binding.ImageButtonListBinding
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Waiting on the main looper (and its frames) while the app's background work runs, and reading what a screen shows. */
object Screens {
    /** Runs the main looper, frames included, with real waiting for the background work, until [done] or 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            if (looper.isIdle) {
                Thread.sleep(20)
                looper.idleFor(Duration.ofMillis(20))
            } else {
                looper.runOneTask()
            }
        }
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The study body of the home screen's HOME tab. */
    fun studyBody(activity: MainActivity): ImageButtonListBinding {
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        val tab = home.childFragmentManager.fragments.single { it is QuanoNexFragment } as QuanoNexFragment
        val body = tab.childFragmentManager.fragments.single { it is NorroNiaFragment } as NorroNiaFragment
        return body.getViewDataBinding() as ImageButtonListBinding
    }
}
