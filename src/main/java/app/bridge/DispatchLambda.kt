/*
 * Runs one of seven callbacks chosen by caseIndex, with up to four captured values cast to the
 * types each case needs. Case 0 consumes an animated scroll value frame by frame; case 1 writes a
 * push subscription request as JSON to an output stream; case 2 maps a tap position to a text
 * offset and reports the email, URL, phone or plain span there; cases 3 and 4 handle taps on file
 * and image messages by retrying or opening them; case 5 writes back coerced animation values; the
 * default case advances a group of transition animations for one frame. The four-argument
 * constructor fixes the default case, while the five-argument one accepts any index.
 */
package app.bridge

import android.content.Context
import app.action.ActionHandler
import app.animation.AnimationGroup
import app.animation.AnimationHolder
import app.animation.ScrollStateEvent
import app.animation.StateHolder
import app.animation.StateHolderEntry
import app.animation.TransitionAnimation
import app.background.BranchingLambda
import app.chat.FileMessageContainer
import app.chat.ImageMessageContainer
import app.conversation.model.Failed
import app.conversation.model.FileUpload
import app.conversation.model.ImageMessage
import app.conversation.model.MessageStatus
import app.conversation.model.Sent
import app.geometry.TextLayoutInput
import app.links.EmailSpan
import app.links.PhoneSpan
import app.links.PlainSpan
import app.links.TextSpan
import app.links.UrlSpan
import app.state.MutableValueHolder
import app.state.ValueHolder
import app.support.AppUtils
import app.support.ExtensionSource
import app.text.LineRange
import app.text.SpanRange
import app.text.TextLayoutData
import app.text.TextLayoutResult
import app.text.TextLayoutUtils
import chat.session.PostHogApiClient
import chat.session.PostHogSerializer
import com.posthog.internal.`PostHogApi$sendPushSubscription$lambda$7$$inlined$serialize$1`
import com.posthog.internal.PostHogPushSubscriptionRequest
import conversation.UriHandler
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class DispatchLambda : Function1<Any?, Any?> {
    /**
     * Values 0 to 5 pick a named case; any other value runs the frame-driving default branch.
     */
    val caseIndex: Int
    val capture1: Any?
    val capture2: Any?
    val capture0: Any?
    val capture3: Any?

    constructor(
        state: MutableValueHolder,
        group: AnimationGroup,
        scale: Ref.FloatRef,
        scope: CoroutineScope
    ) {
        // Scale goes into capture0 and state into capture1, the reverse of the parameter order,
        // matching the casts in the default branch.
        caseIndex = 6
        capture1 = state
        capture2 = group
        capture0 = scale
        capture3 = scope
    }

    constructor(capture0: Any?, capture1: Any?, capture2: Any?, capture3: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.capture0 = capture0
        this.capture1 = capture1
        this.capture2 = capture2
        this.capture3 = capture3
    }

    override fun invoke(p1: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val consumed = this.capture0 as Ref.FloatRef
                val state = this.capture1 as ConversationState
                val event = this.capture2 as ScopeEvent
                val stopCheck = this.capture3 as CallbackFunction
                val animation = p1 as ScrollStateEvent
                // Only the part not yet consumed is scrolled: an animated value of 30f with 20f
                // consumed gives a delta of 10f.
                val delta = (animation.valueState.value as Number).toFloat() - consumed.element
                if (!ScrollThreshold.isFinite(delta)) {
                    // Stop when the scroll could not consume the whole delta.
                    if (!ScrollThreshold.isFinite(delta - state.consume(event, delta))) {
                        animation.cancelAnimation()
                        return Unit
                    }
                    // The total grows only after the scroll took the delta, so the next frame
                    // computes just the new portion.
                    consumed.element += delta
                }
                // The stop check receives the running total, and a true result ends the animation
                // even when the delta was fully consumed.
                if (stopCheck.invoke(consumed.element) as Boolean) {
                    animation.cancelAnimation()
                }
                return Unit
            }
            1 -> {
                val api = this.capture0 as PostHogApiClient
                val request = this.capture1 as PostHogPushSubscriptionRequest
                val token = this.capture2 as String?
                val endpoint = this.capture3 as String?
                val stream = p1 as OutputStream
                // The logged copy never contains the real token.
                api.logRequest(endpoint, PostHogPushSubscriptionRequest.a(request, if (token != null) "<redacted>" else null))
                // The request is serialized through a UTF-8 writer wrapped in an 8192-character
                // buffer.
                val serializer: PostHogSerializer = api.config.serializer
                val charset: Charset = Charsets.UTF_8
                val streamWriter = OutputStreamWriter(stream, charset)
                val writer: Writer = BufferedWriter(streamWriter, 8192)
                // The anonymous type token supplies the full generic type to Gson instead of
                // relying on the runtime class.
                serializer.gson.toJson(
                    request,
                    `PostHogApi$sendPushSubscription$lambda$7$$inlined$serialize$1`().type,
                    writer
                )
                // Without this flush the buffered characters may never reach the stream; the
                // stream itself is left open.
                writer.flush()
                return Unit
            }
            2 -> {
                val layoutSource = this.capture0 as Function0<*>
                val context = this.capture1 as Context
                val annotated = this.capture2 as TextLayoutResult
                val onClick = this.capture3 as Function1<Any?, Any?>
                val position = p1 as TextLayoutInput
                // A null layout means the text has not been laid out, and the tap is ignored
                // without calling onClick.
                val layoutData = layoutSource.invoke() as TextLayoutData?
                if (layoutData != null) {
                    // The same dimension resource is read for both axes, so x and y are shifted by
                    // the same padding.
                    val paddingX = context.resources.getDimensionPixelSize(2131166466)
                    val paddingY = context.resources.getDimensionPixelSize(2131166466)
                    // The local point is packed like the input, x high and y low; a tap at (50,
                    // 40) with a padding of 10 becomes (40, 30).
                    val local = TextLayoutInput.pack(
                        Float.fromBits((position.packedValue shr 32).toInt()) - paddingX,
                        Float.fromBits((position.packedValue and 0xffffffffL).toInt()) - paddingY
                    )
                    val paragraphs: ArrayList<*> = layoutData.layout.paragraphs
                    val yBits = (local and 0xffffffffL).toInt()
                    // The paragraph is chosen by the local y alone.
                    val range = paragraphs[TextLayoutUtils.findParagraphIndex(paragraphs, Float.fromBits(yBits))] as LineRange
                    val end = range.endIndex
                    var offset = range.startIndex
                    // An empty paragraph leaves the offset at its start index, skipping the
                    // per-line lookup.
                    if (end - offset != 0) {
                        val paragraph = range.paragraph
                        val x = Float.fromBits((local shr 32).toInt())
                        val y = Float.fromBits(yBits) - range.top
                        // Position relative to the paragraph, packed as two floats.
                        val inParagraph = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                        val lineLayout = paragraph.textLayout
                        val yPx = Float.fromBits((inParagraph and 0xffffffffL).toInt()).toInt()
                        // The line is found from y minus the layout's top padding, and the x
                        // passed on is shifted by the negated horizontal shift of that line; the
                        // offset within the line is added to the paragraph start to give an offset
                        // in the whole text.
                        val lineIndex = lineLayout.layout.getLineForVertical(yPx - lineLayout.topPadding)
                        val xInParagraph = Float.fromBits((inParagraph shr 32).toInt())
                        offset += lineLayout.layout.getOffsetForHorizontal(
                            lineIndex,
                            lineLayout.horizontalShift(lineIndex) * -1 + xInParagraph
                        )
                    }
                    // Annotations are tried in the order EMAIL, URL, PHONE, taking the first at
                    // the offset; with none, the whole text is passed as a plain span.
                    val email = annotated.getAnnotations(offset, offset, "EMAIL").firstOrNull() as SpanRange?
                    val target: TextSpan
                    if (email != null) {
                        target = EmailSpan(email.item as String)
                    } else {
                        val url = annotated.getAnnotations(offset, offset, "URL").firstOrNull() as SpanRange?
                        if (url != null) {
                            target = UrlSpan(url.item as String)
                        } else {
                            val phone = annotated.getAnnotations(offset, offset, "PHONE").firstOrNull() as SpanRange?
                            target = if (phone != null) PhoneSpan(phone.item as String) else PlainSpan(annotated.text)
                        }
                    }
                    onClick.invoke(target)
                }
                return Unit
            }
            3 -> {
                val container = this.capture0 as FileMessageContainer
                val onRetry = this.capture1 as Function1<Any?, Any?>
                val uriHandler = this.capture2 as UriHandler
                val upload = this.capture3 as FileUpload
                p1 as String
                val status: MessageStatus = container.status
                // The string argument is not used: a failed message is retried, a sent one opens
                // the upload URL as an image with no preview, and any other status does nothing.
                if (status is Failed) {
                    onRetry.invoke(container.message)
                } else if (status is Sent) {
                    val url = upload.url
                    val type = ActionHandler.IMAGE
                    val value = upload.extension.value
                    uriHandler.open(url, type, false, ExtensionSource.fromValue(value))
                }
                return Unit
            }
            4 -> {
                val container = this.capture0 as ImageMessageContainer
                val uriHandler = this.capture1 as UriHandler
                val image = this.capture2 as ImageMessage
                val onRetry = this.capture3 as BranchingLambda
                // Unlike the file case, the URI comes from the argument, and Sent is checked
                // before Failed.
                val uri = p1 as String
                val status: MessageStatus = container.status
                if (status is Sent) {
                    val type = ActionHandler.IMAGE
                    val preview = AppUtils.hasPreview(image)
                    val value = image.extension.value
                    uriHandler.open(uri, type, preview, ExtensionSource.fromValue(value))
                } else if (status is Failed) {
                    onRetry.invoke(container.message)
                }
                return Unit
            }
            5 -> {
                val holder = this.capture0 as StateHolder
                val entry = this.capture1 as StateHolderEntry
                val onChange = this.capture2 as Function1<Any?, Any?>?
                val changed = this.capture3 as Ref.BooleanRef
                val event = p1 as ScrollStateEvent
                // The holder's animation state is updated from the event before its value is
                // coerced.
                AnimationHolder.updateState(event, holder.animationState)
                val valueState = event.valueState
                val coerced = StateHolder.coerce(holder, valueState.value)
                // When coercion changes the value, both the holder and the entry get the coerced
                // value, the animation is cancelled and the flag is set; onChange runs exactly
                // once on either path.
                if (coerced != valueState.value) {
                    holder.animationState.valueState.value = coerced
                    entry.valueState.value = coerced
                    if (onChange != null) {
                        onChange.invoke(holder)
                    }
                    event.cancelAnimation()
                    changed.element = true
                } else if (onChange != null) {
                    onChange.invoke(holder)
                }
                return Unit
            }
            else -> {
                val state: ValueHolder = this.capture1 as MutableValueHolder
                val group = this.capture2 as AnimationGroup
                val scale = this.capture0 as Ref.FloatRef
                val scope = this.capture3 as CoroutineScope
                val frameTime = p1 as Long
                val override = state.value as ValueHolder?
                val playTime = if (override != null) (override.value as Number).toLong() else frameTime
                val startTime = group.startTime
                val animations = group.animations
                // Restart every animation when the clock was reset or the duration scale changed.
                if (startTime == Long.MIN_VALUE || scale.element != AnimationHolder.durationScale(scope.coroutineContext)) {
                    group.startTime = frameTime
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        (content[i] as TransitionAnimation).needsReset = true
                    }
                    // The scale is stored so the next frame can detect a change against it.
                    scale.element = AnimationHolder.durationScale(scope.coroutineContext)
                }
                val durationScale = scale.element
                // With a zero scale each animation jumps to its target and is marked for reset,
                // and isRunning is left unchanged.
                if (durationScale == 0.0f) {
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        val item = content[i] as TransitionAnimation
                        val target = item.animation.targetValue
                        item.valueState.value = target
                        item.needsReset = true
                    }
                } else {
                    // For example, a play time of 1500, a start of 1000 and a scale of 2.0 give a
                    // scaled time of 250.
                    val scaledTime = ((playTime - group.startTime) / durationScale).toLong()
                    val content = animations.content
                    val size = animations.size
                    var allFinished = true
                    for (i in 0 until size) {
                        val item = content[i] as TransitionAnimation
                        // Finished animations are skipped but still counted when computing
                        // allFinished.
                        if (!item.isFinished) {
                            item.control.isSeeking.value = false
                            if (item.needsReset) {
                                item.needsReset = false
                                // Capturing the offset on reset makes the elapsed time start at
                                // zero for that animation.
                                item.startOffset = scaledTime
                            }
                            val elapsed = scaledTime - item.startOffset
                            val value = item.animation.valueAtTime(elapsed)
                            item.valueState.value = value
                            item.isFinished = item.animation.isFinishedAtTime(elapsed)
                        }
                        if (!item.isFinished) {
                            allFinished = false
                        }
                    }
                    // The group keeps running while at least one animation is unfinished.
                    group.isRunning.value = !allFinished
                }
                return Unit
            }
        }
    }
}
