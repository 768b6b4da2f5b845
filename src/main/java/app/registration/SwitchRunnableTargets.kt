package app.registration

import app.plan.HomeViewModel

/** The page address SwitchRunnable kind 1 routes: the deep link the home view model was opened with. */
internal val HomeViewModel.url: String
    get() = deepLink
