/*
 * Holds static helpers reached through the companion object: turning message transfer objects into
 * conversation messages and filling in form responses, level-gated logging, stream, file and
 * media-type parsing, a camera use-case check, walks over composition slot tables, and lookup of a
 * class loader held by a background thread. The helpers share a few mutable fields. logLevel gates
 * every log call. cameraAdapterProvider must be assigned before simulateAddUseCases2 runs.
 * resolveDynamiteClassLoader fills loaderThread and dynamiteClassLoader the first time it finds
 * them. The abstract class adds only a fraction getter and setter to the SlideCalculator contract,
 * and reports a child view's current vertical translation.
 */
package app.support

import adapter.AdapterException
import adapter.UseCaseAdapter
import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff.Mode
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import camera.AdapterCameraInfo
import camera.CameraConfigs
import camera.CameraDetails
import camera.CameraHandle
import camera.CameraRepository
import camera.StreamSpecCalculator
import checks.Checks
import collectors.GroupTraceCollector
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil
import configs.ConfigFactory
import coordination.CameraCoordinator
import core.CompositionSettings
import core.EnumOrdinals
import app.conversation.codec.MessageDto
import feature.FeatureGroup
import fileerrors.ExistingFileException
import fileops.DirectoryException
import fileops.MissingParentException
import fileops.RenameException
import forms.FieldMapper
import holders.FlagHolder
import holders.IntHolder
import holders.ValueHolder
import app.conversation.model.ContentType
import mapping.ActionMapper
import app.conversation.model.Author
import model.AuthorTag
import model.AuthorType
import model.CarouselContent
import model.CarouselItem
import model.CarouselItemSize
import app.conversation.model.Conversation
import model.EmailField
import app.conversation.model.FileContent
import model.FormContent
import model.FormResponseContent
import model.ImageContent
import app.conversation.model.Message
import app.conversation.model.MessageAction
import app.conversation.model.MessageContent
import model.MessageSource
import app.conversation.model.MessageStatus
import model.MessageType
import model.SelectField
import model.SelectableAction
import model.TextContent
import model.TextField
import model.UnsupportedContent
import provider.CameraAdapterProvider
import runtime.CompositionContextRef
import runtime.CompositionIdentity
import runtime.ReferenceHolder
import runtime.ReferenceKeys
import runtime.Slots
import safearea.EdgeInsets
import session.SessionSettings
import slots.GroupReader
import slots.GroupWriter
import streams.SkippableStream
import tracing.TraceCollector
import transition.SlideCalculator
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Subclasses decide how a fraction is stored on an instance and read back from it; the vertical
 * translation is read straight from the child view.
 */
abstract class AppUtils : SlideCalculator {

