/*
 * Builds and updates conversations list state and, in a second role, resolves React Native view
 * managers by name. One constructor stores a ConversationKit, a dispatcher, an entry mapper and an
 * in-memory cache. The other stores a package list, a React context and an empty name-to-manager
 * map, and leaves viewManagers null. Every method casts the untyped fields to the types its role
 * expects, so list methods need an object from the first constructor and view-manager methods need
 * one from the second. List methods map conversations into ChannelInfo entries, write them to the
 * in-memory cache and return a copied ConversationsState. Lookups through g try a per-name map
 * filled on demand before falling back to the full map that getViewManagers builds once.
 */
package app.sync2

import Eg.C_2
import Eg.v_2

import F8.p_2
import F8.y_2

import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.Z_2
import comparators.SortComparator
import chat.events.ConversationKit
import chat.events.Failure
import chat.events.SuccessResult
import conversationslist.ConversationsState
import conversationslist.ConversationsStatus
import conversationslist.LoadingState
import domain.Conversation
import app.conversation.model.ConversationsPagination
import entries.ChannelInfo
import entries.ConversationItem
import entries.LoadMoreItem
import entries.LoadMoreStatus
import fetching.ConversationKitExtensions
import io.sentry.config.a_2
import mapping.ConversationEntryMapper
import storage.ConversationsListInMemoryCache
import theme.MessagingTheme
import z9.g_2
import java.util.concurrent.CancellationException

// The fields hold either the conversations list collaborators or the React Native
// packages, context and view manager caches, depending on the constructor used.
class ConversationsRepository : Z_2 {
    /**
     * A ConversationKit for list work, or the ArrayList<p_2> of packages that every view-manager
     * lookup iterates.
     */
    val packages: Any
    /**
     * A v_2 handed to C_2.N by the list methods, or the g_2 context passed to every package call.
     */
    val dispatcher: Any
    /**
     * The ConversationEntryMapper, or the per-name HashMap that g fills one name at a time.
     */
    val cache: Any
    /**
     * The in-memory cache, or in the view-manager role null until getViewManagers stores its map;
     * the null check there makes that build happen only once.
     */
    var viewManagers: Any? = null

    constructor(
        conversationKit: ConversationKit,
        defaultDispatcher: v_2,
        mapper: ConversationEntryMapper,
        conversationsListInMemoryCache: ConversationsListInMemoryCache,
    ) {
        packages = conversationKit
        dispatcher = defaultDispatcher
        cache = mapper
        viewManagers = conversationsListInMemoryCache
    }

    constructor(packages: ArrayList<p_2>, reactContext: g_2) {
        this.packages = packages
        dispatcher = reactContext
        cache = HashMap<String, ViewManager<*, *>>()
    }

    fun withLoadingState(
        success: Boolean = false,
        loading: Boolean = false,
        state: ConversationsState,
    ): ConversationsState {
        // Success takes priority over loading: with both flags true the status is SUCCESS, and
        // with both false (the defaults) it is FAILED.
        val newStatus = when {
            success -> LoadingState.SUCCESS
            loading -> LoadingState.LOADING
            else -> LoadingState.FAILED
        }

        // Only status changes; every other field of the state is carried over by copy.
        val result = state.copy(
            status = newStatus,
        )
        newStatus.toString()
        return result
    }

    // Adds or replaces the load-more entry so that it shows the given status.
    fun applyLoadMoreStatus(
        conversations: Bg.b<ChannelInfo>,
        status: LoadMoreStatus,
        messagingTheme: MessagingTheme,
    ): Bg.b<ChannelInfo> {
        // The load-more entry is added to or replaced in this list, while conversations itself is
        // only read.
        val list = ag.o.X0(conversations)
        val mapper = cache as ConversationEntryMapper
        val loadMoreId = ChannelInfo.LOAD_MORE_ID
        // The label is read as a string resource through the mapper's context.
        val string = mapper.context.getString(2131886772)
        val textColor = messagingTheme.textColor
        val primaryColor = messagingTheme.primaryColor
        // The new item is always built, but it is only appended when no load-more entry exists
        // yet.
        val loadMoreItem = LoadMoreItem(loadMoreId, textColor, primaryColor, status, string)
        // map acts only as a scan: the first LoadMoreItem with LOAD_MORE_ID triggers the early
        // return, and the mapped result is never used.
        conversations.map { entry ->
            if (loadMoreItem.id == entry.id && entry is LoadMoreItem) {
                val currentStatus = entry.status
                val newStatus = loadMoreItem.status
                // Every LoadMoreItem in the list gets the new status, not only the matched one.
                // For example, an existing LOADING entry with a requested FAILED status comes back
                // switched to FAILED, while an equal status returns the list unchanged.
                val updated = if (newStatus != currentStatus) {
                    list.map { item ->
                        if (item is LoadMoreItem) item.copy(status = newStatus) else item
                    }
                } else {
                    list
                }
                return Y.e_2.y(updated)
            }
        }
        // When no load-more entry was found, NONE leaves the list without one and any other status
        // appends one at the end.
        if (status != LoadMoreStatus.NONE) {
            list.add(loadMoreItem)
        }
        return Y.e_2.y(list)
    }

