/*
 * Holds one of two single-argument callbacks, chosen by the constructor that ran: the Context
 * constructor sets x to 0 and the EditText constructor sets x to 1, and invoke branches on that
 * tag.
 */
package com.microblink.blinkid.ux

import B3.j_2
import U0.z_2
import Zf.A_2
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.core.view.m0_2
import kotlin.jvm.functions.Function1

class f_2 : Function1<Any?, Any?> {
    @JvmField val x: Int
    @JvmField val X: Any?
    @JvmField val y: Boolean

    constructor(text: EditText, y: Boolean) {
        x = 1
        X = text
        this.y = y
    }

    constructor(y: Boolean, context: Context) {
        x = 0
        this.y = y
        X = context
    }

    override fun invoke(p1: Any?): Any? = when (x) {
        0 -> {
            val context = X as Context
            val scope = p1 as z_2
            ScanningUxKt.b(y, context, scope)
        }

        else -> {
            val view: View = X as EditText
            val insetsController = p1 as m0_2
            insetsController.a(false)
            // post defers j_2 until the view's message queue runs it, which is after this call and
            // the insets change above have returned.
            view.post(j_2(y, view, 4))
            A_2.a
        }
    }
}