    companion object {
        /**
         * Uses the source's localId when there is a source with one, and the dto id otherwise. It
         * passes a null timestamp, so the resulting Message has no message timestamp. Example: dto
         * id "a1" with no source gives localId "a1".
         */
        @JvmStatic
        fun toConversationDefault(dto: MessageDto): Message {
            val source = dto.source
            val localId = source?.localId ?: dto.id
            return toConversation(dto, null, localId)
        }

        /**
         * Builds the author, status, received date and typed content, then passes them to Message
         * in positional order, so changing the argument order there changes which field gets which
         * value. Unknown roles become USER, unknown subroles are dropped, and unknown types go to
         * the fallback branch. Missing strings become "" and missing media sizes become 0.
         */
        @JvmStatic
        fun toConversation(dto: MessageDto, messageTimestamp: Date?, localId: String): Message {
            val source = dto.source
            val id = dto.id
            val authorId = dto.authorId
            // The role string is compared with each AuthorType value and the first match wins; no
            // match, or a null role, yields USER.
            val authorType = AuthorType.entries.firstOrNull { it.value == dto.role } ?: AuthorType.USER
            // Subroles are matched by exact, case-sensitive enum constant name. A name with no
            // constant is dropped silently, so a list with one known and one unknown name yields
            // one tag.
            val tags = (dto.subroles ?: emptyList()).mapNotNull { tag -> AuthorTag.entries.firstOrNull { it.name == tag } }
            val displayName = dto.name ?: ""
            val avatarUrl = dto.avatarUrl

            val conversationAuthor = Author(
                authorId,
                authorType,
                tags,
                displayName,
                avatarUrl
            )

            val status = MessageStatus()
            // received counts seconds while Date takes milliseconds. Converting to Long before
            // multiplying by 1000 keeps the product in 64 bits; 1000 seconds become 1,000,000 ms.
            val receivedDate = Date(dto.received.toLong() * 1000L)
            val fields = dto.fields
            val blockChatInput = dto.blockChatInput
            val altText = dto.altText
            val actions = dto.actions
            val mediaSize = dto.mediaSize
            val mediaType = dto.mediaType
            val mediaUrl = dto.mediaUrl
            val text = dto.text
            // The type string is matched against each MessageType value. No match is treated as
            // UNSUPPORTED, which lands in the else branch together with every type not listed
            // here.
            val content: MessageContent = when (MessageType.entries.firstOrNull { it.value == dto.type }
                ?: MessageType.UNSUPPORTED) {
                MessageType.TEXT -> {
                    // Actions for which ActionMapper returns null are dropped. Without a source,
                    // the source type passed on is an empty string.
                    TextContent(
                        text ?: "",
                        (actions ?: emptyList()).mapNotNull { action ->
                            ActionMapper.toAction(action, source?.type ?: "")
                        },
                        dto.formattedText,
                        MessageSource.fromType(source?.type ?: ""),
                        dto.blockChatInput
                    )
                }

                MessageType.FILE -> {
                    // Missing text, alt text, URL and media type become empty strings and a
                    // missing size becomes 0, so FileContent receives no nulls for these values.
                    FileContent(
                        text ?: "",
                        altText ?: "",
                        mediaUrl ?: "",
                        mediaType ?: "",
                        mediaSize ?: 0L,
                        dto.attachmentId,
                        MessageSource.fromType(source?.type ?: ""),
                        dto.blockChatInput
                    )
                }

                MessageType.FORM -> {
                    // The form carries dto.id, the same value the Message gets as its id;
                    // resolveQuotedMessage later finds the form by comparing message ids with a
                    // response's quotedMessageId.
                    FormContent(
                        dto.id,
                        (fields ?: emptyList()).mapNotNull { field ->
                            FieldMapper.toField(field)
                        },
                        blockChatInput
                    )
                }

                MessageType.FORM_RESPONSE -> {
                    // Only the quoted id and the answered fields are kept here. Placeholders,
                    // sizes and options are copied in later by resolveQuotedMessage from the
                    // quoted form.
                    FormResponseContent(
                        dto.quotedMessageId ?: "",
                        (fields ?: emptyList()).mapNotNull { field ->
                            FieldMapper.toField(field)
                        }
                    )
                }

                MessageType.CAROUSEL -> {
                    // Only the exact string "large" selects LARGE; any other size string gives
                    // COMPACT. Each item's media fields and metadata are passed through unchanged.
                    CarouselContent(
                        (dto.items ?: emptyList()).map { item ->
                            CarouselItem(
                                item.id,
                                item.title,
                                item.actions.mapNotNull { action ->
                                    ActionMapper.toAction(action, source?.type ?: "")
                                },
                                if (item.size == "large") CarouselItemSize.LARGE else CarouselItemSize.COMPACT,
                                item.metadata,
                                item.mediaUrl,
                                item.mediaType
                            )
                        },
                        MessageSource.fromType(source?.type ?: ""),
                        blockChatInput
                    )
                }

                MessageType.IMAGE -> {
                    // Every image content built here gets null as its third argument.
                    ImageContent(
                        text ?: "",
                        mediaUrl ?: "",
                        null,
                        mediaType ?: "",
                        mediaSize ?: 0L,
                        (actions ?: emptyList()).mapNotNull { action ->
                            ActionMapper.toAction(action, source?.type ?: "")
                        },
                        dto.attachmentId,
                        dto.formattedText,
                        altText ?: "",
                        MessageSource.fromType(source?.type ?: ""),
                        dto.blockChatInput
                    )
                }

                else -> {
                    // A fallback containing only whitespace counts as blank and gives
                    // UnsupportedContent. A non-blank fallback is shown as a text message with no
                    // actions.
                    val textFallback = dto.textFallback
                    if (textFallback.isNullOrBlank()) {
                        UnsupportedContent()
                    } else {
                        TextContent(
                            text = textFallback,
                            formattedText = dto.formattedText,
                            source = MessageSource.fromType(source?.type ?: ""),
                            blockChatInput = dto.blockChatInput
                        )
                    }
                }
            }

            val metadata = dto.metadata
            // A message without a source gets an empty sourceId.
            val sourceId = source?.id ?: ""
            val payload = dto.payload

            // Both the converted Date and the raw received value are stored on the message.
            return Message(
                id,
                conversationAuthor,
                status,
                messageTimestamp,
                receivedDate,
                dto.received,
                content,
                metadata,
                sourceId,
                localId,
                payload
            )
        }

        /**
         * A match on either id is enough. A message whose server id matches counts as the same
         * even when the local ids differ.
         */
        @JvmStatic
        fun hasSameIdentity(old: Message, message: Message): Boolean =
            (old.localId == message.localId) || (old.id == message.id)

        /**
         * Returns true only for file or image content whose localUri is non-null and non-empty.
         * Every other content type gives false, including text content, whatever its text.
         */
        @JvmStatic
        fun hasNonBlankText(content: MessageContent): Boolean =
            when (content) {
                is FileContent -> content.localUri?.isNotEmpty() == true
                is ImageContent -> content.localUri?.isNotEmpty() == true
                else -> false
            }

        /**
         * Threshold shared by all the log helpers; levels at or above it are printed. The DEBUG
         * default lets debug, info, warning and error messages through.
         */
        @JvmField
        var logLevel = Log.DEBUG

        /**
         * Either condition is enough, and Log.isLoggable is consulted only when the threshold
         * check fails. Example: with logLevel set to Log.ERROR, a warning still prints if the
         * platform has WARN enabled for its tag.
         */
        @JvmStatic
        fun isLoggable(level: Int, tag: String?): Boolean {
            return logLevel <= level || Log.isLoggable(tag, level)
        }

        /**
         * Each log helper passes its own level to isLoggable before calling android.util.Log, so a
         * suppressed message is never handed to Log.
         */
        @JvmStatic
        @Suppress("LogConditional")
        fun logDebug(tag: String?, msg: String?) {
            if (isLoggable(Log.DEBUG, tag)) Log.d(tag, msg)
        }

        @JvmStatic
        @Suppress("LogConditional")
        fun logInfo(tag: String?, msg: String?) {
            if (isLoggable(Log.INFO, tag)) Log.i(tag, msg)
        }

        @JvmStatic
        @Suppress("LogConditional")
        fun logWarning(tag: String?, msg: String?) {
            if (isLoggable(Log.WARN, tag)) Log.w(tag, msg)
        }

        /**
         * Uses the same gate as logWarning; passing the throwable makes Log print its stack trace
         * after the message.
         */
        @JvmStatic
        @Suppress("LogConditional")
        fun logWarningWithError(tag: String?, msg: String?, t: Throwable?) {
            if (isLoggable(Log.WARN, tag)) Log.w(tag, msg, t)
        }

        @JvmStatic
        @Suppress("LogConditional")
        fun logError(tag: String?, msg: String?) {
            if (isLoggable(Log.ERROR, tag)) Log.e(tag, msg)
        }

        /**
         * Uses the same gate as logError and appends the throwable's stack trace.
         */
        @JvmStatic
        @Suppress("LogConditional")
        fun logErrorWithError(tag: String?, msg: String?, t: Throwable?) {
            if (isLoggable(Log.ERROR, tag)) Log.e(tag, msg, t)
        }

        /**
         * Reads the whole stream in 1024-char chunks with the platform default charset. A null
         * stream raises IOException. The stream is not closed here, so the caller still owns it.
         */
        @JvmStatic
        fun readStreamToString(stream: InputStream?): String {
            if (stream == null) {
                throw IOException("Input stream must not be null")
            }

            val reader = BufferedReader(InputStreamReader(stream))
            val buffer = CharArray(1024)
            val responseBuilder = StringBuilder()
            var count: Int

            // read returns -1 at the end. count holds the number of chars read this time, so only
            // that part of the buffer is appended and leftovers from an earlier, longer read are
            // not copied.
            while (reader.read(buffer).also { count = it } != -1) {
                responseBuilder.appendRange(buffer, 0, count)
            }

            return responseBuilder.toString()
        }

        /**
         * Fills a form response with display details from the form it answers. Any other content,
         * a quoted id with no matching message in the conversation, or a quoted message that is
         * not a form returns the same message instance.
         */
        @JvmStatic
        fun resolveQuotedMessage(message: Message, conversation: Conversation): Message {
            val content = message.content
            return if (content is FormResponseContent) {
                // The first message in the conversation whose id equals the quoted id is used.
                val originalContent = conversation.messages.firstOrNull { quoted ->
                    quoted.id == content.quotedMessageId
                }?.content
                if (originalContent is FormContent) {
                    // Each answered field is matched by name to a form field of the same kind.
                    // Placeholder, sizes and options come from the form, while the rest of the
                    // answered field, including the answer, comes from the response. No field with
                    // that name, or one of a different kind, keeps the answered field as received.
                    val response = content.fields.map { field ->
                        when (field) {
                            is TextField -> {
                                val originalField =
                                    originalContent.fields.firstOrNull { it.name == field.name }
                                if (originalField is TextField) field.copy(
                                    placeholder = originalField.placeholder,
                                    minSize = originalField.minSize,
                                    maxSize = originalField.maxSize
                                )
                                else field
                            }

                            is EmailField -> {
                                val originalField =
                                    originalContent.fields.firstOrNull { it.name == field.name }
                                if (originalField is EmailField) field.copy(
                                    placeholder = originalField.placeholder
                                )
                                else field
                            }

                            is SelectField -> {
                                val originalField =
                                    originalContent.fields.firstOrNull { it.name == field.name }
                                if (originalField is SelectField) field.copy(
                                    placeholder = originalField.placeholder,
                                    options = originalField.options,
                                    selectSize = originalField.selectSize
                                )
                                else field
                            }
                        }
                    }

                    // A copy is returned, so the message passed in is not modified.
                    message.copy(
                        content = FormResponseContent(content.quotedMessageId, response)
                    )
                } else {
                    message
                }
            } else {
                message
            }
        }

        /**
         * Returns the first selected SelectableAction in list order and skips other action types.
         * An empty list, or one with no selected option, gives null.
         */
        @JvmStatic
        fun findSelectedOption(list: List<MessageAction>): SelectableAction? {
            for (field in list) {
                if (field is SelectableAction && field.selected) return field
            }
            return null
        }

        /**
         * Mirrors CoroutineContext.Element.get: the element is returned only when its own key
         * equals the requested key.
         */
        @JvmStatic
        fun getContextElement(_this: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            return if (_this.key == key) _this else null
        }

        /**
         * An empty context returns the element unchanged. Otherwise each element of the context is
         * folded onto the given element, which is the starting accumulator, with the combining
         * operation passed to fold.
         */
        @JvmStatic
        fun plusContext(context: CoroutineContext.Element, coroutineContext: CoroutineContext): CoroutineContext {
            if (coroutineContext === EmptyCoroutineContext) return context
            return coroutineContext.fold<CoroutineContext>(context, com.facebook.react.bridge.a_2(12))
        }

        /**
         * Removing the element's own key leaves an empty context; any other key leaves the element
         * as it is.
         */
        @JvmStatic
        fun minusKey(_this: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (_this.key == key) EmptyCoroutineContext else _this
        }

        /**
         * fraction 0 gives f and 1 gives t. Example: f = 10, t = 20, fraction = 0.25 gives 12.5.
         * Nothing is clamped, so fraction 2 extrapolates to 30.
         */
        @JvmStatic
        fun lerp(f: Float, t: Float, fraction: Float): Float {
            return fraction * t + (1f - fraction) * f
        }

        /**
         * Checks whether the session's use cases, added to the adapter's existing ones, can be
         * given stream specs. It returns normally if they can and throws AdapterException if the
         * calculation rejects them with IllegalArgumentException. The computed specs are not
         * returned.
         */
        @JvmStatic
        @Throws(AdapterException::class)
        fun simulateAddUseCases2(
            cameraInfo: CameraDetails,
            sessionConfig: SessionSettings,
            featureGroup: FeatureGroup?
        ) {
            // Throws IllegalStateException when cameraAdapterProvider has not been assigned.
            val provider = cameraAdapterProvider
                ?: throw IllegalStateException("mCameraUseCaseAdapterProvider must be initialized first!")
            val id = cameraInfo.getCameraId()
            // The camera is looked up in the provider's repository by the id from cameraInfo. This
            // cast and the casts below throw ClassCastException if the provider holds other types.
            val cameraInternal: CameraHandle = (provider.cameraRepository as CameraRepository).getCamera(id)
            val requestControl = AdapterCameraInfo(cameraInternal.getCameraInfo(), CameraConfigs.DEFAULT)
            // A new adapter is built on each call, with null for the secondary-camera and related
            // slots; it is not stored anywhere after this method returns.
            val adapter = UseCaseAdapter(
                cameraInternal,
                null,
                requestControl,
                null,
                CompositionSettings.DEFAULT,
                CompositionSettings.DEFAULT,
                provider.coordinator as CameraCoordinator,
                provider.configFactory as ConfigFactory,
                provider.streamSpecCalculator as StreamSpecCalculator
            )

            // Each session setting is written while holding adapter.lock, the same lock held for
            // the spec calculation below.
            synchronized(adapter.lock) {
                adapter.viewPort = sessionConfig.viewPort
            }

            synchronized(adapter.lock) {
                adapter.effects = sessionConfig.effects
            }

            synchronized(adapter.lock) {
            }

            synchronized(adapter.lock) {
                adapter.frameRate = sessionConfig.frameRateRange
            }

            val useCases = sessionConfig.useCases

            logDebug("CameraUseCaseAdapter", "simulateAddUseCases: appUseCasesToAdd = $useCases, featureGroup = $featureGroup")
            // The extended config is set on both cameras and the specs are computed within one
            // hold of the lock.
            synchronized(adapter.lock) {
                val cameraConfig = adapter.cameraConfig
                adapter.camera.setExtendedConfig(cameraConfig)

                adapter.secondaryCamera?.setExtendedConfig(cameraConfig)

                // LinkedHashSet keeps the adapter's existing use cases first, in order, and
                // ignores requested use cases that are already present.
                val appUseCasesToAdd = LinkedHashSet(adapter.appUseCases)
                appUseCasesToAdd.addAll(useCases)
                // prepareConfigs returns the state that restoreConfigs needs. The finally block
                // restores the configs whether the calculation succeeds or throws.
                val appConfigToAppUseCase = UseCaseAdapter.prepareConfigs(appUseCasesToAdd, featureGroup)
                try {
                    adapter.calculateStreamSpecs(appUseCasesToAdd, adapter.secondaryCamera != null)
                } catch (e: IllegalArgumentException) {
                    throw AdapterException(e)
                } finally {
                    UseCaseAdapter.restoreConfigs(appConfigToAppUseCase)
                }
            }
        }

        /**
         * Skips exactly byteCount bytes unless the stream ends first, in which case it stops early
         * without error.
         */
        @JvmStatic
        fun skipFully(_this: SkippableStream, byteCount: Long) {
            var byteCount = byteCount
            // A negative count throws IllegalArgumentException; zero returns at once.
            if (byteCount < 0L) throw IllegalArgumentException()

            while (byteCount > 0) {
                val read = _this.skip(byteCount)
                // skip may return 0 before the end of the stream, so one read() tells the end (-1)
                // apart from a stalled skip. Example: 10 requested, skip gives 4, then 0, then
                // read gets a byte: 5 bytes remain.
                if (read <= 0L) {
                    if (_this.read() == -1) break
                    byteCount--
                } else {
                    byteCount -= read
                }
            }
        }

        @JvmStatic
        fun renameFile(from: File, to: File) {
            // The target is deleted first and the result is ignored, so an existing target is
            // replaced when the rename works. It is already gone if the rename then fails.
            to.delete()

            if (!from.renameTo(to)) {
                // The cause is picked in this order: the target still exists, then the source's
                // parent is missing, then the source is missing. If none of these holds, the cause
                // is null.
                val cause: IOException? = if (!to.exists()) {
                    if (!from.parentFile.exists()) {
                        MissingParentException(from.absolutePath)
                    } else if (!from.exists()) {
                        FileNotFoundException(from.absolutePath)
                    } else {
                        null
                    }
                } else {
                    ExistingFileException(to.absolutePath)
                }
                // A failed rename always throws RenameException, with the cause chosen above,
                // which may be null.
                throw RenameException("Unknown error renaming ${from.absolutePath} to ${to.absolutePath}").apply {
                    initCause(cause)
                }
            }
        }

        /**
         * Makes sure a directory exists at the path, creating parent directories as needed.
         */
        @JvmStatic
        fun ensureDirectory(file: File) {
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                // A non-directory at the path is deleted to make room. If the delete fails,
                // DirectoryException is thrown with an ExistingFileException cause.
                if (!file.delete()) {
                    val absolutePath = file.absolutePath
                    val cause = ExistingFileException(file.absolutePath)
                    throw DirectoryException(absolutePath).apply {
                        initCause(cause)
                    }
                }
            }
            // mkdirs also returns false when the directory already exists, for example when it
            // appeared after the checks above. The isDirectory re-check keeps that case from
            // throwing.
            if (!file.mkdirs() && !file.isDirectory) {
                throw DirectoryException(file.absolutePath)
            }
        }

