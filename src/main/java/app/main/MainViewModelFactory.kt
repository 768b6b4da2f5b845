package app.main

import androidx.lifecycle.ViewModel

/**
 * The activity-wide view model that BaseActivity creates for MainActivity.
 */
class MainViewModelFactory : ViewModel()
