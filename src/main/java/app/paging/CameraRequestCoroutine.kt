/*
 * Runs one of several suspend tasks, chosen by caseId, and reads each task's inputs from
 * capturedArg and spilledValue by casting them. The constructor used must therefore supply objects
 * of the types that case expects, or invoke throws ClassCastException. The tasks reset camera
 * focus and metering, remove capture-request parameters and resubmit, pass chat actions to the
 * conversation repository and wrap its returns in SuccessResult, start a state observation, and
 * read stored state or preferences from a file. Every case hands back its result as Any?.
 */
package app.paging

import android.hardware.camera2.CaptureRequest
import android.util.Log
import app.action.ConversationDataResult
import app.action.ConversationLoadedResult
import app.action.ConversationsResult
import app.action.CreateConversation
import app.action.CreateConversationResult
import app.action.DoneResult
import app.action.GetConversation
import app.action.GetConversationResult
import app.action.GetConversations
import app.action.LoadConversationData
import chat.events.PushTokenUpdateResult
import app.action.RemoveConversation
import app.action.SendActivity
import app.action.UpdateValue
import app.action.UpdateValueResult
import app.conversation.ConversationRepository2
import app.conversion.Conversions
import app.holder.StateHolder
import app.listener.ChangeListener
import app.logging.Logging
import app.metering.MeteringDefaults
import app.metering.updateRegions
import app.prefs.Prefs
import app.prefs.PrefsSerializer
import app.snapshot.SnapshotFlows
import app.snapshot.StateCollector
import app.snapshot.StateReader
import app.store.FileSource
import app.store.FileStore
import app.store.ReadFailure
import chat.events.PushTokenEvent
import chat.events.SuccessResult
import chat.push.PushTokenHandler
import chat.session.ChatRequestHandler
import com.google.android.material.datepicker.k_2
import io.sentry.internal.debugmeta.c_2
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

/**
 * Suspend block shared by several request flows; [caseId] selects the one that runs.
 */
