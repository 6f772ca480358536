/*
 * Packs many unrelated no-argument actions into one Function0. The constructor stores a case
 * number x and one captured object y. invoke switches on x, casts y to the type that case expects,
 * and runs that case's work. If y has the wrong type for its case, the cast fails with
 * ClassCastException. Cases that only act return A_2.a, while others return a computed value or
 * null, and any x outside 0 to 28 falls to the last branch. Nothing is shared between cases or
 * between calls beyond what y itself holds.
 */
package com.microblink.blinkid.ux

import Zf.A_2
import Zf.j_2
import android.content.Context
import android.net.ConnectivityManager
import com.microblink.blinkid.ux.scanning.BlinkIdAnalyzer
import com.microblink.reactnative.MicroblinkCameraView
import g.B_2
import g.z_2
import app.savedstate.k_2
import hh.p_2
import i1.q_2
import i1.r_2
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kj.a_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.x_2
import lk.h_2
import app.chat2.T_2
import q1.d_2
import rk.D_2
import rk.s_2
import chat.events.G_2
import th.y_2
import app.action.Y_2
import app.action.b0_2
import app.action.p0_2
import app.action.s0_2
import app.action.w0_2
import xg.t_2
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity
import zendesk.ui.android.conversation.articleviewer.articlecontent.ArticleContentView

