/*
 * Inflates, through the data-binding runtime and inside a started MainActivity, every layout
 * listed in DataBinderMapperImpl's internal lookup, checking that each yields a binding tied to
 * its root view with every public View field filled. It then binds an ExamHeaderItem to the
 * exam-tag layout and checks that the title text follows the item's observable examName. Each test
 * builds its own activity, and tearDown resets Amplify after it.
 */
package com.mimevel.app

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.database.migration.ResourceProvider
import app.question.viewmodel.ExamHeaderItem
import app.ui.binding.TitleBinding
import com.mimevel.DataBinderMapperImpl
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.app.question.data.remote.model.ExamDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The data-binding layer as the screens use it: layouts inflated through the data-binding runtime
 * come back as the mapper's binding classes, with every view they look up, and a bound view
 * follows its observable.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayerTest {

    @After
    fun tearDown() = AmplifyReset.reset()

    @Test
    fun everyMapperLayoutInflatesToItsBindingWithItsViews() {
        // setup() drives the activity through create, start and resume, so the inflater and
        // resources used below are the ones a running screen has.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val lookup = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP
        // Pins the size of the mapper's layout set. Adding or removing a data-binding layout
        // changes this count and fails here until the count is updated.
        assertEquals(94, lookup.size())
        for (i in 0 until lookup.size()) {
            val layoutId = lookup.keyAt(i)
            val name = activity.resources.getResourceEntryName(layoutId)
            // With attachToParent false, the parent only supplies layout params and stays empty,
            // so one FrameLayout serves every pass of the loop.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layoutId, parent, false)
            assertNotNull(name, binding)
            // The same instance must come back from the root, which shows the runtime tagged that
            // root with this binding.
            assertSame(name, binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
            // javaClass.fields lists only public fields, inherited ones included. A null View
            // field means the inflated layout has no view for that id.
            for (field in binding.javaClass.fields) {
                if (View::class.java.isAssignableFrom(field.type)) {
                    assertNotNull("$name: ${binding.javaClass.simpleName}.${field.name}", field.get(binding))
                }
            }
        }
    }

    @Test
    fun boundTextFollowsItsObservable() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = DataBindingUtil.inflate<TitleBinding>(
            activity.layoutInflater, R.layout.item_exam_tag, FrameLayout(activity), false
        )
        val item = ExamHeaderItem(ResourceProvider(activity), ExamDetails("e1", "Board exam 2024"))
        // setVariable alone only schedules the update; executePendingBindings applies it now, so
        // the text can be read at once.
        binding.setVariable(item)
        binding.executePendingBindings()
        assertEquals("Board exam 2024", binding.titleView.text.toString())

        // Setting the observable marks the binding dirty; the second executePendingBindings
        // flushes that change to the view.
        item.examName.set("Olympiad")
        binding.executePendingBindings()
        assertEquals("Olympiad", binding.titleView.text.toString())
    }
}
