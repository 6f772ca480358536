package app.holder

/** A task in flight and the request it carries. */
class TaskHolder(val payload: Any?)
