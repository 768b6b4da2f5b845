package app.observable

/**
 * [ObservableString] written with the type of value it holds (`TypedObservable<String>`): the type
 * argument only documents the value, the field is the app's one observable value field.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias TypedObservable<T> = ObservableString

/** A new empty [TypedObservable]. */
fun TypedObservable(): ObservableString = ObservableString()

/** A new [TypedObservable] holding [value]. */
fun TypedObservable(value: Any?): ObservableString = ObservableString(value)
