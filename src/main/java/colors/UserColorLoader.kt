package colors

import app.holder.Slot
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the host app's colours from the integration's user-colour storage, on the slot's dispatcher. Kind 0 reads
 * the storage into the slot; kind 1 gives what the slot holds, reading the storage first when nothing was read yet.
 */
class UserColorLoader(
    private val slot: Slot,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> UserColors? {
    override suspend fun invoke(scope: CoroutineScope): UserColors? {
        if (kind == 0 || slot.value == null) {
            slot.value = slot.storage.get(UserColors.KEY, UserColors::class.java)
        }
        return slot.value as UserColors?
    }
}
