/*
 * Gathers many small single-method behaviours into one class, with an integer type that selects
 * the variant for the few methods that read it. resolve() returns a typed flag value chosen by
 * type, and the event and handler name methods choose between two dismiss names. The drawable,
 * hashing, bitmap, error, list-check, registry and number-parsing methods behave the same for
 * every type. The companion object holds shared instances for types 18 to 26 and a lazily created
 * instance of type 28.
 */
package app.flags

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.core.FlagRegistry
import app.core.MessageSource
import callbacks.ErrorCallback
import com.google.android.gms.internal.measurement.O1_2
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.measurement.R1_2
import com.google.android.gms.internal.measurement.V1_2
import com.google.android.gms.internal.measurement.X1_2
import com.google.android.gms.internal.measurement.g1_2
import com.google.android.gms.internal.measurement.i1_2
import com.google.android.gms.internal.measurement.t1_2
import com.google.android.gms.internal.measurement.u1_2
import com.google.android.gms.internal.measurement.v1_2
import com.google.android.gms.internal.measurement.y8_2
import com.google.android.material.datepicker.b
import com.google.android.material.datepicker.d_2
import com.google.gson.B_2
import errors.UnhandledErrorException
import events.NativeEvent
import factories.InstanceFactory
import failures.CodedException
import hashing.DigestHasher
import ids.Identifiable
import imaging.DrawableProvider
import json.InvalidJsonException
import json.JsonTokenReader
import media.DrawableSource
import media.MediaSource
import media.NotificationLogger
import plugins.GlobalErrorHandler
import resources.ResourceReleaser
import shared.SharedRegistry
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class FlagSupplier(@JvmField val type: Int) : DrawableProvider, B_2, ErrorCallback, ResourceReleaser, NativeEvent, d_2, MessageSource, InstanceFactory, Identifiable {

	/**
	 * Returns a new Drawable built from the source's ConstantState, so the caller can change it
	 * without touching the source's drawable; it returns null for a non-DrawableSource, a missing
	 * drawable or a missing constant state.
	 */
	override fun provideDrawable(item: MediaSource): Drawable? {
		val drawableItem: DrawableSource? = item as? DrawableSource
		if (drawableItem != null) {
			// A DrawableSource that is not also a NotificationLogger makes this cast throw.
			val secondaryDrawable: Drawable? = (drawableItem as NotificationLogger).drawable
			if (secondaryDrawable != null) {
				val constantState: Drawable.ConstantState? = secondaryDrawable.constantState
				if (constantState != null) {
					val drawable = constantState.newDrawable()
					return drawable
				}
			}
		}
		return null
	}

	override fun supports(item: MediaSource): Boolean {
      return item is DrawableSource
    }

	override fun create(): Any? {
		try {
			// Each call wraps its own new MessageDigest, and a missing SHA-256 algorithm surfaces
			// as an unchecked RuntimeException.
			return DigestHasher(MessageDigest.getInstance("SHA-256"))
		} catch (e: NoSuchAlgorithmException) {
			throw RuntimeException(e)
		}
	}

	/**
	 * A non-Bitmap argument makes the cast throw, and a recycled bitmap must not be drawn again.
	 */
	override fun release(o: Any?) {
		(o as Bitmap).recycle()
	}

	override fun accept(t: Any?) {
		GlobalErrorHandler.onError(UnhandledErrorException(t as Throwable?))
	}

	/**
	 * Returns false at the first non-null element whose e(value) is false and true otherwise; null
	 * elements are skipped, so an empty or all-null list gives true.
	 */
	override fun d(array: ArrayList<*>, value: Long): Boolean {
		for (calendarConstraint in array as List<b?>) {
			if (calendarConstraint == null || calendarConstraint.e(value)) continue
			return false
		}
		return true
	}

	fun sharedRegistry(): SharedRegistry {
		val current = SharedRegistry.instance
		// Only when the unlocked read finds nothing does the method lock and check again, so
		// threads racing here all get the same instance.
		if (current == null) {
			// Double-checked creation of the shared instance.
			val created = synchronized(SharedRegistry::class.java) {
				SharedRegistry.instance ?: SharedRegistry().also { SharedRegistry.instance = it }
			}
			return created
		}
		return current
	}

	// Parses the next token as Int, then Long, then Double.
	override fun a(reader: JsonTokenReader): Number {
		// For example, "42" yields Int 42; "3000000000" overflows Int, so toLong returns it as a
		// Long; "1.5" fails both integer parses and becomes the Double 1.5.
		val s = reader.nextString()
		return try {
			s?.toInt()!!
		} catch (_: NumberFormatException) {
			try {
				s?.toLong()!!
			} catch (_: NumberFormatException) {
				try {
					val d = s?.toDouble()

					// "NaN" and "Infinity" parse as doubles and reach this check, which lets them
					// through only when strictnessMode is 1.
					if(d?.isInfinite()==true|| d?.isNaN()==true){
						if(reader.strictnessMode!=1){
							throw InvalidJsonException("JSON forbids NaN and infinities: " + d + "; at path " + reader.getPath())
						}
					}

					d!!
				} catch (e: NumberFormatException) {
					// Text that fits none of the three forms, such as "abc", ends as a
					// CodedException with code 21 that keeps the NumberFormatException as its
					// cause.
					throw CodedException(
						21,
						y8_2.d(
							reader,
							y8_2.i(
								"Cannot parse ",
								s,
								"; at path "
							)
						),
						e
					)
				}
			}
		}
	}

	companion object {
		@JvmField val uploadRetryWait: FlagSupplier = FlagSupplier(18)
		@JvmField val sgtmRetryMaxWait: FlagSupplier = FlagSupplier(19)
		@JvmField val uploadInterval: FlagSupplier = FlagSupplier(20)
		@JvmField val currencyTrackedLimit: FlagSupplier = FlagSupplier(21)
		@JvmField val paramValueLengthLimit: FlagSupplier = FlagSupplier(22)
		@JvmField val attributionEventParams: FlagSupplier = FlagSupplier(23)
		@JvmField val bundleSizeLimit: FlagSupplier = FlagSupplier(24)
		@JvmField val attributionServiceEnabled: FlagSupplier = FlagSupplier(25)
		@JvmField val defaultFlag: FlagSupplier = FlagSupplier(26)


		@JvmField var sInstance: FlagSupplier? = null

		@JvmStatic
		fun getInstance(): FlagSupplier {
			// Created on the first call without any lock, unlike sharedRegistry, and reused after
			// that.
			if (sInstance == null) sInstance = FlagSupplier(28)
			return sInstance!!
		}
	}

	// Reads the measurement flag selected by the type.
	override fun resolve(): Any? {
		// Types 18 and 23 give a String, 19 and 20 give a Long, 21, 22 and 24 give an Int, and 25
		// gives a Boolean; every other type, 26 and 28 included, gives a Boolean from the final
		// branch.
		return when (type) {

			18 -> {
				val registered = FlagRegistry.all
				val flags = t1_2.y.x.x as u1_2

				v1_2.b.get() as String
			}

			19 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				i1_2.a.f(21_600_000L, "measurement.sgtm.upload.retry_max_wait", 52).get() as Long
			}

			20 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				i1_2.a.f(3_600_000L, "measurement.upload.interval", 65).get() as Long
			}

			// toInt keeps only the low 32 bits if the Long exceeds the Int range.
			21 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				(i1_2.a.f(4L, "measurement.lifetimevalue.max_currency_tracked", 17).get() as Long)
					.toInt()
			}

			22 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				(i1_2.a.f(500L, "measurement.upload.max_event_parameter_value_length", 19).get() as Long)
					.toInt()
			}

			23 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				i1_2.a.h("measurement.rb.attribution.event_params", 13, "value|currency").get() as String
			}

			24 -> {
				val registered = FlagRegistry.all
				val flags = g1_2.y.get()

				(i1_2.a.f(65536L, "measurement.upload.max_bundle_size", 66).get() as Long).toInt()
			}

			25 -> {
				val registered = FlagRegistry.all
				val flags = V1_2.y.get()

				X1_2.a.b(6, "measurement.rb.attribution.service", true).get() as Boolean
			}

			else -> {
				val flags = O1_2.y.x.x as Q1_2

				R1_2.a.get() as Boolean
			}
		}
	}

	override fun getId(): Int {
		return 2
	}

	/**
	 * Only type 5 selects the plain names, and getHandlerName follows the same rule; no preset in
	 * the companion is type 5, so every preset reports the prevented variant.
	 */
	override fun getEventName(): String {
		return when (type) {
			5 -> "topNativeDismiss"
			else -> "topNativeDismissPrevented"
		}
	}

	override fun getHandlerName(): String {
		return when (type) {
			5 -> "onNativeDismiss"
			else -> "onNativeDismissPrevented"
		}
	}
}
