package app.registration

// Library-only roles moved out of ClickListener (kinds 3, 4 and the default kind): the Amplify
// dev-menu fragments' and MaterialDatePicker's click handlers R8 merged into it. Nothing in the app
// builds ClickListener with these kinds (ViewActionRunnable builds kind 0 only). Left out of the build.

import android.view.View
import androidx.fragment.app.Fragment
import com.amplifyframework.devmenu.DevMenuFileIssueFragment
import com.amplifyframework.devmenu.DevMenuLogsFragment
import com.google.android.material.datepicker.MaterialDatePicker

internal class ClickListenerLibraryRoles(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            3 -> DevMenuFileIssueFragment.h(fragment as DevMenuFileIssueFragment, view)

            4 -> DevMenuLogsFragment.g(fragment as DevMenuLogsFragment, view)

            else -> MaterialDatePicker.h(fragment as MaterialDatePicker<*>, view)
        }
    }
}
