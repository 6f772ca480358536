package failures

/** A state the messaging screens can't show; [code] names where it was met. */
class AppException(val code: Int) : IllegalStateException("Unexpected state ($code)")
