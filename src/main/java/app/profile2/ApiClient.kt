package app.profile2

import app.binding.callback.TextChangeListener

/**
 * A binding's listener object for one callback source (like the generated OnClickListener(listener,
 * sourceId)): [delegate] is the binding (or, for the rate-app screen, the wrapped source it stands
 * for) and [sourceId] the callback id the binding told it. SwipeTouchListener ends a swipe through
 * the delegate; a country picker reports its selection through [onCountrySelected].
 */
class ApiClient(@JvmField val delegate: Any?, @JvmField val sourceId: Int) {

    fun onCountrySelected(countryCode: String?, countryName: String?) {
        (delegate as TextChangeListener).onCountrySelected(sourceId, countryCode, countryName)
    }
}
