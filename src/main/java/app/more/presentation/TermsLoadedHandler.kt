package app.more.presentation

import com.mimevel.app.more.data.TermsResponse
import kotlin.jvm.internal.Lambda

/** Receives the loaded terms and ignores them; [instance] is the shared handler. */
class TermsLoadedHandler(arity: Int) : Lambda<Unit>(arity), (TermsResponse?) -> Unit {

    override fun invoke(response: TermsResponse?) {
    }

    companion object {
        /**
         * The handler is stateless, so one shared instance serves every caller. Arity 1 matches
         * invoke.
         */
        val instance: TermsLoadedHandler = TermsLoadedHandler(1)
    }
}
