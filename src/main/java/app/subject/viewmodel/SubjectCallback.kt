package app.subject.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Receives the signed-in user's ID token (JsonUtils.request) and loads page [page] of the
 * subject's bookmarks with it (see loadBookMarks). A null token shows the stored bookmarks only.
 */
class SubjectCallback(private val viewModel: SubjectViewModel, private val page: Int) : (String?) -> Any? {

    override fun invoke(token: String?): Any? =
        viewModel.viewModelScope.launch { viewModel.loadBookMarks(page, token) }
}
