package app.reactnative

/** What a ViewHolder holds: the object a view hands its work to. Its callers name no member of it. */
interface ViewDelegate
