package app.base.ui

/**
 * The activity side of the screens: fragments keep their host activity under this type.
 */
interface ActivityHost
