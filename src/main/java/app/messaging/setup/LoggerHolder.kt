package app.messaging.setup

import logging.LoggingController

/** The logging controller of a messaging client that failed to initialise. */
object LoggerHolder : LoggingController
