package app.rateapp.state

/**
 * The rating was sent: the rate-app dialog's dismiss event (v6.DismissEvent, which nothing else
 * posts), so the dialog closes after the feedback toast is queued.
 */
typealias RateAppSuccess = v6.DismissEvent
