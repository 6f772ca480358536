package app.handler

import app.model.HandlerOptions

/** Runs [function] with [options]. */
class CallbackHandler(val function: Function1<*, *>, val options: HandlerOptions)
