/*
 * Drives the React Native camera view through the view manager that the app's React host
 * registers, in a Robolectric sandbox. Each test takes the manager from the host's package list
 * and creates a view on a surface context whose JS event emitter is replaced by a recorder. It
 * then feeds props and commands through the manager. Events go into a shared list that settle
 * polls while it idles the main looper, so assertions run only once asynchronous SDK and Compose
 * work has posted its events. Setup resets PingManager's process-wide count, and teardown idles
 * the looper so that one test's pending UI work does not spill into the next.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package com.microblink.reactnative

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import be.alvirel.mobileappclient.BuildConfig
import be.alvirel.mobileappclient.MainActivity
import be.alvirel.mobileappclient.MainApplication
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.ping.PingManager
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.classinfo.CountryId
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.classinfo.DocumentTypeId
import com.microblink.blinkid.core.session.BlinkIdScanningResult
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.ux.BlinkIdUxViewModel
import com.microblink.blinkid.ux.ComposeScreen
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings
import com.microblink.blinkid.ux.utils.ErrorReason
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ResourceServer
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections

/**
 * The React Native camera view, as the app's React host makes it for a surface: its props start the scanning SDK,
 * its commands reach the scanning UX's view model and its events reach JS.
 */
@RunWith(RobolectricTestRunner::class)
class MicroblinkCameraViewTest {
    /**
     * The cast throws unless Robolectric built the app's own application class, whose React host
     * the tests read.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** What JS receives: event name and payload, in order. */
    private val events: MutableList<Pair<String, Map<String, Any?>>> = Collections.synchronizedList(mutableListOf())

    /**
     * PingManager is a singleton, so its usage count outlives each test. The count is zeroed both
     * before and after release, so every test starts from zero whatever release leaves behind.
     */
    @Before
    fun freshPingManager() {
        PingManager.usageCount = 0
        PingManager.release()
        PingManager.usageCount = 0
    }

    /**
     * Runs the UI work a test's last step left pending: Compose's UI dispatcher, which this sandbox's tests share, would
     * otherwise wait forever for a dispatch dropped with the looper's queue at the test's end.
     */
    @After
    fun settleUi() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The view manager of the package in the app's React host package list. */
    private fun viewManager(): MicroblinkCameraViewManager {
        val host = (app as ReactApplication).reactHost as ReactHostImpl
        // ReactHostImpl keeps its delegate in a private field, so it is read by reflection.
        // getDeclaredField throws NoSuchFieldException if that field name ever differs.
        val delegate = ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
            .apply { isAccessible = true }.get(host) as ReactHostDelegate
        // single() fails the test unless the package list holds exactly one MicroblinkPackage.
        val pkg = delegate.reactPackages.filterIsInstance<MicroblinkPackage>().single()
        // single() also requires the package to make exactly one view manager.
        return pkg.createViewManagers(BridgeReactContext(app)).single() as MicroblinkCameraViewManager
    }

