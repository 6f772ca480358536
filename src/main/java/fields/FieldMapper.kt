package fields

/** Maps the service's conversation fields for the screens (kind [kind]). */
class FieldMapper(val kind: Int)
