/*
 * Runs one of many unrelated callbacks, chosen by caseIndex at construction, casting target and
 * the argument to the types that case expects. Cases 0 to 15 adapt UI and state callbacks:
 * attachment clicks, back-handler activation, input handling, read tracking under a lock, copying
 * form values into fields, and header menu choices. Cases 16 and above turn an effect's result
 * into events appended to the EventList passed in, usually a result event and then
 * ConversationUpdated when a conversation is present. If caseIndex and target don't match, the
 * first cast throws ClassCastException.
 */
package ui.article

import actions.ActionLists
import android.text.Editable
import avatar.AvatarViewRendering
import avatarcell.AvatarHolder
import backhandler.BackHandlerDisposable
import backhandler.BackHandlerState
import callback.UnitFunction
import collection.ReadCountMap
import app.chat2.ConversationViewModel
import conversationscreen.EventMapper
import app.chat2.FormFocusChanged
import deferred.DeferredEvent
import effects.ChatResultAction
import effects.ChatResultEffect
import effects.ConversationLoadEffect
import effects.ConversationRefreshEffect
import effects.ConversationResultEffect
import effects.ConversationSyncEffect
import effects.ConversationUpdateEffect
import effects.ConversationsPageEffect
import effects.EffectAction
import effects.EventList
import effects.FailureCheckEffect
import effects.ListResultEffect
import effects.MessageEffect
import effects.OptionalConversationEffect
import effects.PlainEffect
import effects.ResultCallbackEffect
import effects.UnitResultEffect
import app.conversation.events.ConversationEventHandler
import form.EmailState
import form.MessageContentState
import form.SelectState
import app.chat2.SwitchFunction
import header.HeaderMode
import input.InputNode
import menu.CallbackOption
import menu.HeaderOption
import menu.OptionMenu
import app.conversation.model.Carousel
import model.CarouselItem
import app.conversation.model.Conversation
import model.ConversationsResult
import app.conversation.model.Email
import app.conversation.model.ImageMessage
import app.conversation.model.MessageAction
import app.conversation.model.Select
import app.conversation.model.Text
import app.conversation.model.TextMessage
import app.conversation.model.WebViewContent
import observer.StateObserver
import permissions.PermissionCallbacks
import chat.events.ChatResult
import chat.events.ConversationUpdated
import chat.events.Failure
import results.MessagePrepared
import chat.events.SuccessResult
import chat.events.UserServedByAgent
import source.MessageSource
import theme.MessagingTheme
import typingindicator.TypingIndicatorCellRendering
import typingindicator.TypingIndicatorCellState

import zendesk.ui.android.conversation.composer.MessageComposerView
import zendesk.ui.android.conversation.header.ConversationHeaderView

