package app.media

import B.m_2
import B0.s_2
import G0.d0
import Ha.p_2
import I.r_2
import I1.x_2
import J.J_2
import K1.f_2
import L1.I_2
import L1.K0_2
import L1.K_2
import L1.h0_2
import R0.t1_2
import U0.R0_2
import U1.F_2
import U1.P_2
import W7.d_2
import X1.u_2
import ag.y_2
import ah.H_2
import ah.O_2
import android.app.AppOpsManager
import android.app.Dialog
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import be.alvirel.mobileappclient.R
import com.facebook.react.uimanager.G_2
import j1.h_2
import j1.j_2
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import k1.i_2
import kotlin.jvm.internal.v_2
import kotlin.math.max
import kotlin.math.min
import p3.E_2

abstract class MediaUtils {

    companion object {
        /**
         * This is null until initializeFresco runs, and each call replaces it.
         */
        @JvmField
        var controllerBuilderSupplier: d_2? = null

        /**
         * The field is volatile so that a call on another thread sees that initialization already
         * happened.
         */
        @Volatile
        @JvmField
        var initialized = false

        // Parses a source information string into its call marker, parameter sections, locations and trailing parts.
        @JvmStatic
        fun parseMethodSignature(s: String): F8.l_2 {
            val r = Sb.g_2(s, 3, false)
            val name: String?
            val canReturnNull: Boolean
            // A leading 'C' (or "CC") marks a call and may be followed by a name in parentheses.
            // canReturnNull is true only when that marker is present.
            if (r.c('C')) {
                r.b++
                if (r.c('C')) r.b++
                if (r.c('(')) {
                    r.b++
                    name = r.e(")")
                    r.b()
                    r.b++
                } else {
                    name = null
                }
                canReturnNull = true
            } else {
                name = null
                canReturnNull = false
            }

            var params: List<*> = ag.t_2.x
            var paramOrigParts: List<*> = params
            // Each section is one letter followed by '('. 'P' and 'N' sections are read, and a
            // section with any other letter is skipped.
            while (
                r.b < s.length - 1 &&
                s[r.b].isLetter() &&
                s[r.b + 1] == '('
            ) {
                if (s[r.b] == 'P') {
                    r.b += 2

                    val paramOrig = ArrayList<j_2>()
                    paramOrigParts = paramOrig
                    var missing = false
                    while (!r.a() && !r.c(')')) {
                        // "!n" appends n entries, each numbered with the lowest number not yet
                        // present. With 0 and 2 present, "!2" appends 1 and 3. A bare "!" defers
                        // the fill to the next explicit number.
                        if (r.c('!')) {
                            r.b++
                            val count = r.e("!,)")
                            if (count.length == 0) {
                                missing = true
                            } else {
                                var remaining = count.toInt()
                                var next = 0
                                fill@ while (remaining > 0) {
                                    for (i in 0 until paramOrig.size) {
                                        if (paramOrig[i].a == next) {
                                            next++
                                            continue@fill
                                        }
                                    }
                                    paramOrig.add(j_2(next))
                                    remaining--
                                }
                            }
                        } else {
                            val index = r.d("!:,)")
                            if (r.c(':')) {
                                r.b++
                                xg.t_2.b0(r.e("!,)"), "c#", "androidx.compose.")
                            }

                            // After a bare "!", every number below index that is not yet present
                            // is added first. "P(!,3)" yields 0, 1 and 2, then 3.
                            if (missing) {
                                var next = 0
                                fill@ while (next < index) {
                                    for (i in 0 until paramOrig.size) {
                                        if (paramOrig[i].a == next) {
                                            next++
                                            continue@fill
                                        }
                                    }
                                    paramOrig.add(j_2(next))
                                }
                                missing = false
                            }

                            paramOrig.add(j_2(index))
                        }
                        if (r.c(',')) {
                            r.b++
                        }
                    }
                    r.b()
                    r.b++
                } else if (s[r.b] == 'N') {
                    r.b += 2

                    val paramOrig = ArrayList<j_2>()
                    paramOrigParts = paramOrig
                    while (!r.a() && !r.c(')')) {
                        r.e(":,)")
                        if (r.c(':')) {
                            r.b++
                            xg.t_2.b0(r.e(",)"), "c#", "androidx.compose.")
                        }
                        // 'N' entries are numbered by position (0, 1, 2, ...) whatever their text.
                        paramOrig.add(j_2(paramOrig.size))
                        if (r.c(',')) {
                            r.b++
                        }
                    }
                    r.b()
                    r.b++
                } else {
                    // Skips an unknown section, keeping track of nested parentheses
                    r.b += 2
                    var depth = 0
                    while (depth > 0 || !r.c(')')) {
                        if (r.a()) r.f("unexpected end")
                        if (r.c('(')) {
                            depth++
                        } else if (r.c(')')) {
                            depth--
                        }
                        r.b++
                    }
                    r.b()
                    r.b++
                }
            }

            // A ':' directly after the sections means there are no locations, so params keeps its
            // initial value.
            if (r.c(':')) {
                r.b++
            } else {
                val pList = ArrayList<h_2>()
                params = pList
                while (!r.a() && !r.c(':')) {
                    // A location may start with '*'. A number before '@' is stored plus one, so
                    // "4@" gives 5. A missing number is stored as -1.
                    if (r.c('*')) r.b++

                    val index: Int? = if (!r.c('@')) r.d("@") + 1 else null
                    r.b++
                    r.d("L,:")
                    // The optional "L..." part is read and discarded.
                    if (r.c('L')) {
                        r.b++
                        r.d(",:")
                    }

                    pList.add(h_2(index ?: -1))
                    if (r.c(',')) {
                        r.b++
                    }
                }
                r.b++
            }

            // The text before '#' becomes group, or null when that text is empty. Everything after
            // '#' becomes methodName.
            val group = r.e("#").takeIf { it.isNotEmpty() }
            val methodName = if (r.c('#')) {
                r.b++
                s.substring(r.b, s.length)
            } else {
                null
            }

            return F8.l_2(canReturnNull, name, group, paramOrigParts, methodName, params)
        }

        @JvmStatic
        fun initializeFresco(
            context: Context,
            configBuilder: n8.i_2?,
            draweeConfig: E6.c_2?
        ) {
            y8.a_2.u()
            // A repeated call only logs this warning. The rest of the setup still runs again and
            // replaces the existing config and supplier.
            if (initialized) {
                K7.a_2.o(
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!",
                    MediaUtils::class.java
                )
            } else {
                initialized = true
            }
            var nativeLoaderReady = true
            // The native loader field is read under the lock of its class.
            synchronized(da.a_2::class.java) {
                if (da.a_2.a == null) {
                    nativeLoaderReady = false
                }
            }
            if (!nativeLoaderReady) {
                y8.a_2.u()
                // The native initializer is looked up by name, so builds without that class still
                // start. Every reflection failure leads to the same fallback call.
                try {
                    Class.forName(
                        "com.facebook.imagepipeline.nativecode.NativeCodeInitializer"
                    ).getMethod("init", Context::class.java)
                        .invoke(null, context)
                } catch (e: ClassNotFoundException) {
                    da.a_2.t(E7.c_2(16))
                } catch (e: IllegalAccessException) {
                    da.a_2.t(E7.c_2(16))
                } catch (e: InvocationTargetException) {
                    da.a_2.t(E7.c_2(16))
                } catch (e: NoSuchMethodException) {
                    da.a_2.t(E7.c_2(16))
                } finally {
                    y8.a_2.u()
                }
            }

            // Only the application context goes into the config and the supplier, so the passed
            // context (an activity, for example) is not kept.
            val appContext: Context = context.applicationContext
            if (configBuilder == null) {
                // Without a configBuilder, a default one is built from the application context
                // while holding the n8.j_2 class lock.
                synchronized(n8.j_2::class.java) {
                    y8.a_2.u()
                    val builder = n8.h_2(appContext)
                    n8.j_2.l(n8.i_2(builder))
                    y8.a_2.u()
                }
            } else {
                n8.j_2.l(configBuilder)
            }

            y8.a_2.u()
            controllerBuilderSupplier = d_2(appContext, draweeConfig)
            y8.a_2.u()
            y8.a_2.u()
        }

        @JvmStatic
        fun getImagePipelineFactory(): n8.g_2 {
            val imagePipelineFactory = n8.j_2.o
            J7.j_2.d("ImagePipelineFactory was not initialized!", imagePipelineFactory)
            return imagePipelineFactory.i()
        }

        @JvmStatic
        fun createBubbledCapturedMap(bubbled: String?, captured: String?): HashMap<*, *> =
            y_2.G(Zf.j_2("bubbled", bubbled), Zf.j_2("captured", captured))

        @JvmStatic
        fun singletonHashMap(key: String?, value: Serializable?): HashMap<*, *> =
            y_2.G(Zf.j_2(key, value))

        @JvmStatic
        fun mapOf3(
            key1: String?,
            value1: Serializable?,
            key2: String?,
            value2: Serializable?,
            key3: String?,
            value3: Serializable?
        ): HashMap<*, *> {
            return y_2.G(Zf.j_2(key1, value1), Zf.j_2(key2, value2), Zf.j_2(key3, value3))
        }

        @JvmStatic
        fun isPictureInPictureSupported(context: G_2): Boolean {
            val activity = Y.e_2.q(context)

            // Any failure while looking up the activity info counts as not supported.
            val supportsPip = try {
                val activityInfo = activity.packageManager
                    .getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
                (activityInfo.flags and ActivityInfo.FLAG_SUPPORTS_PICTURE_IN_PICTURE) != 0
            } catch (e: Exception) {
                false
            }
            val hasFeature = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            if (supportsPip && hasFeature) {
                // Without a current activity the result is false, even when the other checks pass.
                val currentActivity: Context? = context.x.currentActivity
                if (currentActivity != null) {
                    val uid = android.os.Process.myUid()
                    val packageName = currentActivity.packageName
                    val appOpsManager = currentActivity.getSystemService(
                        Context.APP_OPS_SERVICE
                    ) as AppOpsManager
                    // noteOpNoThrow reports a refused op as a mode value instead of throwing. Any
                    // mode other than MODE_ALLOWED gives false.
                    if (appOpsManager.noteOpNoThrow(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                            uid,
                            packageName
                        ) == AppOpsManager.MODE_ALLOWED
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun setPictureInPictureParamsSafely(context: G_2, params: PictureInPictureParams) {
            // The call is skipped when picture-in-picture is unsupported. An IllegalStateException
            // from the platform is logged and not propagated.
            if (!isPictureInPictureSupported(context)) return

            try {
                Y.e_2.q(context).setPictureInPictureParams(params)
            } catch (e: IllegalStateException) {
                Kh.d_2.k("PictureInPictureUtil", e.toString())
            }
        }

        @JvmStatic
        fun setPictureInPictureAutoEnter(
            context: G_2,
            builder: PictureInPictureParams.Builder?,
            enabled: Boolean
        ) {
            // Does nothing without a builder or below API 31.
            if (builder != null && Build.VERSION.SDK_INT >= 31) {
                J.t_2.s(builder, enabled)
                val params = builder.build()
                setPictureInPictureParamsSafely(context, params)
            }
        }

        @JvmStatic
        fun buildMediaControlActions(
            context: G_2,
            isPlaying: Boolean,
            receiver: p_2
        ): ArrayList<*> {
            val receiverContext: Context = receiver.c as G_2
            // Playing and paused use different request codes, so their PendingIntents stay
            // distinct. Extras do not make intents distinct, so with a shared code
            // FLAG_UPDATE_CURRENT would let one overwrite the other's control type.
            val requestCode = if (isPlaying) 1 else 2
            val controlType = if (isPlaying) 1 else 2
            val intent = Intent("rnv_media_control").putExtra("rnv_control_type", controlType)
            // The broadcast is delivered only to components of the receiver's package.
            intent.setPackage(receiverContext.packageName)

            // PendingIntents must declare their mutability on API 31 and higher.
            val pendingIntent = PendingIntent.getBroadcast(
                receiverContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val icon = Icon.createWithResource(
                context,
                if (isPlaying) 2131230915 else 2131230914
            )
            val title = if (isPlaying) "play" else "pause"
            val remoteAction = RemoteAction(icon, title, title, pendingIntent)
            return J6.a_2.f(*arrayOf(remoteAction))
        }

        @JvmStatic
        fun setupBottomSheet(dialog: Dialog, maxHeightPercentage: Double) {
            // Any other dialog type fails immediately.
            if (dialog !is tb.d_2) throw IllegalStateException(
                "Dialog must be a BottomSheetDialog."
            )
            val displayMetrics = Resources.getSystem().displayMetrics
            // This is 640 dp in pixels: 1760 at density 2.75.
            val toInt = (640 * displayMetrics.density).toInt()
            val frameLayout: ViewGroup? = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            val heightRef = v_2()
            val listener = Wi.a_2(frameLayout, heightRef, maxHeightPercentage, toInt)
            // When the sheet container is not found, the listener and the outline are skipped, but
            // the behaviour settings below still apply.
            frameLayout?.getViewTreeObserver()?.addOnGlobalLayoutListener(listener)
            frameLayout?.setClipToOutline(true)
            frameLayout?.setOutlineProvider(K0_2(2))
            dialog.g().T(3)
            dialog.g().L = false
            dialog.g().K = true
            // The dismiss listener receives the same layout listener instance that was registered
            // above.
            dialog.setOnDismissListener(Wi.b(frameLayout, listener, 0))
        }

        @JvmStatic
        fun applyDarkMode(webView: WebView) {
            val uiMode = webView.getResources().getConfiguration().uiMode
            val dark = 32
            // Only the uiMode bits under mask 48 are compared, so other uiMode flags do not change
            // the result. Outside this case the WebView is left untouched.
            if ((uiMode and 48) == dark) {
                // Algorithmic darkening is tried first. When that feature is reported, force dark
                // is never applied.
                if (app.miraren.core.utility.d_2.w("ALGORITHMIC_DARKENING")) {
                    val settings = webView.getSettings()
                    if (!o5.l_2.e.b()) {
                        throw o5.l_2.a()
                    }
                    n5.a_2.a(settings).m()
                    return
                }
                if (app.miraren.core.utility.d_2.w("FORCE_DARK")) {
                    val settings = webView.getSettings()
                    val forceDarkFeature = o5.l_2.g
                    // The n5 path is used only when the first check fails. If neither check
                    // passes, the exception from o5.l_2.a() is thrown.
                    if (forceDarkFeature.a()) {
                        settings.setForceDark(2)
                        return
                    }
                    if (!forceDarkFeature.b()) {
                        throw o5.l_2.a()
                    }
                    n5.a_2.a(settings).p(2)
                    return
                }
            }
        }

        // Bits 2 and 4 of defaultsMask select the default corruption handler and migrations.
        @JvmStatic
        fun newNamedDataStore(
            name: String,
            corruptionHandler: m_2?,
            produceMigrations: lc.a_2?,
            defaultsMask: Int
        ): V2.a_2 {
            // A defaultsMask of 6 ignores both corruptionHandler and produceMigrations. A mask of
            // 0 uses both as passed.
            val handler = if ((defaultsMask and 2) != 0) null else corruptionHandler
            val migrations: Function1<*, *>? = if ((defaultsMask and 4) != 0) F_2(5) else produceMigrations
            val job = Eg.C_2.e()
            val scope = Eg.C_2.c(Ra.g_2.C(Lg.d_2.X, job))
            return V2.a_2(name, handler, migrations, scope)
        }

        @JvmStatic
        fun toAnyValue(value: Any?): Map<*, *>? {
            // Order matters here. Double and Float are matched before Number, so 2.5 becomes a
            // doubleValue instead of intValue "2". Other numbers are sent as decimal strings of
            // their Long value, so 7 is sent as "7". Null maps to null.
            return when (value) {
                null -> null
                is String -> y_2.I(Zf.j_2("stringValue", value))
                is Boolean -> y_2.I(Zf.j_2("boolValue", value))
                is Double -> doubleToAnyValue(value)
                is Float -> doubleToAnyValue(value.toDouble())
                is Number -> R0.e_2.t("intValue", value.toLong().toString())
                is List<*> -> {
                    val arrayValues = ArrayList<Any?>()
                    // Items that are null, or that convert to null, are dropped, so the array can
                    // be shorter than the list.
                    value.forEach { item ->
                        toAnyValue(item)?.let { arrayValues.add(it) }
                    }
                    y_2.I(
                        Zf.j_2("arrayValue", y_2.I(Zf.j_2("values", arrayValues)))
                    )
                }
                is Map<*, *> -> {
                    val entries = LinkedHashMap<Any?, Any?>()
                    // Only entries with String keys and non-null values are kept.
                    value.forEach { (k, v) ->
                        if (k is String && v != null) {
                            entries[k] = v
                        }
                    }
                    y_2.I(
                        Zf.j_2("kvlistValue", y_2.I(Zf.j_2("values", toKeyValueList(entries))))
                    )
                }
                is Date -> R0.e_2.t(
                    "stringValue",
                    ed.a_2.m(value)
                )
                else -> R0.e_2.t("stringValue", value.toString())
            }
        }

        @JvmStatic
        fun toKeyValueList(map: LinkedHashMap<*, *>): ArrayList<Any?> {
            val result = ArrayList<Any?>(map.size)
            // The cast needs every key to be a String, which toAnyValue guarantees for the maps it
            // passes in. Entries whose value is null or does not convert are skipped.
            for (key in ag.o.P0(map.keys) as List<String>) {
                val value = map[key] ?: continue
                val anyValue = toAnyValue(value) ?: continue
                result.add(
                    y_2.J(
                        Zf.j_2("key", key),
                        Zf.j_2("value", anyValue)
                    )
                )
            }
            return result
        }

        @JvmStatic
        fun doubleToAnyValue(value: Double): Map<*, *> {
            return when {
                // NaN and the infinities are sent as strings; -1.0 / 0.0 gives "-Infinity". Finite
                // values stay doubleValue.
                value.isNaN() -> R0.e_2.t("stringValue", "NaN")
                value.isInfinite() -> R0.e_2.t(
                    "stringValue",
                    if (value > 0.0) "Infinity" else "-Infinity"
                )
                else -> y_2.I(Zf.j_2("doubleValue", value))
            }
        }

        @JvmStatic
        fun getIntegerResource(composer: U0.l_2, id: Int): Int {
            val resourcesLocal = K_2.c
            return ((composer as U0.G_2).j(resourcesLocal) as Resources).getInteger(id)
        }

        @JvmStatic
        fun getDimenDp(composer: U0.l_2, resId: Int): Float {
            val densityLocal = h0_2.h
            val g = composer as U0.G_2
            val density = g.j(densityLocal) as f2.c_2
            val resources = g.j(K_2.c) as Resources
            // Pixels are divided by density: 33 px at density 2.75 gives 12.
            return resources.getDimension(resId) / density.density
        }

        @JvmStatic
        fun formatDate(date: Date, locale: Locale, fullMonth: Boolean): String {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val cal = Calendar.getInstance()
            cal.time = date
            // The year is shown only when the date falls outside the current calendar year in the
            // default time zone. fullMonth chooses between full and abbreviated month names.
            val pattern = when {
                cal.get(Calendar.YEAR) != year -> if (fullMonth) "MMMM dd, yyyy" else "MMM dd, yyyy"
                else -> if (fullMonth) "MMMM dd" else "MMM dd"
            }
            return SimpleDateFormat(pattern, locale).format(date)
        }

        @JvmStatic
        fun AiDisclaimer(
            textColor: Long,
            iconColor: Long,
            modifier: k1.l_2?,
            disclosureText: String?,
            style: P_2?,
            composer: U0.l_2?,
            changed: Int
        ) {
            val g = composer as U0.G_2
            g.Y(-1154118573)
            val dirty = changed or
                (if (g.e(textColor)) 4 else 2) or
                (if (g.e(iconColor)) 32 else 16) or
                0x2580
            val resolvedModifier: k1.l_2?
            val text: String?
            val textStyle: P_2?
            if ((dirty and 0x2493) == 9362 && g.A()) {
                g.R()
                resolvedModifier = modifier
                text = disclosureText
                textStyle = style
            } else {
                g.T()
                val companion = i_2.a
                val textDirty: Int
                // When bit 1 of changed is set and g.y() is false, the caller's modifier,
                // disclosureText and style are kept. Otherwise all three are replaced by the
                // defaults below.
                if ((changed and 1) != 0 && !g.y()) {
                    g.R()
                    resolvedModifier = modifier
                    textStyle = style
                    textDirty = dirty and 0xfc00.inv()
                    text = disclosureText
                } else {
                    text = Y.e_2.x(g, R.string.zuia_ai_disclaimer)
                    val baseStyle = P_2.d
                    val fontSize = com.facebook.imagepipeline.nativecode.b.p(12)
                    val fontWeight = u_2.y
                    val lineHeight = com.facebook.imagepipeline.nativecode.b.o(14.32)
                    textStyle = P_2.a(baseStyle, fontSize, fontWeight, X1.k_2.y, 0L, 0, lineHeight, null, null, 16646105)
                    textDirty = dirty and 0xfc00.inv()
                    resolvedModifier = companion
                }
                g.q()
                val padding = G0.j_2.u(resolvedModifier, getDimenDp(g, R.dimen.zuia_text_cell_horizontal_padding), 0.0f, 0.0f, 0.0f, 14)
                val measurePolicy = d0.a(G0.h_2.a, k1.a_2.z0, g, 0)
                val compositeKeyHash = g.T.hashCode()
                val compositionLocalMap = g.l()
                val materialized = com.bumptech.glide.c_2.q(g, padding)
                val factory = f_2.b
                g.a0()
                if (g.S) {
                    g.k(factory)
                } else {
                    g.k0()
                }
                U0.f_2.C(g, measurePolicy, f_2.e)
                U0.f_2.C(g, compositionLocalMap, f_2.d)
                val setCompositeKeyHash = f_2.f
                if (g.S || g.L() != compositeKeyHash) {
                    R0.e_2.u(compositeKeyHash, g, compositeKeyHash, setCompositeKeyHash)
                }
                U0.f_2.C(g, materialized, f_2.c)
                val fontFamilyResolver = g.j(h0_2.k) as X1.j_2
                val densityLocal = h0_2.h
                val density = g.j(densityLocal) as f2.c_2
                val layoutDirection = g.j(h0_2.n) as f2.l_2
                val measurerInvalid = g.f(fontFamilyResolver) or g.f(density) or g.d(layoutDirection.ordinal) or g.d(8)
                val empty = U0.k_2.a
                // The text measurer is kept in the composition and rebuilt only when the font
                // resolver, density or layout direction changes.
                var cachedMeasurer = g.L()
                if (measurerInvalid || cachedMeasurer === empty) {
                    cachedMeasurer = U1.N_2(fontFamilyResolver, density, layoutDirection)
                    g.h0(cachedMeasurer)
                }
                val textMeasurer = cachedMeasurer as U1.N_2
                g.W(-1633490746)
                val heightInvalid = g.f(textStyle) or g.f(textMeasurer)
                // The measured height is cached and recomputed only when the style or the measurer
                // changes.
                var cachedHeight = g.L()
                if (heightInvalid || cachedHeight === empty) {
                    cachedHeight = U0.f_2.q(Ak.f_2(textMeasurer, text, textStyle, 12))
                    g.h0(cachedHeight)
                }
                val textHeight = cachedHeight as R0_2
                g.p(false)
                // The icon size follows the measured text height, so the icon scales with the font
                // size.
                val iconSize = (g.j(densityLocal) as f2.c_2).E((textHeight.value as Number).toInt())
                val iconModifier = I_2.w(
                    G0.j_2.u(companion, 0.0f, getDimenDp(g, R.dimen.zuia_text_cell_vertical_padding), 0.0f, 0.0f, 13),
                    "AiDisclaimerIconTestTag"
                )
                g.W(5004770)
                val sizeInvalid = g.c(iconSize)
                var cachedSizeBlock = g.L()
                // The size block is rebuilt only when iconSize changes.
                if (sizeInvalid || cachedSizeBlock === empty) {
                    cachedSizeBlock = dk.a_2(iconSize)
                    g.h0(cachedSizeBlock)
                }
                val sizeBlock = cachedSizeBlock as og.c_2
                g.p(false)
                val sizedIcon = x_2.k(iconModifier, sizeBlock)
                s_2.b(
                    T6.b.i0(R.drawable.zuia_ic_ai_disclaimer, g, 0),
                    null,
                    sizedIcon,
                    null,
                    null,
                    0.0f,
                    r1.l_2(iconColor, 5),
                    g,
                    48,
                    56
                )
                val textModifier = s_2.m(companion)
                val startPadding = getDimenDp(g, R.dimen.zuia_ai_disclaimer_icon_spacing)
                val endPadding = getDimenDp(g, R.dimen.zuia_text_cell_horizontal_padding)
                t1_2.b(
                    text,
                    I_2.w(
                        G0.j_2.t(textModifier, startPadding, getDimenDp(g, R.dimen.zuia_text_cell_vertical_padding), endPadding, getDimenDp(g, R.dimen.zuia_text_cell_vertical_padding)),
                        "AiDisclaimerTextTestTag"
                    ),
                    textColor,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    bk.e_2.c(textStyle),
                    g,
                    (textDirty shl 6) and 0x380,
                    0,
                    131064
                )
                g.p(true)
            }
            val scope = g.r()
            if (scope != null) {
                scope.d = dk.b(textColor, iconColor, resolvedModifier, text, textStyle, changed)
            }
        }

        @JvmStatic
        fun isUniformCornerRadii(radii: q1.c_2): Boolean {
            // This is true only when the upper and lower 32 bits of e match and e, f, g and h are
            // all equal. The comparison is on raw bits, so 0.0f and -0.0f count as different.
            val cornerRadiusBits = ((radii.e ushr 32) and 0xFFFFFFFFL)
            return cornerRadiusBits == (radii.e and 0xFFFFFFFFL) &&
                radii.e == radii.f &&
                radii.f == radii.g &&
                radii.g == radii.h
        }

        @JvmStatic
        fun appendPathNodes(nodes: Array<y2.c_2>, path: Path) {
            // Current point, last control point and start of the current sub-path
            val currentSegment = FloatArray(6)

            var lastCommand = 'm'
            for (node in nodes) {
                val command = node.a
                val args = node.b
                var currentX = currentSegment[0]
                var currentY = currentSegment[1]
                var ctrlPointX = currentSegment[2]
                var ctrlPointY = currentSegment[3]
                var currentSegmentStartX = currentSegment[4]
                var currentSegmentStartY = currentSegment[5]
                // This is the number of args one repetition of the command consumes. A node with 4
                // args for 'L' draws two line segments.
                val incr = when (command) {
                    'A', 'a' -> 7
                    'C', 'c' -> 6
                    'H', 'V', 'h', 'v' -> 1
                    'Q', 'S', 'q', 's' -> 4
                    'Z', 'z' -> {
                        // Closing moves the current point back to the start of the sub-path, so a
                        // following relative command is measured from there.
                        path.close()
                        path.moveTo(currentSegmentStartX, currentSegmentStartY)
                        currentX = currentSegmentStartX
                        ctrlPointX = currentX
                        currentY = currentSegmentStartY
                        ctrlPointY = currentY
                        2
                    }
                    else -> 2
                }
                var k = 0
                while (k < args.size) {
                    when (command) {
                        'A' -> {
                            // The args are, in order: rx, ry, x-axis rotation, large-arc flag,
                            // sweep flag, end x and end y. A flag counts as set when it is
                            // non-zero.
                            y2.c_2.a(
                                path, currentX, currentY, args[k + 5], args[k + 6],
                                args[k], args[k + 1], args[k + 2],
                                args[k + 3] != 0.0f, args[k + 4] != 0.0f
                            )
                            currentX = args[k + 5]
                            currentY = args[k + 6]
                            // After an arc, the control point collapses onto the end point.
                            ctrlPointX = currentX
                            ctrlPointY = currentY
                        }
                        'C' -> {
                            path.cubicTo(
                                args[k], args[k + 1],
                                args[k + 2], args[k + 3],
                                args[k + 4], args[k + 5]
                            )
                            currentX = args[k + 4]
                            currentY = args[k + 5]
                            ctrlPointX = args[k + 2]
                            ctrlPointY = args[k + 3]
                        }
                        'H' -> {
                            // Horizontal and vertical lines leave the control point unchanged.
                            path.lineTo(args[k], currentY)
                            currentX = args[k]
                        }
                        'Q' -> {
                            path.quadTo(args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = args[k]
                            ctrlPointY = args[k + 1]
                            currentX = args[k + 2]
                            currentY = args[k + 3]
                        }
                        'V' -> {
                            path.lineTo(currentX, args[k])
                            currentY = args[k]
                        }
                        'a' -> {
                            y2.c_2.a(
                                path, currentX, currentY,
                                args[k + 5] + currentX, args[k + 6] + currentY,
                                args[k], args[k + 1], args[k + 2],
                                args[k + 3] != 0.0f, args[k + 4] != 0.0f
                            )
                            currentX += args[k + 5]
                            currentY += args[k + 6]
                            ctrlPointX = currentX
                            ctrlPointY = currentY
                        }
                        'c' -> {
                            path.rCubicTo(
                                args[k], args[k + 1],
                                args[k + 2], args[k + 3],
                                args[k + 4], args[k + 5]
                            )
                            // The absolute control point must be computed from the current point
                            // before that point moves; reordering these lines would shift the
                            // control point.
                            ctrlPointX = args[k + 2] + currentX
                            ctrlPointY = args[k + 3] + currentY
                            currentX += args[k + 4]
                            currentY += args[k + 5]
                        }
                        'h' -> {
                            path.rLineTo(args[k], 0.0f)
                            currentX += args[k]
                        }
                        'q' -> {
                            path.rQuadTo(args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = args[k] + currentX
                            ctrlPointY = args[k + 1] + currentY
                            currentX += args[k + 2]
                            currentY += args[k + 3]
                        }
                        'v' -> {
                            path.rLineTo(0.0f, args[k])
                            currentY += args[k]
                        }
                        'L' -> {
                            path.lineTo(args[k], args[k + 1])
                            currentX = args[k]
                            currentY = args[k + 1]
                        }
                        'M' -> {
                            currentX = args[k]
                            currentY = args[k + 1]
                            // Only the first coordinate pair of a move starts a new sub-path. Any
                            // further pairs in the same node are drawn as lines.
                            if (k > 0) {
                                path.lineTo(currentX, currentY)
                            } else {
                                path.moveTo(currentX, currentY)
                                currentSegmentStartX = currentX
                                currentSegmentStartY = currentY
                            }
                        }
                        'S' -> {
                            // After a cubic command, the first control point is the previous
                            // second control point reflected about the current point. A current
                            // point of (10,10) and a last control point of (6,8) give (14,12).
                            // After any other command it is the current point itself. currentX and
                            // currentY hold this point only until they are reassigned below.
                            if (lastCommand == 'c' || lastCommand == 's' ||
                                lastCommand == 'C' || lastCommand == 'S'
                            ) {
                                currentX = currentX * 2.0f - ctrlPointX
                                currentY = currentY * 2.0f - ctrlPointY
                            }
                            path.cubicTo(
                                currentX, currentY,
                                args[k], args[k + 1],
                                args[k + 2], args[k + 3]
                            )
                            ctrlPointX = args[k]
                            ctrlPointY = args[k + 1]
                            currentX = args[k + 2]
                            currentY = args[k + 3]
                        }
                        'T' -> {
                            // The same reflection applies here, but only after a quadratic
                            // command.
                            if (lastCommand == 'q' || lastCommand == 't' ||
                                lastCommand == 'Q' || lastCommand == 'T'
                            ) {
                                currentX = currentX * 2.0f - ctrlPointX
                                currentY = currentY * 2.0f - ctrlPointY
                            }
                            path.quadTo(currentX, currentY, args[k], args[k + 1])
                            ctrlPointX = currentX
                            ctrlPointY = currentY
                            currentX = args[k]
                            currentY = args[k + 1]
                        }
                        'l' -> {
                            path.rLineTo(args[k], args[k + 1])
                            currentX += args[k]
                            currentY += args[k + 1]
                        }
                        'm' -> {
                            currentX += args[k]
                            currentY += args[k + 1]
                            if (k > 0) {
                                path.rLineTo(args[k], args[k + 1])
                            } else {
                                path.rMoveTo(args[k], args[k + 1])
                                currentSegmentStartX = currentX
                                currentSegmentStartY = currentY
                            }
                        }
                        's' -> {
                            var reflectedX = 0.0f
                            var reflectedY = 0.0f
                            // In the relative form the reflected point is an offset from the
                            // current point: (10,10) and (6,8) give (4,2). The offset stays (0,0)
                            // after other commands.
                            if (lastCommand == 'c' || lastCommand == 's' ||
                                lastCommand == 'C' || lastCommand == 'S'
                            ) {
                                reflectedX = currentX - ctrlPointX
                                reflectedY = currentY - ctrlPointY
                            }
                            path.rCubicTo(
                                reflectedX, reflectedY,
                                args[k], args[k + 1],
                                args[k + 2], args[k + 3]
                            )
                            ctrlPointX = args[k] + currentX
                            ctrlPointY = args[k + 1] + currentY
                            currentX += args[k + 2]
                            currentY += args[k + 3]
                        }
                        't' -> {
                            var reflectedX = 0.0f
                            var reflectedY = 0.0f
                            if (lastCommand == 'q' || lastCommand == 't' ||
                                lastCommand == 'Q' || lastCommand == 'T'
                            ) {
                                reflectedX = currentX - ctrlPointX
                                reflectedY = currentY - ctrlPointY
                            }
                            path.rQuadTo(reflectedX, reflectedY, args[k], args[k + 1])
                            ctrlPointX = reflectedX + currentX
                            ctrlPointY = reflectedY + currentY
                            currentX += args[k]
                            currentY += args[k + 1]
                        }
                    }
                    k += incr
                    // This is updated on every repetition, so repeated segments inside one node
                    // chain their reflections.
                    lastCommand = command
                }
                currentSegment[0] = currentX
                currentSegment[1] = currentY
                currentSegment[2] = ctrlPointX
                currentSegment[3] = ctrlPointY
                currentSegment[4] = currentSegmentStartX
                currentSegment[5] = currentSegmentStartY
                lastCommand = node.a
            }
        }

        @JvmStatic
        fun parsePathData(pathData: String): Array<y2.c_2> {
            val list = ArrayList<y2.c_2>()
            var start = 0
            var end = 1

            while (end < pathData.length) {
                end = nextStart(pathData, end)
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    val args: FloatArray = if (s[0] != 'z' && s[0] != 'Z') {
                        try {
                            // s.length is an upper bound on how many numbers the segment can hold,
                            // so results never overflows. It is trimmed to count afterwards.
                            val results = FloatArray(s.length)
                            var count = 0
                            var startPosition = 1
                            // For "M10-5.5.5" the args are 10, -5.5 and 0.5. A '-' that does not
                            // follow an exponent starts a new number, and so does a second '.'.
                            // "1e-5" stays one number because its '-' follows 'e'.
                            while (startPosition < s.length) {
                                var afterExponent = false
                                var seenDot = false
                                var endOfNumber = false
                                // The number ends where the next one starts ('-' or a second '.')
                                var nextStartsHere = false

                                var currentIndex = startPosition
                                while (currentIndex < s.length) {
                                    val currentChar = s[currentIndex]
                                    if (currentChar == ' ') {
                                        afterExponent = false
                                        endOfNumber = true
                                    } else if (currentChar == 'E' || currentChar == 'e') {
                                        afterExponent = true
                                    } else {
                                        when (currentChar) {
                                            ',' -> {
                                                afterExponent = false
                                                endOfNumber = true
                                            }
                                            '-' -> {
                                                if (currentIndex != startPosition && !afterExponent) {
                                                    endOfNumber = true
                                                    nextStartsHere = true
                                                }
                                                afterExponent = false
                                            }
                                            '.' -> {
                                                if (!seenDot) {
                                                    seenDot = true
                                                } else {
                                                    endOfNumber = true
                                                    nextStartsHere = true
                                                }
                                                afterExponent = false
                                            }
                                            else -> afterExponent = false
                                        }
                                    }
                                    if (endOfNumber) break
                                    currentIndex++
                                }

                                // Consecutive separators, such as ", ", give an empty span and add
                                // no value.
                                if (startPosition < currentIndex) {
                                    results[count] = s.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }

                                // When the terminator begins the next number ('-' or '.'),
                                // scanning resumes on that character instead of skipping it.
                                startPosition = if (nextStartsHere) currentIndex else currentIndex + 1
                            }
                            resizeFloatArray(results, count)
                        } catch (e: NumberFormatException) {
                            // The message carries the segment that failed, for example one command
                            // letter with its numbers.
                            throw RuntimeException("error in parsing \"$s\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    list.add(y2.c_2(s[0], args))
                }
                start = end
                end++
            }

            // The loop leaves out a one-character command at the very end, such as a closing "z",
            // so it is added here with no args. "M0 0z" gives the nodes M[0, 0] and z[].
            if (end - start == 1 && start < pathData.length) {
                list.add(y2.c_2(pathData[start], FloatArray(0)))
            }

            return list.toTypedArray()
        }

        private fun nextStart(s: String, end: Int): Int {
            var current = end
            while (current < s.length) {
                val c = s[current]
                // A character starts a new command when it is a letter from 'A' to 'Z' or 'a' to
                // 'z', except 'e' and 'E', which belong to exponents. (c - 'A') * (c - 'Z') <= 0
                // holds exactly for characters from 'A' through 'Z'. The function returns s.length
                // when no further command follows.
                if ((((c - 'A') * (c - 'Z')) <= 0 || ((c - 'a') * (c - 'z')) <= 0) && c != 'e' && c != 'E') {
                    return current
                }
                current++
            }
            return current
        }

        @JvmStatic
        fun parseSvgPath(pathData: String): Path {
            val path = Path()
            val nodes = parsePathData(pathData)
            try {
                appendPathNodes(nodes, path)
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $pathData", e)
            }
            return path
        }

        @Throws(IOException::class)
        @JvmStatic
        fun decodeSampledBitmap(imageData: ByteArray, length: Int, maxDimen: Int): Bitmap {
            val options: BitmapFactory.Options?
            if (maxDimen != -1) {
                options = BitmapFactory.Options().apply {
                    // The first pass reads only the image size and allocates no pixels.
                    inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(imageData, 0, length, this)
                    var largerSide = max(outWidth, outHeight)
                    inJustDecodeBounds = false
                    inSampleSize = 1
                    // The larger side is halved until it is at most maxDimen. 4000x3000 with
                    // maxDimen 1000 goes 4000, 2000, 1000, giving inSampleSize 4.
                    while (largerSide > maxDimen) {
                        inSampleSize *= 2
                        largerSide /= 2
                    }
                }
            } else {
                options = null
            }

            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, length, options)
            options?.inSampleSize = 1
            if (bitmap == null) {
                throw E_2.a(
                    IllegalStateException(),
                    "Could not decode image data"
                )
            }

            // The orientation is read from imageData through a stream that use closes afterwards.
            val exif = ByteArrayInputStream(imageData).use { stream ->
                d3.h_2(stream)
            }

            val orientation = exif.l()

            // The value from l() is used directly as a rotation in degrees. A value of 0 returns
            // the decoded bitmap unchanged.
            if (orientation != 0) {
                val matrix = Matrix().apply { postRotate(orientation.toFloat()) }
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            }

            return bitmap
        }

        @JvmStatic
        fun copyPathNodes(sourceArray: Array<y2.c_2>): Array<y2.c_2> {
            return Array(sourceArray.size) { i -> y2.c_2(sourceArray[i]) }
        }

        @JvmStatic
        fun resizeFloatArray(source: FloatArray, newLength: Int): FloatArray {
            // A negative length is rejected.
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val oldLength = source.size
            if (oldLength < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            // The array is truncated or zero-padded. [1, 2, 3] resized to 5 gives [1, 2, 3, 0, 0],
            // and resized to 2 gives [1, 2].
            val smallerLength = min(newLength, oldLength)
            val newArray = FloatArray(newLength)
            System.arraycopy(source, 0, newArray, 0, smallerLength)
            return newArray
        }

        @JvmStatic
        fun toCornerRadii(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            radius: Long
        ): q1.c_2 {
            // radius holds two float bit patterns, one in the high 32 bits and one in the low 32
            // bits. They are unpacked here and repacked unchanged.
            val radiusX = java.lang.Float.intBitsToFloat((radius shr 32).toInt())
            val radiusY = java.lang.Float.intBitsToFloat((radius and 0xFFFFFFFFL).toInt())
            val uniformRadius = (java.lang.Float.floatToRawIntBits(radiusX).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(radiusY).toLong() and 0xFFFFFFFFL)

            // All four corners get the same packed value.
            return q1.c_2(
                left, top, right, bottom,
                uniformRadius, uniformRadius, uniformRadius, uniformRadius
            )
        }

        @JvmStatic
        fun createFileCache(namespace: String, context: Context, storage: Rj.e_2?, suffix: String?): Rj.b {
            // Rj.c_2 storage ignores suffix. Any storage type other than Rj.c_2 or Rj.d_2 throws.
            if (storage is Rj.c_2) {
                return Sj.a_2(namespace, context)
            }
            if (storage !is Rj.d_2) {
                throw A9.b(16)
            }

            // Namespace "img" with suffix "v2" gives fileName "img.v2", main file <cacheDir>/img
            // and journal <cacheDir>/img.v2. With a null suffix, both paths are the same.
            val suffixPart = if (suffix == null) "" else ".$suffix"
            val fileName = namespace + suffixPart
            val mainCache = getNamespaceCacheFile(context, namespace)
            val journalCache = getNamespaceCacheFile(context, namespace + suffixPart)
            val limit = storage.a

            return Sj.b(fileName, mainCache, journalCache, limit, io.sentry.hints.j_2(10))
        }

        @JvmStatic
        fun getNamespaceCacheFile(context: Context, namespace: String): File =
            File("${context.cacheDir.path}/$namespace")

        @JvmStatic
        fun getDynamicRangeCompat(cameraMetadata: r_2): o5.h_2 {
            val sdkInt = Build.VERSION.SDK_INT
            var result: o5.h_2? = null
            // The profiles key exists only from API 33. Below that, or when the camera reports no
            // profiles, the B.f_2.a default is returned.
            if (sdkInt >= 33) {
                val key = CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                val profiles = (cameraMetadata as J_2).c(key) as DynamicRangeProfiles?

                if (profiles != null) {
                    if (sdkInt < 33) {
                        val s = "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. " +
                            "is not supported on API $sdkInt (requires API 33)"
                        throw IllegalStateException(s)
                    }
                    result = o5.h_2(1, B.e_2(profiles))
                }
            }

            return result ?: B.f_2.a
        }

        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean {
            // Returns false for the HTTP/1.1 hop-by-hop headers, compared case-insensitively. Null
            // and any other name return true.
            return !"Connection".equals(header, ignoreCase = true) &&
                !"Keep-Alive".equals(header, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(header, ignoreCase = true) &&
                !"Proxy-Authorization".equals(header, ignoreCase = true) &&
                !"TE".equals(header, ignoreCase = true) &&
                !"Trailers".equals(header, ignoreCase = true) &&
                !"Transfer-Encoding".equals(header, ignoreCase = true) &&
                !"Upgrade".equals(header, ignoreCase = true)
        }
    }

    abstract fun onResult(mediaPlayer: qh.f_2, width: Int, height: Int)
    abstract fun onFailure(videoPlayer: qh.f_2, exception: Exception)
    abstract fun onMessage(mediaPlayer: O_2, mediaEvent: String)
    abstract fun getBounds(): Rect
    abstract fun onPlaybackState(oldState: O_2, newState: H_2)

    /**
     * These callbacks are optional and do nothing by default, so subclasses override only the ones
     * they need.
     */
    open fun onError(videoPlayer: O_2?, errorType: Int, errorMessage: String?) {
    }

    open fun onCompleted(mediaPlayer: O_2?, reason: th.k_2?) {
    }
}
