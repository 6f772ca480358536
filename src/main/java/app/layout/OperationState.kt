package app.layout

/** Per-operation state that BaseOperation.createState may make; none by default. */
interface OperationState
