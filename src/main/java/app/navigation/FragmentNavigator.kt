package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.mimevel.app.R

/**
 * Moves between screens in the host activity's frame (R.id.container, the root of activity_main).
 * The host is what a fragment is attached to: Fragment.host or BaseFragment.activityHost, i.e.
 * MainActivity. Every screen goes on the back stack, so back and the toolbar arrow return to the
 * screen it was opened from; [add] keeps the current screen alive under the new one, otherwise the
 * new one replaces it. [animation] picks the transition: 4 opens, 6 fades, anything else none.
 * Nothing happens when the host is not an activity or when it is finishing or has saved its state.
 */
object FragmentNavigator {

    const val ANIMATION_OPEN = 4
    const val ANIMATION_FADE = 6

    fun navigate(host: Any, fragment: Fragment, add: Boolean = false, animation: Int = 0) {
        commit(host, fragment, add, animation)
    }

    fun navigateTo(host: Any, fragment: Fragment, add: Boolean = false) {
        commit(host, fragment, add, 0)
    }

    fun loadFragment(host: Any, fragment: Fragment, add: Boolean, animation: Int) {
        commit(host, fragment, add, animation)
    }

    fun replaceFragment(host: Any, fragment: Fragment, add: Boolean = false, animation: Int = 0) {
        commit(host, fragment, add, animation)
    }

    fun showFragment(host: Any, fragment: Fragment, add: Boolean = true, animation: Int = 0) {
        commit(host, fragment, add, animation)
    }

    fun addFragment(host: Any, fragment: Fragment, add: Boolean = true) {
        commit(host, fragment, add, 0)
    }

    private fun commit(host: Any, fragment: Fragment, add: Boolean, animation: Int) {
        val activity = host as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        if (activity.isFinishing || activity.isDestroyed || manager.isStateSaved) return
        val tag = fragment.javaClass.simpleName
        val transaction = manager.beginTransaction()
        when (animation) {
            ANIMATION_OPEN -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ANIMATION_FADE -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }
        if (add) {
            transaction.add(R.id.container, fragment, tag)
        } else {
            transaction.replace(R.id.container, fragment, tag)
        }
        transaction.addToBackStack(tag)
        transaction.commit()
    }
}

/** The host's forms of [FragmentNavigator]: `host?.openFragment(f)`, `it.addFragment(f, true)`. */
fun Any.openFragment(fragment: Fragment, add: Boolean = false) = FragmentNavigator.navigate(this, fragment, add)

fun Any.addFragment(fragment: Fragment, add: Boolean = true) = FragmentNavigator.addFragment(this, fragment, add)

fun Any.navigateToFragment(fragment: Fragment) = FragmentNavigator.navigate(this, fragment)

/** The plain-call forms: `replaceFragment(navigator, f)`, `navigateTo(navigator, f, true)`. */
fun replaceFragment(host: Any, fragment: Fragment) = FragmentNavigator.replaceFragment(host, fragment)

fun navigateTo(host: Any, fragment: Fragment, add: Boolean) = FragmentNavigator.navigateTo(host, fragment, add)
