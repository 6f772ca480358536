package app.operation

/** Told by an operation while it is applied. */
interface OperationCallback