internal class ConversationLambda(
    val caseIndex: Int,
    val target: Any?,
) : Function1<Any?, Any?> {
    /**
     * Side-effect cases return Unit; the others return the value their case computes, so the
     * caller must know which caseIndex it built.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // The attachment item goes to the rendering's listener only when one is set; with no
            // listener the click is dropped.
            0 -> {
                val rendering = target as AttachmentCarouselRendering
                val item = p1 as AttachmentItem
                val listener = rendering.attachmentListener
                if (listener != null) {
                    listener.invoke(item)
                }
                Unit
            }

            // The callback is enabled and the controller activated before the
            // BackHandlerDisposable is built, and the disposable keeps both the interaction and
            // the state.
            1 -> {
                val state = target as BackHandlerState
                val interaction = p1 as PermissionCallbacks

                state.callback.setEnabled(true)
                state.controller.setActive(true)
                BackHandlerDisposable(interaction, state)
            }

            // With no handler attached the input counts as accepted, so the result is true.
            2 -> {
                val handler = (target as InputNode).handler
                if (handler != null) handler.handle(p1) else true
            }

            // The read is recorded under observer.lock, which requires an active map and scope; if
            // either is null the !! throws. The first read in a scope creates a ReadCountMap and
            // registers it in scopeToValues, so later reads in that scope reuse the same counts.
            3 -> {
                val observer = target as StateObserver
                synchronized(observer.lock) {
                    val map = observer.currentMap!!
                    val scope = map.currentScope!!
                    val token = map.currentToken
                    var reads = map.currentScopeReads
                    if (reads == null) {
                        reads = ReadCountMap()
                        map.currentScopeReads = reads
                        map.scopeToValues.set(scope, reads)
                    }
                    map.recordRead(p1, token, scope, reads)
                }
                Unit
            }

            // Builds a new AvatarViewRendering from the incoming rendering's state and the
            // holder's avatarState instead of changing p1.
            4 -> {
                val holder = target as AvatarHolder
                val rendering = p1 as AvatarViewRendering
                val builder = com.google.android.material.datepicker.k_2(6)
                builder.x = rendering.state
                builder.x = holder.avatarState
                AvatarViewRendering(builder)
            }

            // The argument is ignored and the source's stored result is returned.
            5 -> (target as MessageSource).result

            6 -> {
                // The text is trimmed before it is forwarded, so "  hi " becomes "hi"; the blank
                // check guards only the first call.
                val composerView = target as MessageComposerView
                val s = p1 as Editable?
                if (s?.isNotBlank() == true) composerView.c(true)
                with(composerView.x0) { d.invoke(s.toString().trim()) }
                Unit
            }

            7 -> {
                val viewModel = target as ConversationViewModel
                val focused = p1 as Boolean
                // The focus flag becomes a FormFocusChanged action sent to the view model.
                viewModel.dispatch(FormFocusChanged(focused))
                Unit
            }

            8 -> {
                val field = target as Text
                val state = p1 as MessageContentState
                // copy keeps the field's other properties; a null text becomes an empty string, so
                // value is never null.
                field.copy(value = state.text ?: "")
            }

            // Same pattern for email: a null address from the form state becomes an empty string.
            9 -> (target as Email).copy(address = (p1 as EmailState).email ?: "")

            // Keeps only the options whose id appears among the selected options, in the field's
            // order; for example, options a, b, c with c and a selected give choices a, c.
            10 -> {
                val field = target as Select
                val state = p1 as SelectState
                field.copy(
                    choices = field.options.filter { choice ->
                        state.selectedOptions.map { it.id }.contains(choice.id)
                    }
                )
            }

            // Ignores the argument and returns the switch's current state.
            11 -> (target as SwitchFunction).currentState

            12 -> {
                val callback = target as UnitFunction
                val text = p1 as String
                callback.invoke(text)
                Unit
            }

            // Builds a typing-indicator rendering from the theme's light and dark styles and
            // ignores the argument.
            13 -> {
                val theme = target as MessagingTheme
                val lightStyle = theme.lightStyle
                val darkStyle = theme.darkStyle
                TypingIndicatorCellRendering(TypingIndicatorCellState(lightStyle, darkStyle))
            }

            // A CallbackOption runs the header's stored callback and passes false to the view. A
            // HeaderOption passes HeaderMode.DEFAULT. Any other OptionMenu type throws
            // NoWhenBranchMatchedException.
            14 -> {
                val headerView = target as ConversationHeaderView
                val optionMenu = p1 as OptionMenu
                if (optionMenu is CallbackOption) {
                    headerView.U0_3.invoke()
                    ConversationHeaderView.t(headerView, false)
                } else {
                    if (optionMenu !is HeaderOption) {
                        throw NoWhenBranchMatchedException()
                    }
                    ConversationHeaderView.s(headerView, HeaderMode.DEFAULT)
                }
                Unit
            }

            // True only when the argument equals the target handler; a null argument gives false.
            15 -> (p1 as ConversationEventHandler?) == target as ConversationEventHandler

            // A success value must be a List. A Failure still emits the deferred event, with an
            // empty list. The result event always comes before ConversationUpdated, which is added
            // only when the effect has a conversation.
            16 -> {
                val effect = target as ListResultEffect
                val eventList = p1 as EventList
                val events = eventList.events
                val items: List<*> = when (val result = effect.result) {
                    is SuccessResult<*> -> result.value as List<*>
                    is Failure -> emptyList<Any?>()
                    else -> throw NoWhenBranchMatchedException()
                }
                events.add(DeferredEvent(19, items, effect).invoke())
                val conversation = effect.conversation
                if (conversation != null) {
                    events.add(ConversationUpdated(conversation))
                }
                Unit
            }

            // Success must carry a Conversation and adds UserServedByAgent; a Failure adds a
            // different event built from the effect, and any other result type throws.
            17 -> {
                val effect = target as ConversationResultEffect
                val eventList = p1 as EventList
                val events = eventList.events
                when (val result = effect.result) {
                    is SuccessResult<*> -> {
                        events.add(UserServedByAgent(result.value as Conversation))
                    }

                    is Failure -> {
                        events.add(com.microblink.blinkid.ux.e_2(21, effect).invoke())
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Only success adds ConversationUpdated; a Failure adds nothing.
            18 -> {
                val effect = target as ConversationRefreshEffect
                val eventList = p1 as EventList
                val result = effect.result
                if (result is SuccessResult<*>) {
                    eventList.events.add(ConversationUpdated(result.value as Conversation))
                }
                Unit
            }

            // The event built from the effect is always added first, then ConversationUpdated if a
            // conversation is present.
            19 -> {
                val effect = target as ConversationUpdateEffect
                val eventList = p1 as EventList
                val factory = com.microblink.blinkid.ux.e_2(23, effect)
                val events = eventList.events
                events.add(factory.invoke())
                val conversation = effect.conversation
                if (conversation != null) {
                    events.add(ConversationUpdated(conversation))
                }
                Unit
            }

            // UserServedByAgent is added only when the page holds exactly one conversation; zero
            // or several add nothing.
            20 -> {
                val effect = target as ConversationsPageEffect
                val eventList = p1 as EventList
                val result = effect.result
                if (result is SuccessResult<*>) {
                    val page = result.value as ConversationsResult
                    if (page.conversations.size == 1) {
                        eventList.events.add(UserServedByAgent(page.conversations.first() as Conversation))
                    }
                }
                Unit
            }

            // The same result goes to ChatResultAction with a different selector for success and
            // failure; other result types throw.
            21 -> {
                val effect = target as ChatResultEffect
                val eventList = p1 as EventList
                val events = eventList.events
                when (val result = effect.result) {
                    is SuccessResult<*> -> {
                        events.add(ChatResultAction(result, 0).invoke())
                    }

                    is Failure -> {
                        events.add(ChatResultAction(result, 1).invoke())
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Order of events: MessagePrepared (only when emitMessage is set), the event built
            // from the effect, ConversationUpdated, and lastly the web view event if one is found.
            22 -> {
                val effect = target as MessageEffect
                val message = effect.message
                val eventList = p1 as EventList
                val events = eventList.events
                if (effect.emitMessage) {
                    val text = effect.text
                    events.add(MessagePrepared(message, text))
                }
                events.add(com.microblink.blinkid.ux.e_2(20, effect).invoke())
                val conversation = effect.conversation
                events.add(ConversationUpdated(conversation))

                // Looks up the flagged web view action of the message content
                var action: MessageAction? = null
                val content = message.content
                if (content is TextMessage) {
                    val actions = content.actions
                    if (actions != null) {
                        action = ActionLists.findSelected(actions)
                    }
                } else if (content is ImageMessage) {
                    val actions = content.actions
                    if (actions != null) {
                        action = ActionLists.findSelected(actions)
                    }
                } else if (content is Carousel) {
                    // Every carousel item's actions are scanned, so when several web view actions
                    // are selected the last one found wins.
                    val iterator = content.items.iterator()
                    while (iterator.hasNext()) {
                        for (itemAction in (iterator.next() as CarouselItem).actions) {
                            if (itemAction is WebViewContent && itemAction.selected) {
                                action = itemAction
                            }
                        }
                    }
                }
                // This cast assumes findSelected returns a WebViewContent or null; any other
                // MessageAction type would throw ClassCastException.
                val webViewContent = action as WebViewContent?
                if (webViewContent != null) {
                    events.add(DeferredEvent(18, webViewContent, effect).invoke())
                }
                Unit
            }

            // Adds the mapped event only for a non-null conversation; otherwise the list is
            // unchanged.
            23 -> {
                val effect = target as OptionalConversationEffect
                val eventList = p1 as EventList
                val conversation = effect.conversation
                val mapper = EventMapper(25)
                val events = eventList.events
                if (conversation != null) {
                    events.add(mapper.invoke(conversation))
                }
                Unit
            }

            // A success value is replaced by SuccessResult(Unit), so the action sees only that it
            // completed. A Failure passes through unchanged, and any other result type throws.
            24 -> {
                val effect = target as UnitResultEffect
                val eventList = p1 as EventList
                var result: ChatResult<*> = effect.result
                if (result !is Failure) {
                    if (result !is SuccessResult<*>) {
                        throw NoWhenBranchMatchedException()
                    }
                    result = SuccessResult(Unit)
                }
                val action = ChatResultAction(result, 3)
                eventList.events.add(action.invoke())
                Unit
            }

            // EffectAction gets the whole effect, with a selector that depends on the result type;
            // other types throw.
            25 -> {
                val effect = target as ResultCallbackEffect
                val eventList = p1 as EventList
                val events = eventList.events
                when (effect.result) {
                    is SuccessResult<*> -> {
                        events.add(EffectAction(effect, 0).invoke())
                    }

                    is Failure -> {
                        events.add(EffectAction(effect, 1).invoke())
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Only a Failure adds an event; success leaves the list unchanged.
            26 -> {
                val effect = target as FailureCheckEffect
                val eventList = p1 as EventList
                if (effect.result is Failure) {
                    val factory = com.microblink.blinkid.ux.e_2(24, effect)
                    eventList.events.add(factory.invoke())
                }
                Unit
            }

            // Success must carry a Conversation and adds ConversationUpdated; a Failure goes to
            // ChatResultAction with its own selector.
            27 -> {
                val effect = target as ConversationLoadEffect
                val eventList = p1 as EventList
                val events = eventList.events
                when (val result = effect.result) {
                    is SuccessResult<*> -> {
                        events.add(ConversationUpdated(result.value as Conversation))
                    }

                    is Failure -> {
                        events.add(ChatResultAction(result, 2).invoke())
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Same as the refresh case: success adds ConversationUpdated and a Failure adds
            // nothing.
            28 -> {
                val effect = target as ConversationSyncEffect
                val eventList = p1 as EventList
                val result = effect.result
                if (result is SuccessResult<*>) {
                    eventList.events.add(ConversationUpdated(result.value as Conversation))
                }
                Unit
            }

            else -> {
                // Every caseIndex above 28, or any negative value, lands here and expects a
                // PlainEffect, adding exactly one event built from it.
                val effect = target as PlainEffect
                val eventList = p1 as EventList
                val factory = com.microblink.blinkid.ux.e_2(22, effect)
                eventList.events.add(factory.invoke())
                Unit
            }
        }
    }
}
