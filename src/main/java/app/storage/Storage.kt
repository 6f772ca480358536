package app.storage

/** A storage the persistent storage keeps its values in. */
interface Storage
