package app.context

/** What an operation is run in; BaseOperation takes it in createState and apply. */
interface OperationContext
