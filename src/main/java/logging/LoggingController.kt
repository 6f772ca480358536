package logging

/** Controls the messaging client's logging. */
interface LoggingController