    suspend fun syncConversations(
        state: ConversationsState,
        status: ConversationsStatus,
        conversations: List<Conversation>,
        canLoadMore: Boolean,
    ): ConversationsState {
        // Mapping runs through C_2.N with the dispatcher and a MapConversationsBlock built with 0
        // as its last argument.
        val entries = C_2.N(
            dispatcher as v_2,
            MapConversationsBlock(conversations, this, state, null, 0),
        ) as List<ChannelInfo>
        // The cache is written only for a non-empty result; an empty mapping skips the cache and
        // goes to a_2.B instead.
        if (!entries.isEmpty()) {
            (viewManagers as ConversationsListInMemoryCache).putConversationEntries(entries)
            return a_2.f(state, status, entries, canLoadMore, 0, 48)
        }
        return a_2.B(state, status)
    }

    suspend fun updateConversation(
        conversationId: String,
        conversation: Conversation,
        state: ConversationsState,
        addIfMissing: Boolean = false,
        moveToTop: Boolean = false,
    ): Any? {
        // Returns whatever C_2.N yields for a ConversationUpdateBlock; addIfMissing and moveToTop
        // default to false.
        return C_2.N(
            dispatcher as v_2,
            ConversationUpdateBlock(this, conversationId, state, conversation, addIfMissing, moveToTop, null),
        )
    }

    suspend fun fetchConversations(
        conversations: List<Conversation>,
        prevState: ConversationsState,
        canLoadMore: Boolean,
    ): ConversationsState {
        val memoryCache = viewManagers as ConversationsListInMemoryCache
        val entries = C_2.N(
            dispatcher as v_2,
            MapConversationsBlock(conversations, this, prevState, null, 0),
        ) as List<ChannelInfo>
        // The previous items and the new entries are combined, the load-more entry is dropped, and
        // the rest is written without clearing the cache first, so older cached entries stay.
        memoryCache.putConversationEntries(removeLoadingItem(ag.o.G0(prevState.conversationItems, entries)))
        val values = memoryCache.values
        // conversationItems and maxConversationCount both come from the cache values, so the count
        // always matches the list length.
        return prevState.copy(
            conversationItems = Y.e_2.y(ag.y_2.P(values).values),
            canLoadMore = canLoadMore,
            maxConversationCount = ag.y_2.P(values).size,
        )
    }

