package rendering

/** A view that shows a state of type [T]: [updateState] turns the current one into the next and shows it. */
interface Renderer<T> {
    fun updateState(viewStateTransformer: (T) -> T)
}
