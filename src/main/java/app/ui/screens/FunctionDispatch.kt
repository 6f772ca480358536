/*
 * Routes two-argument callbacks from composition, layout, toolbar menus, scroll drags, slot
 * cleanup and chat forms to a handler picked by the integer kind fixed at construction. Each
 * instance holds two values, captured and state. The chosen branch casts them and both call
 * arguments to the types it expects, so a kind paired with values of other types fails with a
 * ClassCastException. Kinds 0 to 11 have their own branches. Most return Unit, while kind 1, kind
 * 8 and the fallback return whatever their delegate returns.
 */
package app.ui.screens

import android.view.MenuItem
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.bridge.ScrollDeltaCalculator
import app.bridge.ScrollDragHandler
import app.callbacks.EffectDispatch
import app.changes.ReleaseQueue
import app.chat2.ConversationScreenCoordinator
import app.chat2.ConversationViewModel
import app.chat2.SendFormResponse
import app.composable.ComposableBlock
import app.conversation.ConversationDependencies
import app.coroutines.CoroutineHelper
import app.forms.DisplayedField
import app.header.ToolbarContainer
import app.header.ToolbarMenuController
import app.host.HeaderHostView
import app.layout.SubcomposeScope
import app.lifecycle.LifecycleEffects
import app.menu.HeaderMenuEvent
import app.chat.FormMessageContainer
import app.platform.ComposeOwner
import app.runtime.ComposeEventDisposable
import app.runtime.ComposeEventEmpty
import app.runtime.ComposeEventObserver
import app.runtime.ComposeEventSource
import app.runtime.ComposeScope
import app.runtime.Composer
import app.runtime.ComposerEmpty
import app.runtime.EffectRunner
import app.slots.SlotList
import app.coroutine.tasks.SuspendTask
import app.theme.ComposableContent
import app.theme.ListStateSaver
import app.tracking.RememberTracker
import app.unit.LayoutConstraints
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.microblink.blinkid.ux.UiSettings
import com.microblink.blinkid.ux.activity.BlinkIdScanActivity
import com.microblink.blinkid.ux.theme.BlinkIdThemeKt
import kotlin.jvm.internal.Ref

