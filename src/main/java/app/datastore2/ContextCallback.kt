/*
 * Ignores the given Context and always returns an empty list.
 */
package app.datastore2

import android.content.Context

class ContextCallback : Function1<Context, Any>{
	override fun invoke(context: Context): Any {
		return emptyList<Any>()
	}
}
