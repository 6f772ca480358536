package app.conversations

/** What the conversations list screen asks its view model. */
internal sealed interface Action

/** Starts a new conversation. */
internal object StateHolderRef : Action

/** Dismisses the new conversation's progress or error. */
internal object StateHolderAlt : Action

/** Loads the next page. */
internal object Refresh : Action

/** Retries what failed: the list or the new conversation. */
internal object RetryLoad : Action

/** Clears a failed next page, so it may be loaded again. */
internal object ClearErrors : Action

/** Clears the shown error. */
internal object Reset : Action

/** A conversation of the list was opened. */
internal object ConversationSelected : Action
