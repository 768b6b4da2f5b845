package bookmarkadapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.about.SubjectEntity
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment

/**
 * The pages of the bookmark screen: one bookmark list per subject (BUNDLE_SUBJECT), in the order
 * of [items].
 */
class BookMarkPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    var items: List<SubjectEntity> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_SUBJECT", items[position])
        return BookMarkListFragment().also { it.arguments = bundle }
    }
}