class e_2(
    @JvmField val x: Int,
    @JvmField val y: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? = when (x) {
        0 -> BlinkIdCameraScanningScreenKt.f(y as BlinkIdUxViewModel)

        1 -> BlinkIdAnalyzer.h(y as BlinkIdAnalyzer)

        2 -> {
            val session = y as d2.b
            val sizeState = session.X
            // owner.h is returned only when the stored size differs from the constant tested here
            // and d_2.e returns false for it; in every other case this branch yields null.
            if ((sizeState.value as d_2).a != 9205357640488583168L && !d_2.e((sizeState.value as d_2).a)) {
                val owner = session.x
                val size = (sizeState.value as d_2).a
                owner.h
            } else {
                null
            }
        }

        3 -> {
            val flusher = y as B_2
            z_2(flusher)
        }

        4 -> {
            val contentView = y as ArticleContentView
            if (contentView.M0 != null) {
                contentView.J0.c.invoke()
                contentView.o()
            } else {
                val logLevel = a_2.a
                contentView.n()
                contentView.J0.b.invoke(gk.c_2.FAILED)
            }
            // Both branches reach this line, so the case returns A_2.a whether M0 was set or not.
            A_2.a
        }

        5 -> {
            val holder = y as h1.b
            val saver = holder.x
            // A null Y stops here with IllegalArgumentException, so saver.b is never called with
            // an unset value.
            val value = holder.Y ?: throw IllegalArgumentException("Value should be initialized")
            saver.b(holder, value)
        }

        6 -> {
            val provider = (y as k_2).X
            if (provider != null) {
                val bundle = J6.c_2.h()
                provider.b(bundle)
                // An empty bundle is reported as null, as is a missing provider, so a caller only
                // ever gets a bundle holding at least one entry.
                if (!bundle.isEmpty()) bundle else null
            } else {
                null
            }
        }

        7 -> (y as X5.u_2).a.e.value as Z5.g_2

        8 -> {
            val connection = y as p_2
            try {
                connection.M0.K(2, 0, false)
            } catch (error: IOException) {
                // The IOException is not rethrown: it goes to connection.b with PROTOCOL_ERROR as
                // both codes, and the case still returns A_2.a.
                val code = hh.b.PROTOCOL_ERROR
                connection.b(code, code, error)
            }
            A_2.a
        }

        9 -> {
            val queue = y as r_2
            // One pass visits every scope map, and the loop repeats for as long as queue.b()
            // returns true after a pass.
            do {
                synchronized(queue.g) {
                    // The c flag is read and set under the lock on queue.g, so a reentrant call on
                    // the same thread during a pass skips the maps instead of visiting them again;
                    // the finally block clears it even when a callback throws.
                    if (!queue.c) {
                        queue.c = true
                        try {
                            val scopeMaps = queue.f
                            val content = scopeMaps.x
                            val count = scopeMaps.X
                            for (index in 0 until count) {
                                val scopeMap = content[index] as q_2
                                val changed = scopeMap.g
                                val onChanged = scopeMap.a
                                val elements = changed.b
                                val metadata = changed.a
                                // lastIndex is the size minus 2, so a metadata array of fewer than
                                // two words has no group to scan.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var slot = metadata[group]
                                        // Each group packs 8 one-byte slots; a byte below 0x80 marks a full slot.
                                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                            // slotCount is 8 for every group before lastIndex and
                                            // 7 for lastIndex itself. With lastIndex 1, group 0
                                            // gives (0-1).inv() = 0, which shifts to 0, so 8;
                                            // group 1 gives 0.inv() = -1, which ushr 31 turns into
                                            // 1, so 7.
                                            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (slotIndex in 0 until slotCount) {
                                                if ((slot and 0xffL) < 128L) {
                                                    // Slot i of group g maps to element g*8 + i, so
                                                    // group 1 slot 2 is elements[10].
                                                    onChanged.invoke(elements[(group shl 3) + slotIndex])
                                                }
                                                slot = slot shr 8
                                            }
                                            // Only the last group has a short count, so this ends
                                            // the scan once that group is done.
                                            if (slotCount != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // changed.b() runs after each scope map is visited, even when its
                                // metadata held no group.
                                changed.b()
                            }
                        } finally {
                            queue.c = false
                        }
                    }
                }
            } while (queue.b())
            A_2.a
        }

        10 -> {
            val handler = y as h_2
            handler.c.invoke(handler)
            A_2.a
        }

        11 -> {
            (y as ImageViewerActivity).onBackPressed()
            A_2.a
        }

        12 -> {
            bh.e_2.b(y as qh.j_2)
            A_2.a
        }

        13 -> {
            bh.e_2.b((y as x_2).x as Closeable)
            A_2.a
        }

        14 -> {
            // The !! throws NullPointerException when h is null, so cancel is never reached in
            // that case.
            val call = (y as qh.f_2).h!!
            call.cancel()
            A_2.a
        }

        15 -> {
            (y as qk.c_2).w0.a.invoke()
            A_2.a
        }

        16 -> {
            val state = y as rk.E_2
            val fields = state.y0
            val validFields = ArrayList<Any?>()
            // Each field is checked with i(value, false), and only fields that pass are collected.
            for (item in fields) {
                val field = item as s_2
                if (field.i(field.x0.b(), false)) {
                    validFields.add(item)
                }
            }
            // containsAll holds only when every field passed, which includes an empty field list.
            // In that case x.c receives W0(x0) and every field loses focus.
            if (validFields.containsAll(fields)) {
                state.x.c.invoke(ag.o.W0(state.x0))
                for (item in fields) {
                    (item as s_2).clearFocus()
                }
            } else if (!state.x.a.j) {
                val firstInvalid = fields.first { item ->
                    val field = item as s_2
                    field.i(field.x0.b(), false).not()
                } as s_2
                rk.E_2.d(firstInvalid)
            }
            A_2.a
        }

        17 -> {
            (y as D_2).invoke()
            A_2.a
        }

        18 -> {
            (y as sj.r_2).u?.invoke()
            A_2.a
        }

        19 -> {
            B5.b.a(y as t5.l_2)
            A_2.a
        }

        20 -> {
            val source = y as p0_2
            si.q_2(source.a, source.b)
        }

        21 -> si.i_2(((y as b0_2).a as G_2).a)

        22 -> {
            val source = y as s0_2
            si.s_2(source.a, source.b)
        }

        23 -> si.g_2((y as Y_2).a)

        24 -> si.B_2(((y as w0_2).a as G_2).a)

        // getSystemService returns null when the Context cannot supply a ConnectivityManager, so
        // this case may yield null.
        25 -> ((y as Zh.a_2).a as Context).getSystemService(ConnectivityManager::class.java)

        26 -> {
            // A null E1 throws UninitializedPropertyAccessException with the lateinit message
            // before b runs.
            val viewModel = (y as tj.k_2).E1
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property guideArticleViewerViewModel has not been initialized"
                )
            viewModel.b(tj.a_2.c)
            A_2.a
        }

        27 -> {
            MicroblinkCameraView.a(y as MicroblinkCameraView, "Cancelled", "Scan cancelled")
            A_2.a
        }

        28 -> {
            val fileSystem = y as uh.g_2
            val loader = fileSystem.X
            val system = fileSystem.Y
            val roots = ArrayList<Any?>()
            // Only resource URLs with the file protocol become roots; all others are dropped.
            for (url in Collections.list(loader.getResources(""))) {
                val root = if (url.protocol == "file") {
                    val separator = y_2.y
                    j_2(system, of.e_2.b(File(url.toURI())))
                } else {
                    null
                }
                if (root != null) {
                    roots.add(root)
                }
            }
            val archives = ArrayList<Any?>()
            for (url in Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
                val spec = url.toString()
                // end stays -1 unless the manifest URL starts with jar:file:, and such URLs add no
                // archive.
                val end = if (t_2.d0(spec, "jar:file:", false)) xg.m_2.v0(spec, 6, "!") else -1
                val archive = if (end != -1) {
                    val separator = y_2.y
                    // substring(4, end) drops the leading "jar:". For
                    // jar:file:/x.jar!/META-INF/MANIFEST.MF with end at the '!', it yields
                    // file:/x.jar, which URI.create and File both accept.
                    val archivePath = spec.substring(4, end)
                    val zip = uh.b.e(of.e_2.b(File(URI.create(archivePath))), system, T_2(27))
                    j_2(zip, uh.g_2.v0)
                } else {
                    null
                }
                if (archive != null) {
                    archives.add(archive)
                }
            }
            // The root list and the archive list, each free of nulls, are passed together to
            // ag.o.G0, and its result is what this case returns.
            ag.o.G0(roots, archives)
        }

        else -> {
            (y as uk.c_2).v0.a.invoke()
            A_2.a
        }
    }
}
