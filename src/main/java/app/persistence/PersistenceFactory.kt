package app.persistence

/** The persistence module ([module]) a storage provider of kind [kind] is built with. */
class PersistenceFactory(val module: Any?, val kind: Int)
