/*
 * Runs one of many unrelated actions, picked by dispatchId, on three untyped captured arguments.
 * Each branch casts the arguments to the types it expects and then returns its own result; branch
 * 8 never returns normally. Instances keep no state beyond those arguments, so every invoke works
 * on the objects passed in and sees their current contents. The secondary constructor always
 * selects branch 8. Ids that no branch names fall through to the view-capture branch, which checks
 * a view's animation state and walks its masks against a frame's baseline rects, using the capture
 * lock around the frame bookkeeping.
 */
package app.functions

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.background.SessionConfigBinder
import app.background.SessionListener
import app.bridge.AnimationTarget
import app.bridge.ScrollIntoViewNode
import app.bridge.ScrollRequest
import app.bridge.ScrollSpec
import app.bridge.ViewportDefaults
import app.cache.LruStore
import app.changes.ChangeBatch
import app.changes.GroupCollector
import app.collections.ObjectVector
import app.config.FeatureSupport
import app.config.SessionSettings
import app.content.IntervalContent
import app.conversation.model.ActiveScanState
import app.conversation.model.PendingScanState
import app.conversation.model.ScanSnapshot
import app.coroutine.tasks.ChainEnqueuer
import app.events.EventEnvelope
import app.events.EventRouter
import app.events.EventSource
import app.geometry.Bounds
import app.groups.GroupEntry
import app.groups.GroupResult
import app.internal.Preconditions
import app.layout.Coordinates
import app.layout.modifier.BoundsProvider
import app.lazy.ItemProvider
import app.math.RangeMath
import app.network.request.CounterHandle
import app.operation.BringIntoViewResponder
import app.paging.SessionFactory
import app.replay.ReplayViewWalker
import app.replay.capture.FrameSnapshot
import app.replay.capture.ViewCapture
import app.replay.util.SnapshotPair
import app.runnables.DispatchRunnable
import app.scan.ScanSession
import app.slots.SlotAnchor
import app.slots.SlotCursor
import app.slots.SlotEditor
import app.slots.query.SlotQueries
import app.state.CompositionHost
import app.state.CompositionToken
import app.state.ComputedState
import app.state.MutableValue
import app.sync.AccessGuard
import app.sync.GenerationCounter
import app.text.AnnotatedRange
import app.text.AnnotatedText
import app.text.LayoutCacheKey
import app.text.ParagraphBlock
import app.text.StyleResolver
import app.text.TextLayout
import app.text.TextLayoutInputs
import app.text.TextSizer
import app.text.TextStyleSpec
import app.text.paragraph.TextIntrinsics
import app.text.style.StyleDefaults
import app.theme.MessageHostState
import app.theme.SheetController
import app.theme.SheetPosition
import app.theme.TooltipController
import app.ui.combined.CombinedModel
import app.ui.content.ContentModel
import app.ui.panel.PanelCallbacks
import app.ui.panel.PanelController
import app.ui.panel.PanelModel
import app.ui.panel.PanelState
import app.ui.screens.ObservableValue
import app.unit.ConstraintMath
import app.unit.ConstraintValues
import app.util.LogHelpers
import app.work.SchedulingHelper
import app.work.WorkChain
import app.work.WorkRuntime
import app.work.WorkScheduler
import app.work.WorkUpdateTask
import app.work.api.UniquePolicy
import app.work.api.WorkLogger
import app.work.api.WorkRequestSpec
import app.work.api.WorkState
import app.work.constraints.NetworkConstraintLog
import app.work.model.WorkIdState
import app.work.model.WorkSpecRecord
import app.work.network.ConstraintNetworkCallback
import com.microblink.blinkid.ux.BlinkIdCameraScanningScreenKt
import com.microblink.blinkid.ux.BlinkIdUxViewModel
import com.microblink.blinkid.ux.camera.compose.CameraPermissionDeniedScreenKt
import java.util.ArrayList
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The types of the three arguments are fixed for each selector value, and a mismatch shows up as a
 * ClassCastException only when invoke runs.
 */
