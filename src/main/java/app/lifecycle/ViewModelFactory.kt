package app.lifecycle

import androidx.lifecycle.ViewModelProvider

/**
 * The factory a screen's initViewModel builds and hands to ViewModelProvider; the VMF type of the
 * screen bases. The hand-built components and presenters implement it.
 */
interface ViewModelFactory : ViewModelProvider.Factory