    suspend fun loadConversationsState(
        state: ConversationsState,
        canLoadMore: Boolean,
        userId: Int,
    ): ConversationsState {
        val memoryCache = viewManagers as ConversationsListInMemoryCache

        return try {
            when (val result = ConversationKitExtensions.fetchConversations(packages as ConversationKit, userId)) {
                is SuccessResult -> {
                    val pagination = result.data as ConversationsPagination
                    val items = C_2.N(
                        dispatcher as v_2,
                        MapConversationsBlock(pagination.conversations, this, state, null, 1),
                    ) as List<ChannelInfo>
                    // Unlike fetchConversations, the cache is emptied before the combined entries
                    // are written.
                    replaceCachedConversations(removeLoadingItem(ag.o.G0(state.conversationItems, items)))
                    // Items are sorted with SortComparator(29), and the size passed on is taken
                    // from the cache values.
                    val sortedItems = ag.o.Q0(ag.y_2.P(memoryCache.values).values, SortComparator(29))
                    a_2.f(
                        state,
                        ConversationsStatus.SUCCESS,
                        sortedItems,
                        pagination.hasMore,
                        ag.y_2.P(memoryCache.values).values.size,
                        32,
                    )
                }
                is Failure -> {
                    // A Failure result yields FAILED_CONVERSATIONS only when canLoadMore is true;
                    // otherwise the state comes back unchanged.
                    if (canLoadMore) {
                        a_2.m(state, ConversationsStatus.FAILED_CONVERSATIONS)
                    } else {
                        state
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates to the caller instead of being turned
            // into a failed state.
            throw e
        } catch (error: Exception) {
            // Any other exception yields FAILED_CONVERSATIONS whatever the value of canLoadMore.
            a_2.m(state, ConversationsStatus.FAILED_CONVERSATIONS)
        }
    }

    fun replaceCachedConversations(items: List<ChannelInfo>) {
        val memoryCache = viewManagers as ConversationsListInMemoryCache
        // The cache values are cleared first, so only items is put back.
        memoryCache.values.clear()
        memoryCache.putConversationEntries(items)
    }

    // View managers of packages that create them on demand are left out here.
    @Synchronized
    fun getViewManagers(): Map<String, ViewManager<*, *>> {
        // Once built, the stored map is returned as is; @Synchronized on this keeps concurrent
        // first calls from building it twice.
        val currentViewManagers = viewManagers as HashMap<String, ViewManager<*, *>>?
        if (currentViewManagers != null) {
            return currentViewManagers
        }

        val newViewManagers = HashMap<String, ViewManager<*, *>>()
        for (reactPackage in packages as ArrayList<p_2>) {
            // Packages of type y_2 are skipped here; g queries them by name instead.
            if (reactPackage is y_2) {
                continue
            }

            for (viewManager in reactPackage.createViewManagers(dispatcher as g_2)) {
                // A later package with a manager of the same name overwrites the earlier one.
                newViewManagers[viewManager.name] = viewManager
            }
        }

        viewManagers = newViewManagers
        return newViewManagers
    }

    @Synchronized
    fun getViewManagerNames2(): HashSet<String> {
        val viewManagerNames = HashSet<String>()
        // Names are collected only from y_2 packages, and the set removes duplicates.
        for (reactPackage in packages as ArrayList<p_2>) {
            if (reactPackage is y_2) {
                val allNames = reactPackage.getViewManagerNames(dispatcher as g_2)

                // A null result is passed to Y.e_2.B with the context and message, and that
                // package is skipped rather than failing the whole set.
                if (allNames == null) {
                    Y.e_2.B(
                        dispatcher as g_2,
                        "The ReactPackage called: `${reactPackage.javaClass.simpleName
                            }` is returning null for getViewManagerNames(). " +
                            "This is violating the signature of the method. " +
                            "That method should be updated to return an empty collection."
                    )
                    continue
                }

                viewManagerNames.addAll(allNames)
            }
        }

        return viewManagerNames
    }

    override fun g(viewManagerName: String): ViewManager<*, *>? {
        val viewManagerNameToViewManager = cache as HashMap<String, ViewManager<*, *>>

        // The check and the insert share the lock on this, the same monitor used by the
        // @Synchronized methods.
        val viewManager: ViewManager<*, *>? = synchronized(this) {
            // A miss is not cached, so every later lookup of an unknown name asks the packages
            // again.
            if (!viewManagerNameToViewManager.containsKey(viewManagerName)) {
                var created: ViewManager<*, *>? = null
                for (reactPackage in packages as ArrayList<p_2>) {
                    if (reactPackage is y_2) {
                        // Packages are asked in list order, and the first non-null manager is
                        // stored and wins.
                        created = reactPackage.createViewManager(dispatcher as g_2, viewManagerName)
                        if (created != null) {
                            viewManagerNameToViewManager[viewManagerName] = created
                            break
                        }
                    }
                }
                created
            } else {
                viewManagerNameToViewManager[viewManagerName]
            }
        }

        if (viewManager != null) {
            return viewManager
        }

        // As a last resort the full map is used, built on first use, which yields null for a name
        // no package provides.
        return getViewManagers()[viewManagerName]
    }

    /**
     * Calling this builds the full map if it does not exist yet; names from both sources are
     * merged, with duplicates removed.
     */
    override fun h(): HashSet<String> {
        val viewManagerNames = HashSet<String>()

        viewManagerNames.addAll(getViewManagerNames2())
        viewManagerNames.addAll(getViewManagers().keys)

        return viewManagerNames
    }

    companion object {
        // Replaces the entry with the same id (or appends it) and refreshes all other entries.
        @JvmStatic
        fun upsertConversation(
            repository: ConversationsRepository,
            item: ChannelInfo,
            state: ConversationsState,
            entries: Collection<ChannelInfo>,
        ): ConversationsState {
            val replacement = ArrayList<ChannelInfo>()
            var replaced = false

            for (entry in entries) {
                // Each entry with a matching id is replaced by item, so duplicate ids produce
                // duplicate copies of item.
                if (entry.id == item.id) {
                    replacement.add(item)
                    replaced = true
                    continue
                }
                // Every other entry is passed through the mapper's update with state.config, which
                // needs the first constructor's fields.
                replacement.add((repository.cache as ConversationEntryMapper).update(entry, state.config))
            }

            if (!replaced) replacement.add(item)
            // Sorting with EntryComparator(1) happens only for two or more entries. For example,
            // entries a and b with a new item c become update(a), update(b) and c, and are then
            // sorted.
            if (replacement.size > 1) {
                ag.r_2.c0(EntryComparator(1), replacement)
            }

            return a_2.e(state, Y.e_2.y(ag.o.W0(replacement)))
        }

        @JvmStatic
        fun removeLoadingItem(entries: ArrayList<ChannelInfo>): ArrayList<ChannelInfo> {
            // Builds a new list that keeps every entry except those with LOAD_MORE_ID, in order,
            // and leaves the input list untouched.
            return entries.filterTo(ArrayList()) { it.id != ChannelInfo.LOAD_MORE_ID }
        }

        @JvmStatic
        fun clearLastMessage(entry: ChannelInfo): ConversationItem {
            // Throws ClassCastException for an entry that is not a ConversationItem; all fields
            // other than lastMessage are kept.
            return (entry as ConversationItem).copy(lastMessage = null)
        }
    }
}
