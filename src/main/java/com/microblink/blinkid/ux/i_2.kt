/*
 * Maps a case number x to one single-argument callback. Most cases cast the argument to R1.A_2,
 * forward it to a screen or component function and return that function's result. The remaining
 * cases take other argument types: one configures a builder, one tests a Resources object for
 * night mode, and the rest only check the argument's type and return A_2.a or false. Each cast
 * throws ClassCastException when the argument has another type, and any x above 28 takes the last
 * branch.
 */
package com.microblink.blinkid.ux

import Tg.h_2
import Zf.A_2
import android.content.res.Resources
import android.view.ViewTreeObserver
import com.microblink.blinkid.ux.camera.compose.CameraPermissionDeniedScreenKt
import com.microblink.blinkid.ux.components.`ComposableSingletons$HelpScreensKt`
import com.microblink.blinkid.ux.components.ErrorDialogKt
import com.microblink.blinkid.ux.components.HelpScreensKt
import com.microblink.blinkid.ux.components.OnboardingDialogKt
import com.microblink.blinkid.ux.components.ReticleKt
import com.swmansion.reanimated.css.CSSPlatformTransitionReconciler
import java.util.Date
import ji.t_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.y_2
import yk.a_2

class i_2(
    @JvmField val x: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val unit = A_2.a
        return when (x) {
            // Cases 0 to 19 all take an R1.A_2 and return whatever the called function returns.
            0 -> ScanningUxKt.h(p1 as R1.A_2)
            1 -> ScanningUxKt.g(p1 as R1.A_2)
            2 -> ScanningUxKt.k(p1 as R1.A_2)
            3 -> ScanningUxKt.i(p1 as R1.A_2)
            4 -> ScanningUxKt.d(p1 as R1.A_2)
            5 -> CameraPermissionDeniedScreenKt.b(p1 as R1.A_2)
            6 -> `ComposableSingletons$HelpScreensKt`.b(p1 as R1.A_2)
            7 -> ErrorDialogKt.g(p1 as R1.A_2)
            8 -> ErrorDialogKt.d(p1 as R1.A_2)
            9 -> HelpScreensKt.i(p1 as R1.A_2)
            10 -> HelpScreensKt.m(p1 as R1.A_2)
            11 -> HelpScreensKt.g(p1 as R1.A_2)
            12 -> HelpScreensKt.k(p1 as R1.A_2)
            13 -> HelpScreensKt.t(p1 as R1.A_2)
            14 -> HelpScreensKt.n(p1 as R1.A_2)
            15 -> HelpScreensKt.f(p1 as R1.A_2)
            16 -> OnboardingDialogKt.d(p1 as R1.A_2)
            17 -> OnboardingDialogKt.a(p1 as R1.A_2)
            18 -> ReticleKt.o(p1 as R1.A_2)
            19 -> ReticleKt.i(p1 as R1.A_2)
            // Case 20 is the only one that takes a ViewTreeObserver.
            20 -> CSSPlatformTransitionReconciler.a(p1 as ViewTreeObserver)

            21 -> {
                // These branches only confirm the argument's type through the cast and read
                // kj.a_2.a. They return unit, or false in the String? cases.
                p1 as a_2
                val logLevel = kj.a_2.a
                unit
            }

            22 -> {
                p1 as hk.b
                val logLevel = kj.a_2.a
                unit
            }

            23 -> {
                // A cast to String? accepts null, so a null argument passes here without throwing.
                p1 as String?
                val logLevel = kj.a_2.a
                false
            }

            24 -> {
                p1 as fk.i_2
                val logLevel = kj.a_2.a
                unit
            }

            25 -> {
                val builder = p1 as h_2
                builder.a = true
                builder.c = true
                builder.b = false
                builder.d = true
                // Three entries are added, keyed by the Kotlin class of Date, Any and t_2, each
                // wrapping a different Vg.a_2 value. The map built by g() becomes builder.f.
                val modules = Y7.b(8)
                Y7.b.r(modules, y_2.a(Date::class.java), Vg.a_2(Qi.b.a))
                Y7.b.r(modules, y_2.a(Any::class.java), Vg.a_2(Qi.a_2.a))
                Y7.b.r(modules, y_2.a(t_2::class.java), Vg.a_2(ki.a_2.a))
                builder.f = modules.g()
                unit
            }

            26 -> {
                val resources = p1 as Resources
                (resources.configuration.uiMode and 0x30) == 32
            }

            27 -> {
                p1 as String?
                val logLevel = kj.a_2.a
                false
            }

            28 -> {
                p1 as gk.c_2
                val logLevel = kj.a_2.a
                unit
            }

            else -> {
                p1 as fk.i_2
                val logLevel = kj.a_2.a
                unit
            }
        }
    }
}
