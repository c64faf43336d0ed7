package app.handlers

/**
 * One entry of a [ResponseHandler] built from a list: [key] names what it handles and [value] is
 * the object it hands the outcome to.
 */
data class HandlerEntry(val key: String, val value: Any?)
