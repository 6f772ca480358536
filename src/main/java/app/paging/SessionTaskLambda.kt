/*
 * Runs one suspending task picked by the index given at construction, casting three untyped slots
 * to whatever that branch needs. The branches push camera request configs, refresh a conversation
 * and dispatch its events, update conversation attributes, run work under a timeout, run a flow,
 * or submit to a processor and run steps. The slots are read and cast on each invoke, so a slot of
 * the wrong type makes `as` throw ClassCastException. Any index outside 0 to 5, negative ones
 * included, takes the processor branch.
 */
package app.paging

import android.util.Log
import app.action.DoneResult
import app.action.RefreshConversation
import app.action.ResultWrapper
import app.miraren.core.database.RequestEntry
import callback.Callback
import camera.RequestTags
import chat.ParticipantRole
import com.bumptech.glide.RoleResolver
import com.google.android.material.datepicker.EventDispatcher
import chat.events.ConversationUpdated
import chat.events.SuccessResult
import chat.events.UserServedByAgent
import flow.FlowRunner
import input.InputMode
import kotlinx.coroutines.withTimeout
import logging.LogUtil
import app.conversation.model.Conversation
import app.network.request.RequestBuilder
import params.FlowInput
import processing.Processor
import app.conversation.ConversationRepository2
import steps.StepBody
import steps.StepSource
import steps.Steps
import ui.DelayedAction
import app.theme.ScaffoldStateHolder

class SessionTaskLambda(
    private val caseIndex: Int,
    private var first: Any?,
    private var second: Any?,
    private var third: Any?
) {

    /**
     * The result is what the chosen branch yields: the delegate's or flow runner's return value, a
     * ResultWrapper, DoneResult, or Unit.
     */
    suspend operator fun invoke(): Any? = when (caseIndex) {
        0 -> GlassViewDelegate.setConfig(
            first as GlassViewDelegate,
            SessionKey.DEFAULT,
            second as Map<*, *>,
            third as RequestTags
        )

        1 -> {
            val c = first as GlassViewDelegate
            if (LogUtil.isLoggable(3, "CXCP")) Log.d("CXCP", "UseCaseCameraRequestControlImpl#updateCamera2ConfigAsync")
            val builder = ConfigBuilder(0)
            builder.insertAll(third as CaptureOptions)
            // Replaces any earlier entry under this key, so only the latest options and tags are
            // kept before every stored config is merged and submitted.
            c.configs[SessionKey.CAMERA2_CAMERA_CONTROL] = UseCaseConfig(
                builder,
                (second as Map<*, *>).toMutableMap()
            )
            c.submitConfig(GlassViewDelegate.mergeConfigs(c.configs), null)
        }

        2 -> {
            val c = third as RefreshConversation
            val entry = second as RequestEntry
            val repo = entry.repository as ConversationRepository2
            // The role is read from the stored conversation before the refresh, so it can be
            // compared with the role afterwards.
            val before = RoleResolver.roleOf(repo.getConversation(c.conversationId))
            val conv = repo.refreshConversation(c.conversationId)
            val after = RoleResolver.roleOf(conv)
            // The conversation was handed from the bot to a human agent
            val handedOff = before == ParticipantRole.BOT && after == ParticipantRole.AGENT
            // Scans messages newest first for the latest one not sent by the conversation's user;
            // this is null if there are no messages or all are the user's.
            val lastHuman = conv.messages.asReversed().firstOrNull { !it.isSentBy(conv.userId) }
            val extras = ArrayList<Any>()
            // With BOT before, AGENT after and such a message found, two events are sent, the
            // handoff first and then the update; every other case sends only the update.
            if (handedOff && lastHuman != null) extras.add(UserServedByAgent(lastHuman, conv.id))
            extras.add(ConversationUpdated(conv))
            (entry.eventSink as EventDispatcher).dispatch(extras)
            ResultWrapper(SuccessResult(conv))
        }

        3 -> {
            val c = first as RequestBuilder
            val repo = c.repository as ConversationRepository2
            repo.updateAttributes(second as String, (third as Conversation).attributes)
            DoneResult
        }

        4 -> {
            val task = second as SuspendWork
            val mode = third as InputMode
            val host = first as ScaffoldStateHolder
            try {
                // If the 1500 ms limit passes, withTimeout throws and the exception propagates
                // after the finally block has run.
                withTimeout(1500L, DelayedAction(task, null, 0))
            } finally {
                // Released on success, timeout or failure, unless the mode blocks user input
                if (mode !== InputMode.PreventUserInput) host.release()
            }
            Unit
        }

        5 -> {
            val c = first as FlowRunner
            c.execute(second as FlowInput, third as suspend (Any?) -> Any?)
        }

        else -> {
            val c = first as Processor
            // The processor gets the second slot before the steps run with the callback from the
            // third slot.
            c.submit(second)
            Steps.run(
                StepSource(c, 4),
                StepBody(third as Callback, c, null, 2)
            )
            Unit
        }
    }
}
