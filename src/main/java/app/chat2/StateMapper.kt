/*
 * Builds form state from a list of conversation entries and, for kind 0, wraps it in a
 * FormRendering. Kind 0 runs a nested mapper with kind 1, which turns each entry into a
 * FieldResponse and returns a FormState. Neither path reads the argument passed to invoke.
 */
package app.chat2

import form.FieldResponse
import form.FormRendering
import form.FormState
import app.core.TaggedHolder
import app.conversation.model.ConversationEntry
import app.conversation.model.Email
import app.conversation.model.Select
import app.conversation.model.Text

class StateMapper(
    val conversationLogDto: List<ConversationEntry>,
    val conversationEntries: Int,
    val page: Int,
    val totalCount: Int,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val stateHolder = TaggedHolder(17)
                stateHolder.value = StateMapper(
                    conversationLogDto,
                    conversationEntries,
                    page,
                    totalCount,
                    1
                ).invoke(stateHolder.value as FormState) as FormState
                return FormRendering(stateHolder)
            }
            else -> {
                // Each entry becomes its label plus one string: the email, the text, or the first
                // select option's label, which is empty when there are no options. The when has no
                // else, so these three are the only entry types.
                val conversationLogMap =
                    conversationLogDto
                        .map { entry ->
                            FieldResponse(
                                entry.label,
                                when (entry) {
                                    is Email -> entry.email
                                    is Text -> entry.text
                                    is Select -> {
                                        entry.select
                                            .firstOrNull()?.label.orEmpty()
                                    }
                                }
                            )
                        }
                return FormState(
                    conversationEntries,
                    page,
                    totalCount,
                    conversationLogMap
                )
            }
        }
    }
}