// Two-argument callback whose behaviour is selected by [kind].
class FunctionDispatch(
    val kind: Int,
    val captured: Any?,
    val state: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * The secondary form takes captured and state first and kind last; its third argument is
     * accepted and dropped.
     */
    constructor(captured: Any?, state: Any?, ignored: Int, kind: Int) : this(kind, captured, state)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val lambdaCache = captured as LambdaCache
                val optionsCache = state as CacheEntry
                val composer = p1 as ComposeScope
                val flags = p2 as Int
                // Low two bits of flags equal to 2 give changed = false, and 0, 1 or 3 give true.
                // Together with bit 0 it goes to shouldExecute, which picks between running the
                // body and skipToGroupEnd.
                val changed = (flags and 3) != 2
                val impl = composer as Composer
                if (impl.shouldExecute(flags and 1, changed)) {
                    val map = lambdaCache.lookup.invoke() as GroupTable
                    // lastIndex is only a hint, trusted while it is inside the table and the key
                    // stored there still matches. Example: lastIndex 5 in a table of 5 items
                    // forces a search by key, and a found position is written back so later passes
                    // can skip the search.
                    var existing = optionsCache.lastIndex
                    val ckey = optionsCache.key
                    if (existing >= map.itemCount() || !map.keyAt(existing).equals(ckey)) {
                        existing = map.indexOf(ckey)
                        if (existing != -1) {
                            optionsCache.lastIndex = existing
                        }
                    }
                    // A missing key renders nothing, but a distinct empty replace group is still
                    // opened and closed.
                    if (existing != -1) {
                        impl.startReplaceGroup(-1664741271)
                        ItemContent.skippableItem(map, lambdaCache.context, existing, optionsCache.key, composer, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1664505826)
                        impl.end(false)
                    }
                    // The cleanup callback is rebuilt when the cache entry differs from the last
                    // composition or nothing is remembered yet, then given to a disposable effect
                    // keyed by the entry's key.
                    val entryChanged = impl.changed(optionsCache)
                    var cleanupObj = impl.rememberedValue()
                    if (entryChanged || cleanupObj === ComposerEmpty.value) {
                        cleanupObj = EffectDispatch(15, optionsCache)
                        impl.updateRememberedValue(cleanupObj)
                    }
                    EffectRunner.disposableEffect(ckey, cleanupObj as Function1<*, *>, composer)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                val lambdaCache = captured as LambdaCache
                val measureBlock = state as MeasureBlock
                val scope = p1 as SubcomposeScope
                val constraints = p2 as LayoutConstraints
                // Measures through a ContentScope that pairs this cache with the subcompose scope
                // and returns the measure result.
                measureBlock.measure(ContentScope(lambdaCache, scope), constraints.value)
            }

            2 -> {
                val content = captured as ComposableBlock
                val itemScope = state as ItemScope
                val composer = p1 as ComposeScope
                val flags = p2 as Int
                val changed = (flags and 3) != 2
                val impl = composer as Composer
                if (impl.shouldExecute(flags and 1, changed)) {
                    content.invoke(itemScope, composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                val cache = captured as ToolbarMenuController
                val entry = state as ToolbarContainer
                val id = p1 as String
                val item = p2 as MenuItem
                // Checkable items only update the toolbar's checked state and send no event; a
                // null from resolveCheckedItem leaves the state unchanged.
                if (item.isCheckable) {
                    val checkedId = cache.resolveCheckedItem(entry.toolbar, id, null)
                    if (checkedId != null) {
                        cache.applyCheckedItem(entry.toolbar, checkedId)
                    }
                } else {
                    // Other items become a HeaderMenuEvent with the item id, the surface id of the
                    // emitter's React context and the emitter's view id; with no header host the
                    // click is dropped.
                    val host = cache.headerHost
                    if (host != null) {
                        val emitter = (host as HeaderHostView).`getEventEmitter$react_native_screens_release`()
                        (emitter.eventDispatcher as EventDispatcher).dispatchEvent(
                            HeaderMenuEvent(
                                id,
                                UIManagerHelper.getSurfaceId(emitter.reactContext as ReactContext),
                                emitter.viewId,
                                0
                            )
                        )
                    }
                }
                Unit
            }

            4 -> {
                val prevValueRef = captured as Ref.FloatRef
                val node = state as ScrollDragHandler
                val x = p1 as Float
                p2 as Float
                // The delta is the new position minus the last consumed position, and the ref
                // moves only by what was consumed. Example: ref 10 and x 25 ask for 15; if 6 is
                // consumed the ref becomes 16.
                val offsetToConsume = x - prevValueRef.element
                val consumed = (node.scrollTarget as ScrollDeltaCalculator).consume(offsetToConsume)
                prevValueRef.element += consumed
                Unit
            }

            5 -> {
                val options = captured as ComposableContent
                val scope = state as ConversationDependencies
                val composer = p1 as ComposeScope
                // The incoming flags are cast but unused; a fixed value from updateChangedFlags is
                // passed instead, as in kinds 6 and 9.
                p2 as Int
                options.render(scope, composer, EffectRunner.updateChangedFlags(1))
                Unit
            }

            6 -> {
                val owner = captured as ComposeOwner
                val content = state as Function2<*, *, *>
                val composer = p1 as ComposeScope
                p2 as Int
                ListStateSaver.provide(owner, content, composer, EffectRunner.updateChangedFlags(1))
                Unit
            }

            7 -> {
                val options = captured as RememberTracker
                val slots = state as SlotList
                val index = p1 as Int
                // Event sources are queued for release and empty markers are ignored. Observers
                // are removed from the slots and forgotten, while disposables are removed and
                // released at once; any other value is left alone.
                if (p2 is ComposeEventSource) {
                    (options.releases as ReleaseQueue).enqueue(p2)
                } else if (p2 !is ComposeEventEmpty) {
                    if (p2 is ComposeEventObserver) {
                        EffectRunner.removeSlot(slots, index, p2)
                        options.forget(p2)
                    } else if (p2 is ComposeEventDisposable) {
                        EffectRunner.removeSlot(slots, index, p2)
                        p2.release()
                    }
                }
                Unit
            }

            8 -> {
                BlinkIdScanActivity.scanContent(
                    captured as BlinkIdScanActivity,
                    state as UiSettings,
                    p1 as ComposeScope,
                    p2 as Int
                )
            }

            9 -> {
                val lifecycleOwner = captured as LifecycleOwner
                val callback = state as Function1<*, *>
                val composer = p1 as ComposeScope
                p2 as Int
                LifecycleEffects.observe(lifecycleOwner, callback, composer, EffectRunner.updateChangedFlags(7))
                Unit
            }

            10 -> {
                val messageId = captured as String?
                val coordinator = state as ConversationScreenCoordinator
                val field = p1 as DisplayedField
                val formId = p2 as String
                // Nothing is launched when messageId is null; otherwise the task runs in the view
                // model's scope.
                if (messageId != null) {
                    val viewModel = coordinator.viewModel
                    CoroutineHelper.launch(
                        viewModel.viewModelScope,
                        null,
                        null,
                        SuspendTask(viewModel, field, messageId, formId, null, 25),
                        3
                    )
                }
                Unit
            }

            11 -> {
                val messageId = captured as String?
                val viewModel = state as ConversationViewModel
                val fields = p1 as List<*>
                val container = p2 as FormMessageContainer
                // As in kind 10, a null message id drops the call.
                if (messageId != null) {
                    viewModel.dispatch(SendFormResponse(fields, container, messageId))
                }
                Unit
            }

            else -> {
                // Reached by every kind outside 0 to 11, negative ones included.
                BlinkIdThemeKt.applyTheme(
                    captured as UiSettings,
                    state as Function2<*, *, *>,
                    p1 as ComposeScope,
                    p2 as Int
                )
            }
        }
    }
}
