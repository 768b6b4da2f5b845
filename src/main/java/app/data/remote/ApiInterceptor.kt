package app.data.remote

/**
 * An interactor: the use case or repository a view model hands its requests to
 * (InteractorViewModel's constructor argument).
 */
interface ApiInterceptor
