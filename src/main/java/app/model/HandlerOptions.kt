package app.model

/** The options a callback handler is given. */
class HandlerOptions