class CameraRequestCoroutine private constructor(
    val caseId: Int,
    val capturedArg: Any?,
    var spilledValue: Any?
) : suspend () -> Any? {

    /**
     * Binds case 1: the control becomes capturedArg and the keys to remove become spilledValue.
     */
    constructor(control: RequestControl, keys: List<*>) : this(1, control, keys)

    /**
     * Leaves spilledValue null, so it fits only the cases that read capturedArg alone: 0, 12 and
     * the preferences read in the else branch.
     */
    constructor(capturedArg: Any?, caseId: Int) : this(caseId, capturedArg, null)

    /**
     * Supplies both values, as cases 2 to 11 need. spilledValue holds the handler, holder or
     * repository source, and capturedArg holds the action, token, id or listener.
     */
    constructor(spilledValue: Any?, capturedArg: Any?, caseId: Int) : this(caseId, capturedArg, spilledValue)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        // Any caseId outside 0 to 12 falls to the else branch, so an unassigned id does not fail
        // here but casts capturedArg to FileSource.
        return when (caseId) {
            0 -> {
                val graphHolder = (capturedArg as RequestControl).graphHolder
                if (Logging.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "UseCaseCameraRequestControlImpl#cancelFocusAndMeteringAsync")
                }
                // A session that cannot be acquired falls back to the control's failed result.
                val unlockResult = try {
                    // use closes the session when the block ends, even if unlockAll throws.
                    graphHolder.requireGraph().acquireSession().use { session -> session.unlockAll(0L) }
                } catch (e: CancellationException) {
                    if (Logging.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
                    }
                    RequestControl.failedDeferred
                }
                unlockResult.U()
                try {
                    // Opens a second session to set the AE, AF and AWB regions back to the
                    // defaults, each from its own toList copy; the value of this try or catch is
                    // what case 0 returns.
                    graphHolder.requireGraph().acquireSession().use { session ->
                        val regions = MeteringDefaults.DEFAULT_REGIONS
                        session.updateRegions(
                            aeRegions = regions.toList(),
                            afRegions = regions.toList(),
                            awbRegions = regions.toList()
                        )
                    }
                } catch (e: CancellationException) {
                    if (Logging.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
                    }
                    RequestControl.failedDeferred
                }
            }
            1 -> {
                val control = capturedArg as RequestControl
                val infoMap = control.infoMap
                val keys = spilledValue as List<CaptureRequest.Key<*>>
                val type = RequestType.DEFAULT
                if (Logging.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "UseCaseCameraRequestControlImpl#removeParametersAsync: [$type] keys = $keys")
                }
                // getOrPut stores an empty RequestInfo when DEFAULT has no entry yet, so removing
                // keys from a fresh control still resubmits a request.
                val info = infoMap.getOrPut(type) { RequestInfo() }
                val builder = OptionsBuilder(0)
                // Builds the new option set from the current options, then drops each key after
                // mapping it to its config option.
                builder.insertAll(info.options.config)
                for (key in keys) {
                    val option = Conversions.toConfigOption(key)
                    builder.config.removeOption(option)
                }
                // Replaces the DEFAULT entry with the trimmed options and keeps its tags,
                // listeners and template; tags and listeners are stored as new mutable copies.
                infoMap[type] = RequestInfo(builder, info.tags.toMutableMap(), info.listeners.toMutableSet(), info.template)
                // Merges every entry in infoMap, not only DEFAULT, so a single submission carries
                // all request types.
                val merged = RequestControl.mergeInfo(control.infoMap)
                control.submitRequest(merged, null)
            }
            2 -> {
                val repository = (spilledValue as c_2).y as ConversationRepository2
                val conversationId = (capturedArg as RemoveConversation).conversationId
                repository.removeConversation(conversationId)
                DoneResult
            }
            3 -> {
                val token = capturedArg as String
                val handler = spilledValue as PushTokenHandler
                (handler.repository as ConversationRepository2).updatePushToken(token)
                // The same SuccessResult goes into the dispatched PushTokenEvent and into the
                // returned PushTokenUpdateResult; the event is sent only after the repository
                // update returns.
                val result = SuccessResult(Unit)
                (handler.dispatcher as k_2).a(PushTokenEvent(result, token))
                PushTokenUpdateResult(result)
            }
            4 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                // Takes the id as a bare String, unlike case 5, which reads it from a
                // GetConversation action and adds the false flag to its result.
                val conversation = repository.getConversation(capturedArg as String)
                ConversationLoadedResult(SuccessResult(conversation))
            }
            5 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                val conversationId = (capturedArg as GetConversation).conversationId
                val conversation = repository.getConversation(conversationId)
                GetConversationResult(SuccessResult(conversation), false)
            }
            6 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                val action = capturedArg as GetConversations
                // The page returned depends on the action's offset and its refresh flag.
                val pagination = repository.getConversations(action.offset, action.refresh)
                ConversationsResult(SuccessResult(pagination))
            }
            7 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                val conversationId = (capturedArg as LoadConversationData).conversationId
                val response = repository.loadConversationData(conversationId)
                // Only the data of the response is kept in the result.
                ConversationDataResult(SuccessResult(response.data))
            }
            8 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                val action = capturedArg as CreateConversation
                val conversation = repository.createConversation(action.number, action.name)
                CreateConversationResult(SuccessResult(conversation))
            }
            9 -> {
                val action = capturedArg as UpdateValue
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                repository.updateValue(action.key, action.value)
                // Echoes the value that was written rather than anything the repository returns.
                UpdateValueResult(SuccessResult(action.value))
            }
            10 -> {
                val repository = (spilledValue as ChatRequestHandler).repository as ConversationRepository2
                val action = capturedArg as SendActivity
                repository.sendActivity(action.activity, action.conversationId)
                DoneResult
            }
            11 -> {
                val holder = spilledValue as StateHolder
                // Builds a reader and a collector over the same holder, with the listener in the
                // collector, and passes both to observe; the case itself returns Unit.
                val reader = StateReader(holder, 3)
                val collector = StateCollector(capturedArg as ChangeListener, holder, null, 1)
                SnapshotFlows.observe(reader, collector)
                Unit
            }
            12 -> {
                val store = capturedArg as FileStore
                // Any Throwable from readState becomes a ReadFailure that holds the error and the
                // coordinator's current version, so this case returns a value instead of throwing;
                // the second element of the pair is true either way.
                val state = try {
                    store.readState(true)
                } catch (e: Throwable) {
                    val version = store.coordinator.getVersion()
                    ReadFailure(e, version)
                }
                Pair(state, true)
            }
            else -> {
                val source = capturedArg as FileSource
                val serializer = PrefsSerializer
                try {
                    // If the first read fails with anything other than FileNotFoundException, that
                    // error propagates unchanged.
                    FileInputStream(source.file).use { stream -> serializer.readFrom(stream) }
                } catch (e: FileNotFoundException) {
                    // The file may still exist when the first open fails; read it once more in that case.
                    if (source.file.exists()) {
                        try {
                            FileInputStream(source.file).use { stream -> serializer.readFrom(stream) }
                        } catch (error: Exception) {
                            // A second FileNotFoundException is wrapped together with the file's
                            // parent directory; any other error is rethrown as it is.
                            throw if (error is FileNotFoundException) {
                                Conversions.wrapFileNotFound(source.file.parent, error)
                            } else {
                                error
                            }
                        }
                    } else {
                        // A missing file yields Prefs(true) instead of an error.
                        Prefs(true)
                    }
                }
            }
        }
    }
}