        /**
         * Formats with one decimal place, rounding half up from the truncated value. NaN and the
         * infinities get fixed strings.
         */
        @JvmStatic
        fun formatFloat(input: Float): String {
            if (input.isNaN()) {
                return "NaN"
            }
            if (input.isInfinite()) {
                return if (input < 0) "-Infinity" else "Infinity"
            }
            // This evaluates to 1, so the multiplier is 10 and one decimal place is kept.
            val decimalPlaces = maxOf(1, 0)
            val multiplier = Math.pow(10.0, decimalPlaces.toDouble()).toFloat()
            val scaled = input * multiplier
            // toInt truncates toward zero. Example: 2.46 scales to 24.6 and truncates to 24; the
            // remainder 0.6 is at least 0.5, so 25 / 10 gives 2.5. 2.44 gives 2.4.
            val truncated = scaled.toInt()
            // Rounds half up from the truncated value
            val roundedValue = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / multiplier

            // With one decimal place the Float string is used, such as "2.5".
            return if (decimalPlaces > 0) {
                roundedValue.toString()
            } else {
                roundedValue.toInt().toString()
            }
        }

        /**
         * Subtracts min from defaultMax, raises a negative result to 0, then caps it at max.
         * Example: min 3, max 10, defaultMax 8 gives 5; with defaultMax 2 it gives 0.
         */
        @JvmStatic
        fun clampToRange(min: Int, max: Int, defaultMax: Int): Int {
            return Math.min(Math.max(0, defaultMax - min), max)
        }

