/*
 * Checks the React host the app builds. The package list is read from the host's private delegate:
 * MainReactPackage must come first, followed by ReactPackageVariant instances numbered 0 to 9. For
 * each variant the test creates every module its info provider names and compares the sorted names
 * with a fixed table. It then checks chosen module info flags and the view managers each variant
 * creates.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.talnono

import be.alvirel.mobileappclient.MainApplication
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.shell.MainReactPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's React host lists the ten community packages; each makes its modules and view managers. */
@RunWith(RobolectricTestRunner::class)
class ReactPackagesTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * reactHostDelegate is private in ReactHostImpl and read by reflection, so a renamed field or
     * a different host class makes this throw.
     */
    private fun hostPackages() = (ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
        .apply { isAccessible = true }.get((app as ReactApplication).reactHost) as ReactHostDelegate).reactPackages

    @Test
    fun hostListsPackagesThatCreateTheirModulesAndViewManagers() {
        val packages = hostPackages()
        assertTrue(packages.first() is MainReactPackage)
        // filterIsInstance drops any other package type, and the next line then requires exactly
        // the variants 0 to 9 in list order.
        val variants = packages.drop(1).filterIsInstance<ReactPackageVariant>()
        assertEquals((0..9).toList(), variants.map { it.variant })

        val context = BridgeReactContext(app)
        // every module the package's info provider names is created under that name
        val modules = variants.associate { pkg ->
            pkg.variant to pkg.getReactModuleInfoProvider().getReactModuleInfos().keys.sorted().map { name ->
                val module = pkg.getModule(name, context)!!
                assertEquals(name, module.name)
                name
            }
        }
        // Names were sorted, so the comparison does not depend on the order the info map returns,
        // and the expected lists are alphabetical; the !! above fails the test when a named module
        // is not created. Afterwards variant 0 must return null for variant 9's RNSModule.
        assertEquals(
            mapOf(
                0 to listOf("RNCDatePicker", "RNCMaterialDatePicker", "RNCMaterialTimePicker", "RNCTimePicker"),
                1 to listOf("RNDocumentPicker"),
                2 to listOf("KeyboardController", "StatusBarManager"),
                3 to listOf("RNCConfigModule"),
                4 to listOf("RNCSafeAreaContext"),
                5 to listOf("Unistyles"),
                6 to listOf("NitroModules"),
                7 to listOf("RNEdgeToEdge"),
                8 to listOf("RNGetRandomValues"),
                9 to listOf("RNSModule"),
            ),
            modules,
        )
        // a name another package lists is not this package's
        assertNull(variants[0].getModule("RNSModule", context))

        // the module info answers as each table says
        val infos = variants.associate { it.variant to it.getReactModuleInfoProvider().getReactModuleInfos() }
        assertTrue(infos[2]!!["StatusBarManager"]!!.canOverrideExistingModule)
        assertTrue(infos[3]!!["RNCConfigModule"]!!.needsEagerInit)
        assertTrue(infos[4]!!["RNCSafeAreaContext"]!!.canOverrideExistingModule)
        assertEquals("com.th3rdwave.safeareacontext.SafeAreaContextModule", infos[4]!!["RNCSafeAreaContext"]!!.className)
        assertTrue(infos[5]!!["Unistyles"]!!.let { it.canOverrideExistingModule && it.needsEagerInit })
        // Every module in every table must be a TurboModule and none a C++ module.
        assertTrue(infos.values.all { table -> table.values.all { it.isTurboModule && !it.isCxxModule } })

        // view managers: keyboard views, safe-area views and the screens' native components; the others have none
        val managers = variants.associate { it.variant to it.createViewManagers(context).map { m -> m.name } }
        assertEquals(6, managers[2]!!.size)
        assertTrue(managers[2]!!.containsAll(listOf("KeyboardControllerView", "OverKeyboardView", "KeyboardGestureArea")))
        assertEquals(listOf("RNCSafeAreaProvider", "RNCSafeAreaView"), managers[4])
        // Variant 9's names are counted as a set, so duplicates collapse; 19 distinct names are
        // required.
        assertEquals(19, managers[9]!!.toSet().size)
        assertTrue(managers[9]!!.containsAll(listOf("RNSScreen", "RNSScreenStack", "RNSFormSheetHost", "RNSSafeAreaView")))
        // The seven other variants, 0, 1, 3, 5, 6, 7 and 8, create no view managers.
        assertTrue(listOf(0, 1, 3, 5, 6, 7, 8).all { managers[it]!!.isEmpty() })
    }
}
