package app.base

/**
 * The type of a binding variable as FormBinding3's bindModel takes it: any view model or item
 * (BindingMapper.bindModel(Object)); the binding casts it to the one type it binds.
 */
typealias BaseModel = Any