        /**
         * Searches groups from start up to end, which is exclusive. It returns the index of the
         * first group, in depth-first order, that holds a context reference whose identity equals
         * groupKey, or null if there is none.
         */
        @JvmStatic
        fun findSourceIndex(
            table: GroupReader,
            groupKey: CompositionIdentity?,
            start: Int,
            end: Int
        ): Int? {
            val slots = table.groups
            var index = start

            // next jumps past the whole subtree of the current group, so this loop visits only the
            // groups at one level.
            while (index < end) {
                // Each group takes five ints; the fourth holds the group size
                val next = slots[index * 5 + 3] + index

                // A candidate group must have an object key, group key 206, and
                // ReferenceKeys.CONTEXT in its aux slot.
                if (
                    table.hasObjectKey(index) &&
                    table.groupKey(index) == 206 &&
                    table.auxSlot(slots, index) == ReferenceKeys.CONTEXT
                ) {
                    // The group's first slot is read. Anything that is not a ReferenceHolder
                    // wrapping a CompositionContextRef is ignored.
                    val key = table.groupGet(index, 0)
                    val data = (key as? ReferenceHolder)?.reference() as? CompositionContextRef

                    if (data != null && data.identity == groupKey) {
                        // This group matches. Return the current index
                        return index
                    }
                }

                // The search goes into children only when the group contains a mark. Children
                // occupy index + 1 up to next, which bounds the recursive call.
                if (table.containsMark(index)) {
                    findSourceIndex(table, groupKey, index + 1, next)?.let {
                        // Found within nested group, return immediately
                        return it
                    }
                }

                index = next
            }

            return null
        }

