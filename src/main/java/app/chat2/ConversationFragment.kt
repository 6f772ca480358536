/*
 * Hosts the conversation screen. onCreate reads the fragment arguments and registers an attachment
 * launcher. onViewCreated starts setUpConversationScreen on the view's lifecycle scope, which
 * initialises messaging, assembles the dependencies into ConversationScreenViewModelFactory,
 * obtains ConversationViewModel from this fragment's store and binds it to the MessagingView. The
 * attachment, URL and menu listeners reach the view model only through the nullable viewModel and
 * screenBinding fields, so they do nothing until setup has finished. The two bottom sheets check
 * each other's fragment tags, so at most one of them is shown at a time.
 */
package app.chat2

import analytics.ConversationExtensionLaunchType
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import feature.MessagingFeature as Messaging
import screennavigation.MessagingScreenNavigation as MessagingScreenNavigationLogic
import builders.RenderingBuilder
import colors.ColorPalette as UserColors
import common.ContextHolder
import config.SdkConfig
import connection.ConnectionRetrier
import app.conversation.model.WebViewSize as ConversationExtensionSize
import app.conversation.ExtensionSource as ConversationExtensionSource
import display.MessageDateFormatter
import extensionsheet.ConversationExtensionBottomSheetFragment
import app.locale.LocaleProvider
import fragments.FragmentLookup
import guide.article.GuideArticleViewerFragment as GuideArticleViewerBottomSheetFragment
import holders.ViewModelProviderHolder
import host.MessagingHost
import core.Failure as InitFailure
import core.Success as InitSuccess
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import messaging.AttachmentLauncher
import messaging.AttachmentResultContract
import conversation.ActiveScreenRegistry
import conversation.MessagingController as DefaultMessaging
import messagingview.MessagingView
import model.MessageContentType
import navigation.NavigationHolder
import processing.ConversationEventProcessor
import repository.ConversationRepository
import retry.RetryTiming
import settings.MessagingSettings
import setup.ConversationModule
import app.concurrent.ThemeFactory
import app.messaging.setup.MessagingInitializer
import be.alvirel.mobileappclient.R
import dagger.internal.Preconditions
import time.TimestampFormatter
import wiring.ComponentHolder
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView

/**
 * The layout is inflated by the Fragment constructor, so onViewCreated can look up messaging_view
 * directly.
 */
