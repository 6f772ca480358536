package app.savedstate

/** The saved values of one SDK's dependencies. */
class SaveRegistry