        /**
         * Builds a trace from startIndex up to the root of the writer's table, one entry per
         * group, starting with the given group. A closed or empty writer gives an empty list.
         */
        @JvmStatic
        fun collectTreeNodes(
            writer: GroupWriter,
            dataOffset: Int?,
            startIndex: Int,
            parentIndex: Int?
        ): List<Any?> {
            var child: Any? = dataOffset
            if (!writer.closed && writer.size() != 0) {
                val collector: TraceCollector = GroupTraceCollector(1, writer)

                // Parent resolution order: the parentIndex passed in, then the writer's current
                // parent, then the parent stored for startIndex when the current parent is
                // negative.
                var parent: Int
                if (parentIndex != null) {
                    parent = parentIndex
                } else {
                    parent = writer.currentParent
                    if (parent < 0) {
                        parent = writer.parentOf(writer.groups, startIndex)
                    }
                }

                // Without a data offset, the first entry's child is the number of slots after
                // startIndex's data start plus any extra slots recorded for that group.
                if (dataOffset == null) {
                    val remaining = writer.slotsSize - writer.dataIndex(writer.groups, writer.groupIndexToAddress(startIndex))
                    val extraSlots = writer.extras?.get(startIndex)?.extraSlots ?: 0
                    child = remaining + extraSlots
                }

                var groupIndex = startIndex
                var key: Int
                // Each group takes five ints. When startIndex's address falls past the groups
                // array, the walk starts from the parent instead.
                if (writer.groupIndexToAddress(groupIndex) * 5 < writer.groups.size) {
                    key = writer.groupKey(groupIndex)
                } else {
                    val next = if (parent >= 0) writer.parentOf(writer.groups, parent) else parent
                    key = writer.groupKey(parent)
                    groupIndex = parent
                    parent = next
                }

                // Walks up from the group to the root, one entry per group
                while (groupIndex >= 0) {
                    // Bit 0x20000000 in the group's second int marks a node group. Only node
                    // groups report their node; others report Slots.EMPTY.
                    val address = writer.groupIndexToAddress(groupIndex)
                    collector.addGroup(
                        key,
                        if ((writer.groups[address * 5 + 1] and 0x20000000) != 0) writer.node(groupIndex) else Slots.EMPTY,
                        writer.sourceInfo(groupIndex),
                        child
                    )
                    // The next entry, which is the parent, receives this group's anchor as its
                    // child, so each entry points at the group it was reached from.
                    child = writer.anchor(groupIndex)
                    // Once the parent is negative, groupIndex becomes negative and the loop ends
                    // after this entry.
                    if (parent >= 0) {
                        val next = writer.parentOf(writer.groups, parent)
                        key = writer.groupKey(parent)
                        groupIndex = parent
                        parent = next
                    } else {
                        groupIndex = parent
                    }
                }
                return collector.trace
            }
            return emptyList()
        }