internal class ConversationFragment :
    Fragment(R.layout.zuia_fragment_zuia_conversation) {
  /**
   * Assigned only at the end of a successful setUpConversationScreen; until then every dispatch
   * routed through it is skipped by the safe calls.
   */
  private var screenBinding: ConversationScreenBinding? = null

  private var messagingView: MessagingView? = null

  private var listener: MessagingHost? = null

  private var attachmentLauncher: AttachmentLauncher? = null
  /**
   * Stays stable across recreation because onCreate restores it from saved state, so the launcher
   * keeps the same identity after a configuration change.
   */
  private lateinit var attachmentLauncherUuid: String

  /**
   * Assigned only on the InitSuccess path; it is not read anywhere else in this class.
   */
  private lateinit var conversationScreenViewModelFactory: ConversationScreenViewModelFactory
  private var messagingSettings: MessagingSettings? = null
  private var userDarkColors: UserColors? = null
  private var userLightColors: UserColors? = null
  private var sdkConfig: SdkConfig? = null
  private var viewModelProviderHolder: ViewModelProviderHolder? = null
  private var navigationHolder: NavigationHolder? = null

  /**
   * Set from the arguments in onCreate and passed to both bottom sheets so they can open with the
   * same credentials.
   */
  private lateinit var credentials: String

  private var navigationLogic: MessagingScreenNavigationLogic? = null

  /**
   * Null until the factory has produced it; each listener dispatches through a safe call, so
   * clicks before then are ignored.
   */
  private var viewModel: ConversationViewModel? = null

  private var guideArticleBottomSheet: GuideArticleViewerBottomSheetFragment? = null

  private var extensionBottomSheet: ConversationExtensionBottomSheetFragment? = null

  /**
   * Both jobs run on the view's lifecycle scope, so they are cancelled when the view is destroyed,
   * even though the references stay set.
   */
  private var stateCollectionJob: Job? = null
  private var eventsCollectionJob: Job? = null
  /**
   * Holds the SDK coroutine scope captured during setup; it stays null if setup never succeeds,
   * and then onDestroy launches nothing.
   */
  private var closeScope: CoroutineScope? = null

  private var isViewModelReady: Boolean = false

  /**
   * Enabled from the start so every back press goes to the messaging view instead of the default
   * activity handling.
   */
  private val onBackPressedCallback: OnBackPressedCallback =
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          messagingView?.onBackPressed()
        }
      }

  /**
   * The talkback item is recorded on the screen's view model before the click itself goes to the
   * conversation view model, so accessibility focus can return to that item.
   */
  private val attachmentClickListener = AttachmentClickListener { attachment ->
    viewModel?.dodId?.let { talkbackDodId ->
      screenBinding?.conversationScreenViewModel?.dispatchEvent(
          ConversationScreenActions.SetUiLastInteractedItem(talkbackDodId))
    }
    viewModel?.dispatchEvent(ConversationScreenActions.OnAttachmentClicked(attachment))
  }

  private val shouldOverrideUrlListener =
      ShouldOverrideUrlListener { dodId, serverId, articleDeflectionId, url ->
        viewModel?.dodId?.let { talkbackDodId ->
          screenBinding?.conversationScreenViewModel?.dispatchEvent(
              ConversationScreenActions.SetUiLastInteractedItem(talkbackDodId))
        }

        // The branches are checked in order and the first match wins. A deflection-id URL reports
        // the message's serverId, a numeric URL such as "42" is parsed and reports 42L, and an
        // article URL reports the message and deflection ids together with the URL. Returning true
        // marks the URL as handled; false lets default handling go ahead.
        return@ShouldOverrideUrlListener if (url.isArticleDeflectionId()) {
          viewModel?.dispatchEvent(
              ConversationScreenActions.OnArticleDeflectionUrlClicked(serverId))
          true
        } else if (url.isNumericValue()) {
          viewModel?.dispatchEvent(
              ConversationScreenActions.OnArticleDeflectionUrlClicked(url.toLong()))
          true
        } else if (url.isArticleWithId()) {
          viewModel?.dispatchEvent(
              ConversationScreenActions.OnGuideArticleUrlClicked(dodId, articleDeflectionId, url))
          true
        } else {
          false
        }
      }

  private val menuItemClickListener = MessagingMenuItemClickListener { item ->
    viewModel?.dodId?.let { talkbackDodId ->
      screenBinding?.conversationScreenViewModel?.dispatchEvent(
          ConversationScreenActions.SetUiLastInteractedItem(talkbackDodId))
    }
    viewModel?.dispatchEvent(ConversationScreenActions.OnMenuItemClicked(item))
  }

  /**
   * If the activity has no ClipboardManager, the copy is dropped silently. The clip gets no label.
   */
  private val onCopyTextAction = OnCopyTextAction { text ->
    val clipboard =
        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return@OnCopyTextAction
    val clip = ClipData.newPlainText(null, text)
    clipboard.setPrimaryClip(clip)
  }

  private val messagingInterface: MessagingScreenInterface by
  lazy {
    MessagingScreenInterfaceImpl(
        childFragmentManager,
        viewLifecycleOwner,
        messagingSettings,
        userDarkColors,
        userLightColors,
        listener,
        onCopyTextAction,
    )
  }

  private val permissionListener =
      object : MessagingSDKPermissionListener {
        override fun onRationalePermissionDeny(
            uuid: String?,
            permissions: List<String>,
        ) {
          attachmentLauncher?.onRationalePermissionDeny(permissions)
        }

        override fun onRationalePermissionGrant(uuid: String?) {
          attachmentLauncher?.onRationalePermissionGrant()
        }

        override fun onRequestPermission(
            uuid: String?,
            permissions: List<String>,
        ) {
          attachmentLauncher?.onRequestPermission(permissions)
        }
      }

  private val onCloseClicked: () -> Unit = { activity?.finish() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.apply {
      credentials = getString(ARG_CREDENTIALS).toString()
      getString(ARG_CONVERSATION_ID)
      // The navigation logic travels as a JSON string; decodeFromString throws if the string does
      // not match the serializer's shape.
      navigationLogic =
          getString(ARG_MESSAGING_SCREEN_NAVIGATION_LOGIC)?.let {
            Json.decodeFromString(MessagingScreenNavigationLogic.serializer(), it)
          }
      getBoolean(ARG_SHOULD_START_DEFAULT_CONVERSATION)
    }

    // The saved UUID is reused when present, so a recreated fragment registers under the same key
    // as before.
    attachmentLauncherUuid =
        savedInstanceState?.getString(ATTACHMENT_LAUNCHER_UUID_KEY) ?: UUID.randomUUID().toString()

    val context = requireContext()
    val activityResultRegistry = requireActivity().activityResultRegistry
    // Picked URIs go to the screen's view model through screenBinding, so results that arrive
    // before setup has finished are dropped. The child fragment manager is passed as a lambda and
    // is read only when the launcher needs it.
    val launcher =
        AttachmentLauncher(
            activityResultRegistry,
            AttachmentResultContract(),
            { uriStrings ->
              screenBinding?.conversationScreenViewModel?.dispatchEvent(
                  ConversationScreenActions.HandleUriForAttachment(uriStrings))
            },
            { childFragmentManager },
            context,
            attachmentLauncherUuid,
        )
    attachmentLauncher = launcher

    // As a lifecycle observer, the launcher follows this fragment's lifecycle.
    lifecycle.addObserver(launcher)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The listener is kept only when the host activity implements MessagingHost; otherwise it
    // stays null.
    if (context is MessagingHost) {
      listener = context
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Registered against the view lifecycle, so the callback is detached automatically when the
    // view is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

    messagingView = view.findViewById(R.id.messaging_view)

    // Launch a coroutine within the fragment's lifecycle scope
    viewLifecycleOwner.lifecycleScope.launch {
      setUpConversationScreen()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // onSaveInstanceState can run before onCreate has assigned the UUID, and reading an unset
    // lateinit would throw.
    if (::attachmentLauncherUuid.isInitialized) {
      outState.putString(ATTACHMENT_LAUNCHER_UUID_KEY, attachmentLauncherUuid)
    }
  }

  override fun onStop() {
    // The conversation leaves the registry of visible screens when the fragment stops. If no
    // conversation has loaded yet, nothing is removed.
    viewModel?.screenState?.value?.conversation?.id?.let { conversationId ->
      val conversationPermissionId = conversationId
      ActiveScreenRegistry.visibleScreens.remove(conversationPermissionId)
    }

    super.onStop()
  }

  override fun onDestroy() {
    val hostActivity = activity
    // Closing is skipped during a configuration change, so a rotation does not report the
    // conversation as closed.
    if (hostActivity != null && !hostActivity.isChangingConfigurations) {
      screenBinding?.let { coordinator ->
        val conversationScreenViewModel = coordinator.conversationScreenViewModel
        // Runs on the SDK's scope, which outlives this fragment and its view model store.
        closeScope?.launch {
          conversationScreenViewModel.onConversationScreenClosed()
        }
      }
    }

    onBackPressedCallback.remove()

    super.onDestroy()
  }

  // Builds the conversation screen dependencies once the SDK has been initialised
  private suspend fun setUpConversationScreen() {
    val context = requireContext()
    // The credentials are read again from the arguments. If they are missing or cannot be parsed,
    // the host activity is finished and no screen is built.
    val credentials = arguments?.getString(ARG_CREDENTIALS)

    if (credentials == null) {
      activity?.finish()
      return
    }

    val sdkCredentials = ThemeFactory.parseCredentials(credentials)

    if (sdkCredentials == null) {
      activity?.finish()
      return
    }

    // Any initialisation failure finishes the activity instead of showing an empty screen.
    when (val initResult = MessagingInitializer.initialize(context, sdkCredentials)) {
      is InitFailure -> activity?.finish()
      is InitSuccess -> {
        val messaging = initResult.value as Messaging

        // Only DefaultMessaging exposes the component used below; any other implementation ends
        // the screen.
        if (messaging !is DefaultMessaging) {
          activity?.finish()
          return
        }

        val dependencies = messaging.component
        val messagingSettings = dependencies.messagingSettings
        val appContext = dependencies.context
        // The cast throws if the host activity is not an AppCompatActivity.
        val activity = requireActivity() as AppCompatActivity
        val arguments = arguments
        val fragmentFinder = io.sentry.hints.j_2(5)

        // The 24-hour setting is read once here, so every formatter keeps the format that was
        // active at setup.
        val messageLogTimestampFormatter =
            RenderingBuilder(
                ContextHolder(false, activity),
                TimestampFormatter(LocaleProvider(appContext), DateFormat.is24HourFormat(appContext)),
            )
        val activityContextHolder = ContextHolder(false, activity)
        val dateTimestampFormatter =
            TimestampFormatter(LocaleProvider(appContext), DateFormat.is24HourFormat(appContext))
        val bottomSheetHandler = dependencies.newMessagesDivider
        val defaultDispatcher = Dispatchers.Default
        // Dagger's check throws a NullPointerException on null; Dispatchers.Default is never null,
        // so the check always passes.
        Preconditions.checkNotNullFromProvides(defaultDispatcher)
        val messageLogDependencies =
            ComponentHolder().apply {
              first = messageLogTimestampFormatter
              second = activityContextHolder
              third = dateTimestampFormatter
              fourth = bottomSheetHandler
              fifth = defaultDispatcher
              sixth =
                  setOf(
                      MessageContentType.TEXT,
                      MessageContentType.FILE,
                      MessageContentType.IMAGE,
                      MessageContentType.UNSUPPORTED,
                  )
            }

        val conversationModule = ConversationModule(2)
        val coroutineScope = dependencies.coroutineScope
        val appContextHolder = ContextHolder(false, appContext)
        val conversationClient = dependencies.conversationKit
        // limitedParallelism(1) runs repository work on IO one task at a time, so storage access
        // is never concurrent.
        val conversationRepository =
            ConversationRepository(
                Dispatchers.IO.limitedParallelism(1),
                dependencies.storageProvider.get(),
            )
        val messagingEventDispatcher = dependencies.eventDispatcherProvider.get()
        val screenConfig = dependencies.featureFlagManager
        val processorEventDispatcher = dependencies.eventDispatcherProvider.get()
        Preconditions.checkNotNullFromProvides(defaultDispatcher)
        // A capacity of 0 makes a rendezvous channel, where each send suspends until a collector
        // takes the value. receiveAsFlow hands each element to only one collector.
        val processorChannel = Channel<Any?>(0)
        val processorDependencies =
            ComponentHolder().apply {
              first = messagingSettings
              second = conversationClient
              third = processorEventDispatcher
              fourth = defaultDispatcher
              fifth = processorChannel
              sixth = processorChannel.receiveAsFlow()
            }
        val eventProcessor =
            ConversationEventProcessor(
                conversationClient,
                conversationRepository,
                messagingEventDispatcher,
                processorDependencies,
            )

        val messageDateFormatter =
            MessageDateFormatter(
                appContext,
                LocaleProvider(appContext),
                TimestampFormatter(
                    appContext,
                    LocaleProvider(appContext),
                    DateFormat.is24HourFormat(appContext),
                ),
                DateFormat.is24HourFormat(appContext),
            )

        val factoryEventDispatcher = dependencies.eventDispatcherProvider.get()
        val eventMapper = dependencies.eventMapper
        val analyticsProcessor = dependencies.analyticsProcessorProvider.get()

        // The retry delay is converted to milliseconds with the configured unit; for example, 2
        // with SECONDS gives 2000.
        val retryIntervalMillis =
            conversationClient
                .config
                .limits
                .timeUnit
                .toMillis(conversationClient.config.limits.retryDelay)
        val lifecycleScope = activity.lifecycleScope
        val stateChannel = Channel<Any?>(0)
        val stateDependencies =
            ComponentHolder().apply {
              first = eventMapper
              second = lifecycleScope
              third = coroutineScope
              fourth = stateChannel
              fifth = stateChannel.receiveAsFlow()
            }
        val maxRetries = conversationClient.config.limits.maxRetries
        // The total retry window is maxRetries times the interval; for example, 3 retries at 2000
        // ms give RetryTiming(2000, 6000).
        val retryTiming = RetryTiming(retryIntervalMillis, maxRetries * retryIntervalMillis)
        val connectionRetrier = ConnectionRetrier(conversationClient, coroutineScope, retryTiming)

        // The factory also receives this fragment and its arguments, so the view model is built
        // with the screen's launch arguments.
        conversationScreenViewModelFactory =
            ConversationScreenViewModelFactory(
                messagingSettings,
                messageLogDependencies,
                conversationModule,
                coroutineScope,
                appContextHolder,
                eventProcessor,
                stateDependencies,
                messageDateFormatter,
                connectionRetrier,
                factoryEventDispatcher,
                analyticsProcessor,
                screenConfig,
                this,
                arguments,
            )

        // The fields are filled only after every dependency has been built, so a failure earlier
        // in setup leaves them null.
        this.messagingSettings = messagingSettings
        this.userDarkColors = dependencies.userDarkColors
        this.userLightColors = dependencies.userLightColors
        this.sdkConfig = dependencies.sdkConfigProvider.get()
        this.closeScope = coroutineScope

        val hostFragment = FragmentLookup.resolve(fragmentFinder, activity)
        this.viewModelProviderHolder = ViewModelProviderHolder(9, hostFragment)

        this.navigationHolder = NavigationHolder(8, conversationClient, messagingSettings)

        // Because the provider uses this fragment's own viewModelStore, an existing
        // ConversationViewModel is returned on recreation and the factory is used only for the
        // first creation.
        viewModel =
            ViewModelProvider(
                viewModelStore,
                conversationScreenViewModelFactory,
                defaultViewModelCreationExtras,
            )[ConversationViewModel::class]

        isViewModelReady = true
        // The screen shows the view model's state, and its effects reach the screen, while the view lives.
        val binding = ConversationScreenBinding(viewModel!!, messagingView as ConversationScreenView, this, onCopyTextAction,
            shouldOverrideUrlListener) {
          // The binding starts the gallery picker through this callback, so the picker is launched
          // by the launcher registered in onCreate.
          attachmentLauncher?.launchGallery()
        }
        screenBinding = binding
        // State and effects are collected in separate coroutines, so a suspended state collection
        // does not hold back effects.
        stateCollectionJob = viewLifecycleOwner.lifecycleScope.launch { binding.observeState() }
        eventsCollectionJob = viewLifecycleOwner.lifecycleScope.launch { binding.observeEffects() }
      }
    }
  }

  /**
   * Opens the conversation extension sheet, unless an extension sheet or an article viewer is
   * already shown. All values reach the sheet as strings in its arguments bundle.
   */
  fun showConversationExtensionBottomSheet(
      conversationExtensionUrl: String,
      conversationExtensionSize: ConversationExtensionSize,
      launchType: ConversationExtensionLaunchType,
      extensionSource: ConversationExtensionSource,
      conversationExtensionConversationId: String,
  ) {
    if (childFragmentManager.findFragmentByTag("ConversationExtensionBottomSheetFragment") == null &&
        childFragmentManager.findFragmentByTag("GuideArticleViewerBottomSheetFragment") == null) {
      val credentials = credentials
      val conversationExtensionLaunchType = launchType.value
      val bottomSheet = ConversationExtensionBottomSheetFragment()
      val bottomSheetArguments = Bundle()
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL",
          conversationExtensionUrl,
      )
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SIZE",
          conversationExtensionSize.toString(),
      )
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_LAUNCH_TYPE",
          conversationExtensionLaunchType,
      )
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SOURCE",
          extensionSource.value,
      )
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CREDENTIALS",
          credentials,
      )
      bottomSheetArguments.putString(
          "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_CONVERSATION_ID",
          conversationExtensionConversationId,
      )
      bottomSheet.arguments = bottomSheetArguments
      extensionBottomSheet = bottomSheet
      // Cancellation is turned off on the fragment and on its dialog, so back presses and outside
      // taps do not dismiss the sheet.
      bottomSheet.isCancelable = false
      bottomSheet.dialog?.setCancelable(false)
      // The tag used here is the one checked above, which stops a second sheet from opening while
      // this one is attached.
      extensionBottomSheet?.show(
          childFragmentManager,
          "ConversationExtensionBottomSheetFragment",
      )
    }
  }

  /**
   * Shows the article viewer for [guideArticleUrl] over the conversation, unless an extension sheet or an article
   * viewer is already shown; it reads messaging for the screen's credentials.
   */
  fun showGuideArticleBottomSheet(guideArticleUrl: String) {
    if (childFragmentManager.findFragmentByTag("ConversationExtensionBottomSheetFragment") == null &&
        childFragmentManager.findFragmentByTag("GuideArticleViewerBottomSheetFragment") == null) {
      val bottomSheet = GuideArticleViewerBottomSheetFragment()
      bottomSheet.arguments = Bundle().apply {
        // These keys must match what GuideArticleViewerBottomSheetFragment reads back.
        putString("GuideArticleViewerBottomSheetFragment.ARG_CREDENTIALS", credentials)
        putString("GuideArticleViewerBottomSheetFragment.ARG_GUIDE_ARTICLE_URL", guideArticleUrl)
      }
      // The sheet is also stored in a field, but the duplicate check relies only on the tag lookup
      // above.
      guideArticleBottomSheet = bottomSheet
      bottomSheet.show(childFragmentManager, "GuideArticleViewerBottomSheetFragment")
    }
  }

  companion object {
    /**
     * The argument keys carry the class name as a prefix, so they stay distinct from the bottom
     * sheets' keys in separate bundles.
     */
    private const val ARG_CREDENTIALS = "ConversationFragment.ARG_CREDENTIALS"
    private const val ARG_CONVERSATION_ID = "ConversationFragment.ARG_CONVERSATION_ID"
    private const val ARG_MESSAGING_SCREEN_NAVIGATION_LOGIC =
        "ConversationFragment.ARG_MESSAGING_SCREEN_NAVIGATION_LOGIC"
    private const val ARG_SHOULD_START_DEFAULT_CONVERSATION =
        "ConversationFragment.ARG_SHOULD_START_DEFAULT_CONVERSATION"
    /**
     * The key under which the launcher UUID survives recreation.
     */
    private const val ATTACHMENT_LAUNCHER_UUID_KEY =
        "ConversationFragment.ATTACHMENT_LAUNCHER_UUID_KEY"
  }
}