    /** A surface's context over the app, on the app's activity; JS's event emitter records what it is sent. */
    private fun themedContext(activity: Activity): ThemedReactContext {
        // getJSModule is overridden so that every JS module the view asks for is a dynamic proxy.
        // Only receiveEvent is recorded, and every proxied call returns null.
        val reactContext = object : BridgeReactContext(app) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
                    if (method.name == "receiveEvent") {
                        // receiveEvent's arguments are the target tag, the event name and the
                        // payload. Every event must be addressed to the view under test.
                        assertEquals(TAG, args[0])
                        // The payload is copied into a HashMap at once, so later changes to the
                        // map cannot alter the record. Its numbers come out as Double, which is
                        // why the expected dates below use 5.0.
                        events += args[1] as String to (args[2] as ReadableMap).toHashMap()
                    }
                    null
                } as T
        }
        // Makes the activity the bridge context's current activity before the surface context is
        // built over it.
        reactContext.onHostResume(activity)
        // The themed context wraps the recording bridge context, so events from the view reach the
        // proxy above.
        return ThemedReactContext(reactContext, activity, "mobileappclient", 1)
    }

    /**
     * Unlike the bare view in the first test, this view is added to the activity's decor view and
     * so is attached to a window.
     */
    private fun attachedView(manager: MicroblinkCameraViewManager, activity: Activity): MicroblinkCameraView {
        val view = manager.createView(TAG, themedContext(activity), null, null, JSResponderHandler()) as MicroblinkCameraView
        (activity.window.decorView as ViewGroup).addView(view)
        return view
    }

    /**
     * Polls for up to 30 s. Each round runs 50 ms of main-looper time and then sleeps 10 ms of
     * real time, so background work such as the SDK's downloads can post back. On timeout, the
     * final assert fails with the recorded events in its message.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("gave up waiting; events: $events", until())
    }

    /**
     * Iterating a synchronizedList needs its monitor held, because events may be recorded from
     * another thread meanwhile.
     */
    private fun names() = synchronized(events) { events.map { it.first } }

    @Test
    fun appsReactHostMakesTheCameraViewForASurface() {
        val manager = viewManager()
        // The manager's name is the component name that JS refers to.
        assertEquals("MicroblinkCameraView", manager.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = manager.createView(TAG, themedContext(activity), null, null, JSResponderHandler())
        assertTrue(view is MicroblinkCameraView)
        // The view takes the tag that createView was given.
        assertEquals(TAG, view.id)
    }

    @Test
    fun propsStartTheSdkWhichRefusesToStartWithTheAppsKey() {
        // use closes the server when the block ends, even if an assertion throws.
        ResourceServer(0).use { resources ->
            val manager = viewManager()
            val view = attachedView(manager, Robolectric.buildActivity(MainActivity::class.java).setup().get())
            val sdkSettings = JSONObject()
                .put("licenseKey", BuildConfig.BLINKID_LICENSE_KEY_ANDROID)
                .put("resourceDownloadUrl", resources.url())
            // Only two of the settings are given here, so nothing starts and the idle looper
            // yields no event.
            manager.updateProperties(view, props("sdkSettings", sdkSettings.toString(), "sessionSettings", "{}"))
            shadowOf(Looper.getMainLooper()).idle()
            // scanning waits for all three settings
            assertEquals(emptyList<String>(), names())

            // uxSettings completes the set, so the SDK starts.
            manager.updateProperties(view, props("uxSettings", "{}", "classFilter", "{}"))
            settle { "onError" in names() }
            // Exactly two events arrive, loading and then the error; no scanning status follows
            // because the SDK never came up.
            assertEquals(listOf("onSdkStatus", "onError"), names())
            assertEquals(mapOf("status" to "loading"), events[0].second)
            // the SDK fetches its resources first, from the server the settings name, which has none of them
            assertEquals("SdkInitError", events[1].second["code"])
            assertTrue(events[1].second["message"].toString(), (events[1].second["message"] as String).contains("Download request failed: 404"))
            // At least one request reached the server, so the download used the URL from
            // sdkSettings.
            assertTrue(resources.requests().isNotEmpty())
        }
    }

    @Test
    fun badSettingsJsonIsReportedAsTheInitError() {
        val manager = viewManager()
        val view = attachedView(manager, Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // The string "{licenseKey" is truncated JSON. The parse failure comes back through onError
        // with the parser's message rather than being thrown into the test.
        manager.updateProperties(view, props("sdkSettings", "{licenseKey", "sessionSettings", "{}", "uxSettings", "{}"))
        settle { "onError" in names() }
        assertEquals("SdkInitError", events.last().second["code"])
        assertTrue(events.last().second["message"].toString(), (events.last().second["message"] as String).contains("Expected ':' after licenseKey"))
    }

    @Test
    fun commandsReachTheViewModelAndRestartStartsOver() {
        val manager = viewManager()
        val view = attachedView(manager, Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // the view model the scanning screen keeps in the view's store, over an SDK whose licence check was passed
        val sdk = BlinkIdSdk(app, "resources", "ota")
        // A store holds one view model per class key, so the scanning screen's lookup in the
        // view's store gets this same instance. That lets the test watch its state.
        val viewModel = ViewModelProvider.create(view.viewModelStore, viewModelFactory {
            initializer { BlinkIdUxViewModel(sdk, BlinkIdSessionSettings(), BlinkIdUxSettings()) }
        })[BlinkIdUxViewModel::class]
        // Commands are sent only once the view model has its analyzer.
        settle { viewModel.analyzer != null }

        manager.receiveCommand(view, "pauseCapture", null)
        assertTrue(viewModel.uiState.value.analysisPaused)
        // Commands come by name or by number. Here 1 pauses and 2 resumes, and each toggle is
        // checked against the state.
        manager.receiveCommand(view, 2, null)
        assertFalse(viewModel.uiState.value.analysisPaused)
        manager.receiveCommand(view, 1, null)
        assertTrue(viewModel.uiState.value.analysisPaused)
        manager.receiveCommand(view, "resumeCapture", null)
        assertFalse(viewModel.uiState.value.analysisPaused)

        // terminate clears the view's store, and with it the view model
        manager.receiveCommand(view, "terminate", null)
        // Clearing the store cancels the view model's scope.
        assertFalse(viewModel.viewModelScope.isActive)
        // The test made this SDK, so the test closes it.
        sdk.close()

        // a start that ended without an SDK is started over by restartScanning
        manager.updateProperties(view, props("sdkSettings", "{licenseKey", "sessionSettings", "{}", "uxSettings", "{}"))
        settle { "onError" in names() }
        // restartScanning repeats the start from the stored props, so the same bad JSON gives a
        // second loading status and a second error.
        manager.receiveCommand(view, "restartScanning", null)
        settle { names().count { it == "onError" } == 2 }
        assertEquals(listOf("onSdkStatus", "onError", "onSdkStatus", "onError"), names())
    }

    @Test
    fun scanningScreenSendsItsResultAndTheUsersExitToJs() {
        // Granted before the activity is built, so the scanning screen finds the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = viewManager()
        val view = attachedView(manager, activity)
        // With onboarding turned off, the first thing shown is the scanning screen with its exit
        // control.
        manager.updateProperties(view, props("uxSettings", """{"showOnboardingDialog": false}"""))
        // the screen is shown for an SDK that passed its licence check
        view.startScanningSession(BlinkIdSdk(app, "resources", "ota"))
        // By the time the session has loaded, only the scanning status has been sent.
        val viewModel = loadedViewModel(view)
        assertEquals(listOf("onSdkStatus" to mapOf("status" to "scanning")), events.toList())

        val screen = ComposeScreen(activity)
        screen.settle()
        // Leaving the screen is reported as an onError with code Cancelled.
        screen.click("Exit scanning")
        assertEquals("onError" to mapOf("code" to "Cancelled", "message" to "Scan cancelled"), events.last())

        // a scanned identity card goes to JS with its document class and dates
        viewModel._uiState.update { it.copy(result = identityCard()) }
        // Putting a result in the UI state makes the view send onResult asynchronously, hence the
        // settle.
        settle { "onResult" in names() }
        // region is sent as an explicit null. Only these five class-info values reach JS.
        val classInfo = mapOf("country" to "croatia", "region" to null, "documentType" to "id", "countryName" to "Croatia", "isoAlpha2CountryCode" to "HR")
        val date = mapOf("day" to 5.0, "month" to 3.0, "year" to 2021.0, "originalString" to "05.03.2021")
        // Every date field holds the same date, so each of the five keys maps to it. The payload
        // is exactly the class info plus these dates; no other keys appear.
        val dates = listOf("dateOfBirth", "dateOfIssue", "dateOfExpiry", "dateOfEntry", "effectiveDate").associateWith { date }
        assertEquals("onResult" to mapOf("documentClassInfo" to classInfo) + dates, events.last())
        // Ends the session so that no scanning work stays pending for the next test.
        view.terminateScanning()
    }

    @Test
    fun restartScanningStartsOneSession() {
        val manager = viewManager()
        val view = attachedView(manager, Robolectric.buildActivity(MainActivity::class.java).setup().get())
        manager.updateProperties(view, props("uxSettings", """{"showOnboardingDialog": false}"""))
        // the view's SDK passed its licence check; both forms of the command restart its session
        view.sdk = BlinkIdSdk(app, "resources", "ota")
        manager.receiveCommand(view, "restartScanning", null)
        shadowOf(Looper.getMainLooper()).idle()
        // The number 4 is restartScanning's numbered form.
        manager.receiveCommand(view, 4, null)
        shadowOf(Looper.getMainLooper()).idle()
        loadedViewModel(view)
        // Two restarts give exactly two events, both with the scanning status.
        assertEquals(listOf("scanning", "scanning"), events.map { it.second["status"] })
        view.terminateScanning()
    }

    @Test
    fun refusedDocumentIsReportedOnceAndScanningStartsOver() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = viewManager()
        val view = attachedView(manager, activity)
        manager.updateProperties(view, props("uxSettings", """{"showOnboardingDialog": false}"""))
        view.sdk = BlinkIdSdk(app, "resources", "ota")
        view.startScanningSession(view.sdk!!)
        val refusing = loadedViewModel(view)
        // the screen's class filter refuses the document the camera sees
        refusing._uiState.update { it.copy(errorState = ErrorReason.ErrorDocumentClassFiltered) }
        // Three events: the scanning status, the DisallowedClass error, and the status of the
        // session that replaced the refusing one.
        settle { names().size == 3 }

        val restarted = loadedViewModel(view)
        val screen = ComposeScreen(activity)
        screen.settle()
        assertEquals(listOf("onSdkStatus", "onError", "onSdkStatus"), names())
        assertEquals(mapOf("code" to "DisallowedClass", "message" to "Document type not accepted"), events[1].second)
        // The restarted session has a new view model, and it starts without an error.
        assertTrue(restarted !== refusing && restarted.uiState.value.errorState == null)
        // The screen shows its first-side instruction again.
        assertTrue(screen.texts().toString(), "Scan the front side" in screen.texts())
        view.terminateScanning()
    }

    /** The scanning screen's view model in the view's store, once its session exists. */
    private fun loadedViewModel(view: MicroblinkCameraView): BlinkIdUxViewModel {
        // A lambda, so each call asks the store afresh. The factory has no initializer, so a
        // create through it would throw.
        val viewModel = { ViewModelProvider.create(view.viewModelStore, viewModelFactory {})[BlinkIdUxViewModel::class] }
        // keys() is checked first, so the lambda runs only once the screen has put a view model in
        // the store. loading false means the session has loaded.
        settle { view.viewModelStore.keys().isNotEmpty() && !viewModel().uiState.value.loading }
        return viewModel()
    }

    /** The result of a scanned Croatian identity card: its document class, and a date in each date field. */
    private fun identityCard(): BlinkIdScanningResult {
        val classInfo = DocumentClassInfo(DocumentClassInfo.Country(CountryId.Croatia, "croatia"), null,
            DocumentClassInfo.DocumentType(DocumentTypeId.Id, "id"), "Croatia", "HRV", "HR", "191")
        val date = DateResult(5, 3, 2021, StringResult(arrayOf("05.03.2021"), arrayOf(null), arrayOf(null)), false, true)
        // Takes the constructor with the most parameters and fills it by type: the class info, the
        // date for every DateResult, an empty list for every ArrayList, and null for anything
        // else.
        val constructor = BlinkIdScanningResult::class.java.constructors.maxBy { it.parameterCount }
        return constructor.newInstance(*constructor.parameterTypes.map {
            when (it) {
                DocumentClassInfo::class.java -> classInfo
                DateResult::class.java -> date
                ArrayList::class.java -> arrayListOf<Any>()
                else -> null
            }
        }.toTypedArray()) as BlinkIdScanningResult
    }

    /**
     * JavaOnlyMap.of takes keys and values in turn, and ReactStylesDiffMap wraps the result as the
     * props that updateProperties reads.
     */
    private fun props(vararg keysAndValues: Any?) = ReactStylesDiffMap(JavaOnlyMap.of(*keysAndValues))

    private companion object {
        // The view's React tag, checked when the view is created and on every event.
        const val TAG = 7
    }
}