        /**
         * Reader-side counterpart of collectTreeNodes. It starts at sourceIndex with dataOffset as
         * the first child and adds one entry per ancestor up to the root.
         */
        @JvmStatic
        fun collectAncestors(
            reader: GroupReader,
            sourceIndex: Int,
            dataOffset: Int?
        ): ArrayList<Any?> {
            var child: Any? = dataOffset
            val collector: TraceCollector = GroupTraceCollector(0, reader)

            var nodeIndex = sourceIndex
            // The parent and anchor are read up front and then shifted up one level on each pass,
            // so each entry's child is the anchor of the group below it.
            var parentIndex = reader.parent(nodeIndex)
            var anchor = reader.anchor(nodeIndex)

            // Walks up from the group to the root, one entry per group
            while (nodeIndex >= 0) {
                // Node groups report their aux slot; other groups report Slots.EMPTY.
                val data = if (reader.isNode(nodeIndex)) {
                    reader.auxSlot(reader.groups, nodeIndex)
                } else {
                    Slots.EMPTY
                }
                collector.addGroup(reader.groupKey(nodeIndex), data, reader.table.sourceInfo(nodeIndex), child)
                // At the root the parent is negative, so nodeIndex becomes negative and the loop
                // ends.
                if (parentIndex >= 0) {
                    val parentAnchor = reader.anchor(parentIndex)
                    val grandParentIndex = reader.parent(parentIndex)
                    child = anchor
                    anchor = parentAnchor
                    nodeIndex = parentIndex
                    parentIndex = grandParentIndex
                } else {
                    nodeIndex = parentIndex
                    child = anchor
                }
            }

            return collector.trace
        }


        /**
         * Checks that count elements fit starting at offset within size and starting at
         * otherOffset within arraySize. Example: offset 2, count 5, size 6 fails because 7 > 6.
         */
        @JvmStatic
        fun checkRangeBounds(offset: Int, arraySize: Int, otherOffset: Int, count: Int, size: Int) {
            Checks.checkArgument(count >= 0, "count (%d) ! >= 0", count)
            Checks.checkArgument(offset >= 0, "offset (%d) ! >= 0", offset)
            Checks.checkArgument(otherOffset >= 0, "otherOffset (%d) ! >= 0", otherOffset)
            Checks.checkArgument(offset + count <= size, "offset (%d) + count (%d) ! <= %d", offset, count, size)
            Checks.checkArgument(otherOffset + count <= arraySize, "otherOffset (%d) + count (%d) ! <= %d", otherOffset, count, arraySize)
        }

        /**
         * A null stream does nothing. Only IOException is swallowed; other exceptions still
         * propagate.
         */
        @JvmStatic
        fun closeQuietly(stream: InputStream?) {
            try {
                stream?.close()
            } catch (ignored: IOException) {
            }
        }