class ActionDispatcher(val state: Any?, val secondArg: Any?, val thirdArg: Any?, val dispatchId: Int) : () -> Any? {

    /**
     * Builds a dispatcher for id 8 that keeps the owner, changes and cursor; the token is accepted
     * but not stored.
     */
    constructor(owner: CompositionHost, changes: ChangeBatch, cursor: SlotCursor, token: CompositionToken) :
        this(owner, changes, cursor, 8)

    /**
     * Branches that have nothing to report return Unit; branches 0 and 6 return true whatever
     * happens inside them.
     */
    override operator fun invoke(): Any? {
        when (dispatchId) {
            // The second function is applied to the range's item and its result is fed to the
            // first function; what the first function returns is discarded.
            0 -> {
                (state as (Any?) -> Any?).invoke(
                    (secondArg as (Any?) -> Any?).invoke((thirdArg as AnnotatedRange).item)
                )
                return true
            }
            // Swaps the change batch, cursor and cleared group fields onto the owner, then
            // restores every saved value in finally blocks in reverse nesting order, so the owner
            // ends up unchanged even though the innermost block throws.
            8 -> {
                val owner = state as CompositionHost
                val textFieldState = secondArg as ChangeBatch
                val semanticsConfiguration = thirdArg as SlotCursor

                val recorder = owner.changeRecorder
                // The previous changes are saved before the try, so the outer finally can put them
                // back whichever inner step fails.
                val previousPlatformTextInputServiceAdapter = recorder.changes
                try {
                    recorder.changes = textFieldState
                    val previousOnDeviceCompletionsMethodCollectionFinished = owner.cursor
                    val previousOnTextFieldRectInWindowAvailable = owner.groupSlots
                    val previousOnFocusedBoundsChanged = owner.groupMap
                    // Both group fields stay null while the swap lasts; the matching finally
                    // restores their saved values.
                    owner.groupSlots = null
                    owner.groupMap = null
                    try {
                        owner.cursor = semanticsConfiguration
                        val previousImplicitRoot = recorder.implicitRoot
                        try {
                            recorder.implicitRoot = false
                            // The block always ends in a NullPointerException; all state is restored on the way out.
                            throw NullPointerException()
                        } finally {
                            recorder.implicitRoot = previousImplicitRoot
                        }
                    } finally {
                        owner.cursor = previousOnDeviceCompletionsMethodCollectionFinished
                        owner.groupSlots = previousOnTextFieldRectInWindowAvailable
                        owner.groupMap = previousOnFocusedBoundsChanged
                    }
                } finally {
                    recorder.changes = previousPlatformTextInputServiceAdapter
                }
            }
            // Moves the editor to the anchor if one is given, collects the groups from the current
            // group onward, appends the collector's items for the last group's key and reports
            // whether the collector is complete.
            9 -> {
                val anchor = state as SlotAnchor?
                val editor = secondArg as SlotEditor
                val collector = thirdArg as GroupCollector
                if (anchor != null) {
                    // advanceBy takes a relative distance, so the anchor's absolute index becomes
                    // a delta from the current group; for example, an anchor at 12 with the
                    // current group at 5 advances by 7.
                    editor.advanceBy(editor.anchorIndex(anchor) - editor.currentGroup)
                }
                val groups = SlotQueries.collectGroups(editor, null, editor.currentGroup, null)
                val last = groups.lastOrNull() as GroupEntry?
                var key: Int? = null
                if (last != null) {
                    key = last.key
                }
                // When no groups are found, the key stays null and itemsFor is queried with null.
                var entries: List<Any?> = collector.itemsFor(key)
                if (key != null && entries.isNotEmpty()) {
                    // The first collected entry takes over the key of the last group.
                    val first = entries.first() as GroupEntry
                    val rest = entries.drop(1)
                    // The first entry keeps its index and payload and only its key changes; for
                    // example, last key 42 with entries (3,p,7) and (4,q,9) gives (3,p,42) and
                    // (4,q,9).
                    entries = listOf(GroupEntry(first.index, first.payload, key)) + rest
                }
                // In the result, the groups come ahead of the collected entries.
                val combined = groups + entries
                return GroupResult(combined, collector.isComplete())
            }
            // The snapshot's value goes to the frame callback only while the session is in an
            // active or pending scan state; in any other state the snapshot is dropped.
            15 -> {
                val session = state as ScanSession
                val onScanFrameResponse = secondArg as com.microblink.blinkid.ux.camera.compose.c_2
                val snapshot = thirdArg as ScanSnapshot
                val scanState = session.state
                when (scanState) {
                    is ActiveScanState, is PendingScanState -> { onScanFrameResponse(snapshot.value) }
                }
                return Unit
            }
            // The handler is asserted non-null with !!, so a missing handler throws
            // NullPointerException; otherwise the handler's return value is passed straight back.
            14 -> {
                val router = state as EventRouter
                val location = secondArg as EventSource
                val event = thirdArg as EventEnvelope
                val handler = router.handler!!
                val list = location.arguments()
                return handler.f(event.header.name, list)
            }
            // Updates the single periodic work registered under uniqueName. It enqueues the
            // request fresh when no work exists or the existing work was cancelled; otherwise it
            // replaces the spec in place and keeps the existing id. A name with more than one
            // spec, or existing one-time work, is rejected with UnsupportedOperationException.
            16 -> {
                val workManager = state as WorkRuntime
                val uniqueName = secondArg as String
                val periodicWorkRequestForApp = thirdArg as WorkRequestSpec

                val workSpecDao = workManager.workDatabase.z()
                val existingWorkSpecIds = workSpecDao.idsAndStatesForName(uniqueName)
                // More than one id under the name means a chain of work, and this path refuses to
                // update chains.
                if (existingWorkSpecIds.size > 1) {
                    val oneUniqueWorkString =
                        "Can't apply UPDATE policy to the chains of work."
                    throw UnsupportedOperationException(oneUniqueWorkString)
                }
                val existingWorkSpecId = existingWorkSpecIds.firstOrNull() as WorkIdState?
                if (existingWorkSpecId == null) {
                    // With nothing registered under the name, the request is enqueued as a
                    // one-element chain under KEEP.
                    val policy: UniquePolicy = UniquePolicy.KEEP
                    ChainEnqueuer.enqueue(
                        WorkChain(
                            workManager,
                            uniqueName,
                            policy,
                            listOf(periodicWorkRequestForApp),
                            0
                        )
                    )
                } else {
                    val existingWorkId: String = existingWorkSpecId.id
                    // The id came from the lookup by name, so a spec that cannot be found here is
                    // treated as an illegal state rather than as absent work.
                    val existingWorkSpec = workSpecDao.findWorkSpec(existingWorkId)
                    if (existingWorkSpec == null) {
                        val errorMessage =
                            "WorkSpec with $existingWorkId, that matches a name \"$uniqueName\", wasn't found"
                        throw IllegalStateException(errorMessage)
                    }
                    if (!existingWorkSpec.isPeriodic()) {
                        val oneUniqueWorkString =
                            "Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type."
                        throw UnsupportedOperationException(
                            oneUniqueWorkString
                        )
                    } else {
                        // A cancelled spec is deleted and the request enqueued again under the
                        // same name, rather than updated in place.
                        if (existingWorkSpecId.state == WorkState.CANCELLED) {
                            workSpecDao.delete(existingWorkId)
                            ChainEnqueuer.enqueue(
                                WorkChain(workManager, uniqueName, UniquePolicy.KEEP, listOf(periodicWorkRequestForApp), 0)
                            )
                        } else {
                            // The new request's spec is copied with the existing work's id
                            // substituted, so every later step in this branch addresses the stored
                            // row.
                            val newWs = WorkSpecRecord.copyDefault(periodicWorkRequestForApp.workSpec,
                                existingWorkSpecId.id, null,
                                null, null, 0, 0L, 0, 0, 0L, 0, 33554430)
                            val tags = periodicWorkRequestForApp.tags

                            val processor = workManager.processor
                            val workDatabase = workManager.workDatabase
                            val configuration = workManager.configuration
                            val schedulers = workManager.schedulers

                            val workSpecId: String = newWs.id
                            val workSpec: WorkSpecRecord = newWs
                            val workSpecDao = workDatabase.z()

                            // The spec is read again by the same id that was checked above, and
                            // its absence here is reported as an illegal argument.
                            val oldWorkSpec = workSpecDao.findWorkSpec(workSpecId)
                            if (oldWorkSpec == null) {
                                val msg2 = "Worker with $workSpecId doesn't exist"
                                throw IllegalArgumentException(msg2)
                            }
                            // Finished work is left untouched: no update task runs and nothing is
                            // rescheduled.
                            if (!oldWorkSpec.state.isFinished()) {
                                // xor is true exactly when one of the old and new specs is
                                // periodic and the other is not; for example, old periodic with
                                // new one-time gives true and throws.
                                if (oldWorkSpec.isPeriodic() xor workSpec.isPeriodic()) {
                                    val oldWorkerTypeName: String = if (oldWorkSpec.isPeriodic()) {
                                        "Periodic"
                                    } else {
                                        "OneTime"
                                    }
                                    val newWorkerTypeName: String = if (workSpec.isPeriodic()) {
                                        "Periodic"
                                    } else {
                                        "OneTime"
                                    }

                                    val errorMessage =
                                        "Can't update $oldWorkerTypeName Worker to $newWorkerTypeName Worker. " +
                                                "Update operation must preserve worker's type."
                                    throw UnsupportedOperationException(errorMessage)
                                }
                                // Whether the processor currently holds a worker for this id is
                                // checked under the processor lock; this flag decides both the
                                // cancellation before the update and the rescheduling after it.
                                val isEnqueuedInProcessor: Boolean = synchronized(processor.lock) {
                                    val worker = processor.findWorker(workSpecId)
                                    worker != null
                                }

                                // Work the processor does not hold is cancelled in each scheduler
                                // before the update and scheduled again afterwards; work the
                                // processor holds skips both steps.
                                if (!isEnqueuedInProcessor) {
                                    val schedulersIterator = schedulers.iterator()
                                    while (schedulersIterator.hasNext()) {
                                        val scheduler = schedulersIterator.next() as WorkScheduler
                                        scheduler.cancel(workSpecId)
                                    }
                                }
                                // The update task receives the old and new specs, the tags and the
                                // in-processor flag, and is passed to workDatabase.r wrapped in a
                                // DispatchRunnable with selector 2.
                                val startWorkRunnable = WorkUpdateTask(
                                    workDatabase, oldWorkSpec, workSpec, schedulers,
                                    workSpecId, tags, isEnqueuedInProcessor)
                                workDatabase.r(DispatchRunnable(2, startWorkRunnable))
                                if (!isEnqueuedInProcessor) {
                                    // Scheduling happens only after the update task has been
                                    // handed off.
                                    SchedulingHelper.schedule(configuration, workDatabase, schedulers)
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            // The interval content and the item function are read from their mutable values, and
            // the count from the function, at call time, so each invoke builds the provider from
            // the latest values.
            4 -> {
                return ItemProvider(
                    (state as MutableValue).value as IntervalContent,
                    (secondArg as MutableValue).value as (Any?) -> Any?,
                    ((thirdArg as () -> Any?).invoke() as Number).toInt())
            }
            // Measures the string in the style after defaults are applied, reusing a cached layout
            // when one fits, and returns the height of the resulting layout as an Int.
            12 -> {
                val measurer = state as TextSizer
                val text = secondArg as String
                val style = StyleDefaults.applyDefaults(
                    TextStyleSpec.copyDefault(thirdArg as TextStyleSpec, 0L, null, null, 0L, 3, 0L, null, null, 16744447)
                )
                val constraints = ConstraintMath.create(0, 0, 15)
                val layoutDirection = measurer.layoutDirection
                val density = measurer.density
                val fontResolver = measurer.fontResolver
                val annotatedText = AnnotatedText(text)
                val placeholders = emptyList<Any?>()
                val cache = measurer.cache
                val input = TextLayoutInputs(
                    annotatedText, style, placeholders, Int.MAX_VALUE, true, 1,
                    density, layoutDirection, fontResolver, constraints)

                // A cached layout is reused only when its paragraph's fonts are not stale;
                // otherwise the text is measured again and the new layout overwrites the cache
                // entry.
                var cached: TextLayout? = null
                if (cache != null) {
                    val key = LayoutCacheKey(input)
                    // When an LRU store is present the key is looked up there; otherwise the input
                    // key is compared with the single key held on the cache, and the paired layout
                    // is reused on a match.
                    val lru = cache.y as LruStore?
                    val candidate: TextLayout? = if (lru != null) {
                        lru.lookup(key) as TextLayout?
                    } else if (cache.X as LayoutCacheKey? == key) {
                        cache.Y as TextLayout?
                    } else {
                        null
                    }
                    if (candidate != null && !candidate.paragraph.intrinsics.hasStaleFonts()) {
                        cached = candidate
                    }
                }

                val layout: TextLayout
                if (cached != null) {
                    val paragraph = cached.paragraph
                    // Width and height are rounded up and packed into one Long, width in the high
                    // 32 bits and height in the low; for example, 10.2 by 20.7 packs as (11 shl
                    // 32) or 21 before being constrained.
                    val size = ConstraintMath.constrain(
                        constraints,
                        (ceil(paragraph.width).toInt().toLong() shl 32)
                            or (ceil(paragraph.height).toInt().toLong() and 0xffffffffL))
                    layout = TextLayout(input, paragraph, size)
                } else {
                    val resolvedStyle = StyleResolver.resolve(style, layoutDirection)
                    val intrinsics = TextIntrinsics(annotatedText, resolvedStyle, placeholders, density, fontResolver)
                    val minWidth = ConstraintValues.minWidth(constraints)
                    // An unbounded width is treated as Int.MAX_VALUE, which gives the clamp below
                    // an upper limit.
                    val maxWidth = if (ConstraintValues.hasBoundedWidth(constraints)) {
                        ConstraintValues.maxWidth(constraints)
                    } else {
                        Int.MAX_VALUE
                    }
                    // When the minimum and maximum differ, the paragraph takes its max intrinsic
                    // width, rounded up and clamped into that range; for example, 57.3 with a
                    // range of 0..40 gives 40. Equal bounds force that exact width.
                    val width = if (minWidth != maxWidth) {
                        RangeMath.clamp(ceil(intrinsics.maxIntrinsicWidth()).toInt(), minWidth, maxWidth)
                    } else {
                        maxWidth
                    }
                    val paragraphConstraints = app.miraren.core.utility.h_2.q(0, width, 0, ConstraintValues.maxHeight(constraints))
                    val paragraph = ParagraphBlock(intrinsics, paragraphConstraints, Int.MAX_VALUE, 1)
                    val measuredWidth = ceil(paragraph.width).toInt()
                    // This uses the same packing as the cached path, with measured width high and
                    // height low; the operands are written in the other order, but or gives the
                    // same result.
                    val size = ConstraintMath.constrain(
                        constraints,
                        (ceil(paragraph.height).toInt().toLong() and 0xffffffffL) or (measuredWidth.toLong() shl 32))
                    layout = TextLayout(input, paragraph, size)
                    // The new layout is stored where the lookup above searches, so a later call
                    // with equal inputs can reuse it.
                    if (cache != null) {
                        val lru = cache.y as LruStore?
                        if (lru != null) {
                            lru.store(LayoutCacheKey(input), layout)
                        } else {
                            cache.X = LayoutCacheKey(input)
                            cache.Y = layout
                        }
                    }
                }
                // The low 32 bits of the packed size hold the height.
                return (layout.size and 0xffffffffL).toInt()
            }
            // Passes the three arguments through unchanged and returns the helper's result.
            10 -> {
                return BlinkIdCameraScanningScreenKt.d(
                    state as BlinkIdUxViewModel,
                    secondArg as MessageHostState,
                    thirdArg as String)
            }
            // Resumes pending bring-into-view requests from the newest end while they have no
            // bounds or are fully visible. It then stops focus tracking once the focused bounds
            // are fully visible and recomputes the animation target for the scroll spec.
            1 -> {
                val manager = state as ScrollIntoViewNode
                val dragged = secondArg as AnimationTarget
                val change = thirdArg as ScrollSpec

                val completion = Unit

                val dragInputModifierNode = manager.pendingRequests
                while (true) {
                    val vector = dragInputModifierNode.requests as ObjectVector
                    // Requests are taken from the end of the vector, so the one added most
                    // recently is examined first.
                    var size = vector.size
                    if (size == 0) break
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val nv = vector.content[size] as ScrollRequest
                    val nodePointerId = nv.currentBounds.invoke() as Bounds?
                    // Requests without bounds are completed; the first one still out of view stops the loop.
                    if (nodePointerId != null && !manager.isFullyVisible(nodePointerId)) break

                    // The vector is read again before removal; removing the last index pops the
                    // request just examined, and its continuation resumes with Unit.
                    val dragInputModifierNode2 = dragInputModifierNode.requests as ObjectVector
                    (dragInputModifierNode2.removeAt(dragInputModifierNode2.size - 1) as ScrollRequest)
                        .continuation.resume(completion)
                }

                // Focus tracking is switched off only when the focused bounds exist and are fully
                // visible; null bounds leave it on.
                if (manager.trackingFocus) {
                    val pointerId = manager.focusedBounds.invoke() as Bounds?
                    if (pointerId != null && manager.isFullyVisible(pointerId)) {
                        manager.trackingFocus = false
                    }
                }
                // The target is recomputed with an offset of 0L after the requests are pruned and
                // the focus flag is updated.
                dragged.target = ScrollIntoViewNode.computeTarget(manager, change, 0L)
                return completion
            }
            11 -> {
                return CameraPermissionDeniedScreenKt.a(
                    state as Context,
                    secondArg as () -> Unit,
                    thirdArg as MutableValue)
            }
            // Leaves the guard, then decrements the shared counter by one only while the
            // generation packed into it matches the one held in sessionId; when the generations
            // differ, the count stays as it is.
            13 -> {
                state as AccessGuard
                val handle = secondArg as CounterHandle
                val sessionId = thirdArg as Ref.IntRef
                state.exit()
                val acquireCount: AtomicInteger = handle.counter as GenerationCounter
                val generation = sessionId.element
                while (true) {
                    // The compare-and-set retries whenever another thread changed the counter
                    // between the get and the set. For example, 0x10000003 carries generation 2
                    // and drops to 0x10000002 when sessionId holds 2.
                    val refCount = acquireCount.get()
                    // Bits 27..30 hold the generation of the current holder.
                    val refCountValue = (refCount ushr 27) and 0xf
                    // On a mismatch, compareAndSet writes the same value back, which ends the loop
                    // without changing the count.
                    val shouldDecrement = refCountValue == generation
                    val newCount = if (shouldDecrement) {
                        refCount - 1
                    } else {
                        refCount
                    }
                    if (acquireCount.compareAndSet(refCount, newCount)) {
                        break
                    }
                }
                return Unit
            }
            // A visible tooltip has its dismissal launched in the scope, and the flag is cleared
            // at once without waiting for the dismissal to finish; a hidden tooltip leaves both
            // alone.
            7 -> {
                val nbc = state as TooltipController
                val coroutineScope = secondArg as CoroutineScope
                val hasAutoCompletedFlag = thirdArg as MutableValue
                if (nbc.isVisible()) {
                    coroutineScope.launch { nbc.dismiss() }
                    hasAutoCompletedFlag.value = false
                }
                return Unit
            }
            // Settings are read only when the capabilities report support, and the operating mode
            // comes from them, or is 0 when there are none. The session is then created through
            // the factory with the parameter and metadata maps read at call time.
            2 -> {
                val binder = state as SessionConfigBinder
                val wrapper = secondArg as SessionFactory
                val bounds = thirdArg as SessionListener

                var settings: SessionSettings? = null
                if ((binder.capabilities.value as FeatureSupport).isSupported()) {
                    settings = binder.sessionSettings.value as SessionSettings?
                }
                var customOperationMode = 0
                if (settings != null) {
                    customOperationMode = settings.operatingMode
                    if (customOperationMode != 0 && customOperationMode != 1) {
                        if (customOperationMode == 0 || customOperationMode == 1) {
                            Log.e("CXCP", "Custom operating mode $customOperationMode conflicts with standard modes")
                            throw IllegalArgumentException("kotlin.Unit")
                        }
                    }
                }

                return wrapper.create(customOperationMode,
                    settings,
                    false,
                    bounds,
                    null,
                    binder.sessionParameters.value as Map<*, *>,
                    binder.sessionMetadata.value as Map<*, *>)
            }
            // Resolves the bounds to bring into view and returns them shifted by the negated
            // scroll offset, or returns null when nothing resolves.
            5 -> {
                val p = state as BringIntoViewResponder
                val iw = secondArg as Coordinates
                val rect = thirdArg as BoundsProvider
                val x = BringIntoViewResponder.resolveBounds(p, iw, rect)
                if (x != null) {
                    val node = p.scrollNode
                    // An empty viewport means the scroll node has not been placed yet, so no
                    // offset can be computed for it.
                    if (node.viewportSize == ViewportDefaults.empty) {
                        Preconditions.throwIllegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping the sign bits of both packed floats negates the offset.
                    return x.translate(node.offsetFor(x, node.containerSize(), 0L) xor -0x7fffffff80000000L)
                }
                return null
            }
            // Asks the drag state's confirmation function whether moving to Expanded is allowed
            // and, if it is, launches expand on the target sheet; any result other than a Boolean
            // fails the cast.
            6 -> {
                val state = state as SheetController
                val coroutineScope = secondArg as CoroutineScope
                val sheetValue = thirdArg as SheetController

                val isExpanded = (state.dragState.confirmValueChange as (Any?) -> Any?)
                    .invoke(SheetPosition.Expanded) as Boolean
                if (isExpanded) {
                    coroutineScope.launch { sheetValue.expand() }
                }
                return true
            }
            // Both the computed panel model and the host's current content are read once, at call
            // time, and the combined model pairs that content with that panel model.
            3 -> {
                val bvm = state as ComputedState
                val menu = secondArg as PanelController
                val focusManager = thirdArg as PanelCallbacks
                val list = bvm.value as PanelModel
                val p = (menu.host.content as ObservableValue).value as ContentModel
                val imePadding = CombinedModel(p, list)
                return PanelState(menu, list, focusManager, imePadding)
            }
            // The callback is unregistered only when the flag shows it was registered, with a
            // debug log written first; when the flag is unset this branch does nothing.
            17 -> {
                val registered = state as Ref.BooleanRef
                val manager = secondArg as ConnectivityManager
                val callback = thirdArg as ConstraintNetworkCallback
                if (registered.element) {
                    WorkLogger.get().debug(NetworkConstraintLog.TAG, "NetworkRequestConstraintController unregister callback")
                    manager.unregisterNetworkCallback(callback)
                }
                return Unit
            }
            else -> {
                // Marks the capture as visited and decides whether its animation has settled. For
                // a valid frame that has baseline rects, it then walks the view's masks against
                // those rects outside the lock and invalidates the frame on any mismatch, abort or
                // exception.
                val walker = state as ReplayViewWalker
                val view = secondArg as View
                val capture = thirdArg as ViewCapture
                capture.visited = true
                capture.visitCount += 1L
                // Settled is reset first and becomes true below only when the view is checked and
                // its animation has finished or never started.
                capture.animationSettled = false
                // The animation check runs only when handleView returns false or the capture
                // forces a check; otherwise settled stays false.
                if (!walker.handleView(view, capture) || capture.forceCheck) {
                    val config = walker.config
                    val settled: Boolean
                    // Settled stays false for views when neither the capture-animations option nor
                    // the matching SDK name applies, for detached captures, and for views with no
                    // transient state and no running animation.
                    if ((config.replayOptions.captureAnimations || config.sdkName == "posthog-flutter") &&
                        !capture.detached &&
                        (view.hasTransientState() || walker.hasRunningAnimation(view))
                    ) {
                        val animation = view.animation
                        // No animation, or one that has not started, counts as settled; a started
                        // animation counts only once it has ended.
                        settled = if (animation != null && animation.hasStarted()) {
                            val currentAnimation = view.animation
                            currentAnimation != null && currentAnimation.hasEnded()
                        } else {
                            true
                        }
                    } else {
                        settled = false
                    }
                    capture.animationSettled = settled
                }

                // Under the lock, a valid frame with baseline rects has its active-walk count
                // raised and is paired with its snapshot; a valid frame without rects is
                // invalidated instead, and no walk happens.
                val pair: SnapshotPair? = synchronized(capture.lock) {
                    val frame = capture.frame
                    var result: SnapshotPair? = null
                    if (frame != null && !frame.invalidated && !capture.detached) {
                        val rects = frame.baselineRects as ArrayList<*>?
                        if (rects != null) {
                            frame.activeWalks++
                            result = SnapshotPair(frame.snapshot as FrameSnapshot, rects)
                        } else {
                            frame.invalidated = true
                        }
                    }
                    result
                }

                // The walk runs outside the lock, so the frame may be replaced meanwhile; the
                // snapshot comparison afterwards limits the bookkeeping to the frame that was
                // walked.
                if (pair != null) {
                    // Reset the mask walk state against the frame's baseline rects.
                    val maskState = walker.maskState
                    val baselineRects = pair.second as List<*>
                    maskState.rects.clear()
                    maskState.aborted = false
                    maskState.changed = false
                    maskState.baselineRects = baselineRects
                    maskState.matchedCount = 0
                    maskState.mismatch = false
                    val depthStack = maskState.depthStack
                    // The depth stack's backing array is zeroed and its size and overflow flag are
                    // reset, so no depth from an earlier walk carries over.
                    val values = depthStack.values as IntArray
                    Arrays.fill(values, 0, values.size, 0)
                    depthStack.size = 0
                    depthStack.overflowed = false

                    var failed = false
                    try {
                        walker.walkMasks(view, maskState)
                        // An aborted walk fails. Without a baseline, the mismatch flag decides the
                        // result. With a baseline, the walk passes only when there is no mismatch
                        // and every rect matched; for example, 3 of 4 rects matched fails.
                        if (!maskState.aborted) {
                            val rects = maskState.baselineRects
                            val mismatch = if (rects == null) {
                                maskState.mismatch
                            } else if (!maskState.mismatch && maskState.matchedCount == rects.size) {
                                false
                            } else {
                                true
                            }
                            if (mismatch) {
                                failed = true
                            }
                        } else {
                            failed = true
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the walk is logged and counted as a failure rather
                        // than propagated.
                        LogHelpers.logWithCause("Session Replay draw-time mask walk failed: ", e, '.', walker.config.logger)
                        failed = true
                    }

                    val snapshot = pair.first as FrameSnapshot
                    // Only the frame whose snapshot is the one that was walked is updated; a
                    // replaced frame keeps its counter and validity as they are.
                    synchronized(capture.lock) {
                        val frame = capture.frame
                        if (frame?.snapshot as FrameSnapshot? == snapshot) {
                            // This is the matching decrement for the activeWalks increment made
                            // when the pair was created.
                            frame!!.activeWalks--
                            if (failed) {
                                frame.invalidated = true
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
