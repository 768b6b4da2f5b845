package ui.list

/**
 * A row model bound by ItemAdapter: the binding variable type of the list-item bindings.
 */
interface LifecycleOwner