        /**
         * A null resource does nothing. With a pending error, a Throwable from the first call is
         * caught and handed, together with the pending error, to the second call instead of being
         * thrown here.
         */
        @JvmStatic
        fun closeResource(resource: AutoCloseable?, error: Throwable?) {
            if (resource != null) {
                if (error != null) {
                    try {
                        com.google.android.gms.internal.measurement.y8_2.k(resource)
                    } catch (closeException: Throwable) {
                        app.miraren.core.utility.f_2.c(error, closeException)
                    }
                } else {
                    // With no pending error, the resource's close() is called and any exception
                    // from it propagates.
                    when (resource) {
                        is AutoCloseable -> resource.close()
                        is ExecutorService -> {
                            if (resource !== ForkJoinPool.commonPool()) {
                                var terminated = resource.isTerminated
                                if (!terminated) {
                                    resource.shutdown()
                                    var interrupted = false
                                    while (!terminated) {
                                        try {
                                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                                        } catch (e: InterruptedException) {
                                            if (!interrupted) {
                                                resource.shutdownNow()
                                                interrupted = true
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        Thread.currentThread().interrupt()
                                    }
                                }
                            }
                        }

                        is TypedArray -> resource.recycle()
                        is MediaMetadataRetriever -> resource.release()
                        else -> throw IllegalArgumentException()
                    }
                }
            }
        }

        /**
         * Returns null instead of throwing when the header cannot be parsed. Only
         * IllegalArgumentException is caught.
         */
        @JvmStatic
        fun parseMediaTypeOrNull(
            contentType: String
        ): ContentType? {
            return try {
                parseMediaTypeOrThrow(contentType)
            } catch (ignored: IllegalArgumentException) {
                null
            }
        }

        /**
         * Parses the type and subtype, then reads parameters one match at a time until the input
         * is used up. Leftover text that does not match the parameter pattern throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parseMediaTypeOrThrow(contentType: String): ContentType {
            val typeSubtypeMatch: MatchResult = ContentType.typeSubtypePattern.matchFrom(0, contentType)
                ?: throw IllegalArgumentException("No subtype found for: \"$contentType\"")

            // Type and subtype are lowercased, while parameter names and values keep their case.
            val type = typeSubtypeMatch.groupValues[1].lowercase()
            val subtype = typeSubtypeMatch.groupValues[2].lowercase()
            val parameterNamesAndValues: MutableList<String> = ArrayList()
            // end is the last index of the previous match, so each parameter scan starts right
            // after it.
            var end = typeSubtypeMatch.range.last

            while (true) {
                val start = end + 1
                // Reaching the end of the input returns the result; the original string is kept
                // alongside the parsed parts.
                if (start >= contentType.length) {
                    return ContentType(contentType, type, subtype, parameterNamesAndValues.toTypedArray())
                }
                // The error message quotes the unparsed remainder and the full input.
                val parameterMatch = ContentType.parameterPattern.matchFrom(start, contentType)
                    ?: throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"${
                            contentType.substring(start)
                        }\" for: \"$contentType\""
                    )

                val groups = parameterMatch.groups
                val name = groups[1]?.value
                // A match without a name adds nothing; the scan just moves past it.
                if (name == null) {
                    end = parameterMatch.range.last
                    continue
                }

                val token = groups[2]?.value
                // Account for single quoted parameters.
                val value = when {
                    token == null -> groups[3]!!.value
                    // A single-quoted token longer than two chars loses its quotes, so 'abc'
                    // becomes abc. An empty pair '' stays as it is.
                    token.startsWith('\'') && token.endsWith('\'') && token.length > 2 -> {
                        token.substring(1, token.length - 1)
                    }
                    else -> token
                }

                // Names and values alternate in one flat list, so two parameters give four
                // entries. A repeated name is kept twice.
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                end = parameterMatch.range.last
            }
        }

        /**
         * Reads the first attribute in idSet as a dimension in pixels, or 0 when it is not set.
         * The style resource id is taken from the data of a new TypedValue.
         */
        @JvmStatic
        fun readDimensionAttr(context: Context, idSet: IntArray): Int {

            val value = TypedValue();

            val typedArray = context.obtainStyledAttributes(value.data, idSet);
            val dim = typedArray.getDimensionPixelSize(0, 0);
            // The TypedArray must not be used after recycle(), so the value is read first.
            typedArray.recycle();

            return dim;
        }

        /**
         * Converts pixel insets to density-independent units and puts them in a map, as doubles,
         * under the keys top, right, bottom and left.
         */
        @JvmStatic
        fun insetsToWritableMap(insets: EdgeInsets): WritableMap {
            val map = Arguments.createMap()
            map.putDouble("top", PixelUtil.toDIPFromPixel(insets.top).toDouble());
            map.putDouble("right", PixelUtil.toDIPFromPixel(insets.right).toDouble());
            map.putDouble("bottom", PixelUtil.toDIPFromPixel(insets.bottom).toDouble());
            map.putDouble("left", PixelUtil.toDIPFromPixel(insets.left).toDouble());
            return map;
        }

        @JvmStatic
        fun toPorterDuffMode(modeInt: Int): Mode? {

            // Zero stands for no mode
            if (modeInt == 0)
                return null;

            // The ordinal is mapped to Mode in this fixed order. An ordinal outside 0 to 17 gives
            // null.
            return when (EnumOrdinals.ordinalOf(modeInt)) {
                0 -> Mode.CLEAR
                1 -> Mode.SRC
                2 -> Mode.DST
                3 -> Mode.SRC_OVER
                4 -> Mode.DST_OVER
                5 -> Mode.SRC_IN
                6 -> Mode.DST_IN
                7 -> Mode.SRC_OUT
                8 -> Mode.DST_OUT
                9 -> Mode.SRC_ATOP
                10 -> Mode.DST_ATOP
                11 -> Mode.XOR
                12 -> Mode.ADD
                13 -> Mode.MULTIPLY
                14 -> Mode.SCREEN
                15 -> Mode.OVERLAY
                16 -> Mode.DARKEN
                17 -> Mode.LIGHTEN
                else -> null
            }
        }

        /**
         * Must be set before simulateAddUseCases2 is called, or that method throws
         * IllegalStateException.
         */
        @JvmField
        var cameraAdapterProvider: CameraAdapterProvider? = null

        /**
         * Cache filled by resolveDynamiteClassLoader; it stays null until a loader is found.
         */
        @JvmField
        var dynamiteClassLoader: ClassLoader? = null

        /**
         * The loader thread found or started by resolveDynamiteClassLoader, kept so later calls
         * skip the thread enumeration.
         */
        @JvmField
        var loaderThread: Thread? = null

        /**
         * Returns the context class loader of a named thread in a named thread group under the
         * main thread's group, creating and starting that thread when it is missing. It runs under
         * the AppUtils class lock. A non-null loader is cached; a null result is retried on the
         * next call.
         */
        @JvmStatic
        fun resolveDynamiteClassLoader(): ClassLoader? {
            synchronized(AppUtils::class.java) {
                if (dynamiteClassLoader == null) {
                    var thread: Thread? = loaderThread
                    var loader: ClassLoader? = null
                    if (thread == null) {
                        // The search starts from the thread group of the main looper's thread; if
                        // that group is null, no thread is found.
                        val rootGroup: ThreadGroup? = Looper.getMainLooper().thread.threadGroup
                        if (rootGroup != null) {
                            synchronized(Void::class.java) {
                                try {
                                    var group: ThreadGroup? = null
                                    // The arrays are sized by the active counts reported just
                                    // before enumeration.
                                    val groupCount: Int = rootGroup.activeGroupCount()
                                    val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                    rootGroup.enumerate(groups)
                                    for (i in 0 until groupCount) {
                                        if ("dynamiteLoader" == groups[i]!!.name) {
                                            group = groups[i]
                                            break
                                        }
                                    }
                                    // When no group with the name exists, one is created under the
                                    // root group.
                                    if (group == null) {
                                        group = ThreadGroup(rootGroup, "dynamiteLoader")
                                    }
                                    val threadCount: Int = group.activeCount()
                                    val threads = arrayOfNulls<Thread>(threadCount)
                                    group.enumerate(threads)
                                    var found: Thread? = null
                                    for (i in 0 until threadCount) {
                                        if ("GmsDynamite" == threads[i]!!.name) {
                                            found = threads[i]
                                            break
                                        }
                                    }
                                    // When no thread with the name exists, a DynamiteLoaderThread
                                    // is created, given a null context class loader, and started.
                                    if (found == null) {
                                        val created = DynamiteLoaderThread(group, "GmsDynamite")
                                        thread = created
                                        created.contextClassLoader = null
                                        created.start()
                                    } else {
                                        thread = found
                                    }
                                } catch (e: SecurityException) {
                                    Log.w(
                                        "DynamiteLoaderV2CL",
                                        "Failed to enumerate thread/threadgroup ${e.message}"
                                    )
                                }
                            }
                        }
                        // Stored even when null, so a later call searches again.
                        loaderThread = thread
                    }
                    val lockThread = thread
                    if (lockThread != null) {
                        // The context class loader is read while holding the thread's own monitor.
                        synchronized(lockThread) {
                            try {
                                loader = loaderThread!!.contextClassLoader
                            } catch (e: SecurityException) {
                                Log.w(
                                    "DynamiteLoaderV2CL",
                                    "Failed to get thread context classloader ${e.message}"
                                )
                            }
                        }
                    }
                    // Assigned even when null; since the block runs only while the cache is null,
                    // a later call tries again.
                    dynamiteClassLoader = loader
                }
                return dynamiteClassLoader
            }
        }

        @JvmStatic
        fun toBoxedInt(value: Int): IntHolder {
            val boxed = IntHolder()
            boxed.value = value
            return boxed
        }

        /**
         * Stores true as 1 and false as 0.
         */
        @JvmStatic
        fun toBoxedBool(value: Boolean): FlagHolder {
            val boxed = FlagHolder()
            boxed.value = if (value) 1 else 0
            return boxed
        }

        @JvmStatic
        fun toBoxedObject(value: Any?): ValueHolder {
            val boxed = ValueHolder()
            boxed.value = value
            return boxed
        }
    }

    /**
     * Subclasses store the fraction on the given instance; getFraction is expected to read back
     * the same value.
     */
    abstract fun setFraction(instance: Any, fraction: Float)

    /**
     * The parent is not used; the child's current translationY is returned as is.
     */
    override fun getViewTranslationY(parent: ViewGroup, child: View): Float {
        return child.translationY
    }

    /**
     * Subclasses return the fraction last stored on the instance.
     */
    abstract fun getFraction(instance: Any): Float
}
