package app.question.ui

import app.base.ui.BaseFragment
import app.wrapper.TaggedWrapper

/*
 * Helpers the question screens (go-to panel, question viewer) call on themselves.
 */

/** Adds [child] into [containerId] of this screen (once per tag, only while attached). */
fun BaseFragment<*, *, *>.addChildFragment(child: BaseFragment<*, *, *>, containerId: Int) =
    BaseFragment.addChildFragment(this, child, containerId)

/** The pending analytics payload of a screen's event (a JSONObject the screen fills). */
val TaggedWrapper.properties: Any?
    get() = value
