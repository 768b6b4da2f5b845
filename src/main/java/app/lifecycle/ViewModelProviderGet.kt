package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/*
 * ViewModelProvider lookups by Kotlin class: the screens ask for `provider[X::class]` and
 * `provider.get(X::class, key)`; the lifecycle version in use only takes a Java class.
 */

/** The view model of [modelClass] held in the provider's store, created by its factory if absent. */
operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)

/** The view model of [modelClass] held under [key], created by the provider's factory if absent. */
operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>, key: String): T = get(key, modelClass.java)
