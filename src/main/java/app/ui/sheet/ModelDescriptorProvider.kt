/*
 * Acts as a zero-argument function whose result is picked by the integer index fixed at
 * construction: mostly serializers for the nested list and enum types of the pinglet models, plus
 * a few plain values. Nothing is cached, so each invoke builds a new serializer, Date, UUID string
 * or compiled Pattern. The secondary constructor ignores its arguments and fixes the index at 8.
 */
package app.ui.sheet

import binding.BindingOwner
import binding.BindingTarget

import com.microblink.blinkid.core.ping.pinglets.BrowserDeviceInfo
import com.microblink.blinkid.core.ping.pinglets.CameraHardwareInfo
import com.microblink.blinkid.core.ping.pinglets.CameraInputInfo
import com.microblink.blinkid.core.ping.pinglets.CameraPermission
import com.microblink.blinkid.core.ping.pinglets.Log
import com.microblink.blinkid.core.ping.pinglets.ScanningConditions

import java.util.Date
import java.util.UUID
import java.util.regex.Pattern

import logging.LogTags

import placeholders.EmptyHolder

import results.EmptyResult

import serial.CollectionSerializer
import serial.EnumSerializers
import serial.ObjectArraySerializer
import serial.TextSerializer

import state.StateDefaults

/**
 * JvmField exposes index to Java callers as a plain field, with no getter.
 */
class ModelDescriptorProvider(@JvmField val index: Int) : () -> Any? {

    /**
     * Neither owner nor target is stored, so invoke on an instance built this way returns
     * EmptyHolder.EMPTY.
     */
    constructor(owner: BindingOwner, target: BindingTarget) : this(8)

    /**
     * No index appears in both the if checks and the when, so the order of the checks does not
     * change any result.
     */
    override fun invoke(): Any? {
        val i = index
        // Index 9 wraps the form-factor item serializer in a collection serializer, while index 10
        // builds that enum's serializer from explicit names.
        if (i == 9) {
            return CollectionSerializer(BrowserDeviceInfo.DerivedDeviceInfoFormFactorsItem.serializer(), 0)
        }
        // Indexes 16 and 19 both serve CameraHardwareInfo.CameraFacing: 16 asks the type for its
        // serializer, and 19 builds one from names.
        if (i == 16) {
            return CameraHardwareInfo.CameraFacing.serializer()
        }
        if (i == 17) {
            return CameraHardwareInfo.Focus.serializer()
        }
        if (i == 21) {
            return CameraInputInfo.CameraFacing.serializer()
        }
        if (i == 23) {
            return CameraPermission.EventType.serializer()
        }
        if (i == 25) {
            return com.microblink.blinkid.core.ping.pinglets.Error.ErrorType.serializer()
        }
        if (i == 27) {
            return Log.LogLevel.serializer()
        }
        // Indexes 4 and 5 give the current time and a fresh random UUID string, so repeated calls
        // return different values.
        if (i == 4) {
            return Date()
        }
        if (i == 5) {
            return UUID.randomUUID().toString()
        }
        // Every index from 0 to 28 has its own branch, so only indexes such as -1 or 29 reach else
        // and get the update-type serializer.
        return when (i) {
            // Indexes 0, 1 and 7 all return EmptyResult, and the tag they read is not part of the
            // result.
            0 -> {
                val tag = LogTags.DEFAULT_TAG
                EmptyResult
            }
            1 -> {
                val tag = LogTags.DEFAULT_TAG
                EmptyResult
            }
            // Index 2 always returns null, so callers of this index must handle a null result.
            2 -> {
                val factory = StateDefaults.factory
                null
            }
            3 -> ObjectArraySerializer(String::class, TextSerializer)
            // Matches a single hyphen, slash or space, so splitting "a-b/c d" with it gives a, b,
            // c and d.
            6 -> Pattern.compile("[-/ ]")
            7 -> {
                val tag = LogTags.DEFAULT_TAG
                EmptyResult
            }
            8 -> EmptyHolder.EMPTY
            // The name array and the null annotation array each hold seven entries, one per
            // constant, in the same order.
            10 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.BrowserDeviceInfo.DerivedDeviceInfoFormFactorsItem", BrowserDeviceInfo.DerivedDeviceInfoFormFactorsItem.values(), arrayOf("Desktop", "Automotive", "Mobile", "Tablet", "XR", "EInk", "Watch"), arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null))
            11 -> CollectionSerializer(BrowserDeviceInfo.BrandsItem.serializer(), 0)
            12 -> CollectionSerializer(BrowserDeviceInfo.UserAgentDataFormFactorsItem.serializer(), 0)
            13 -> CollectionSerializer(BrowserDeviceInfo.FullVersionListItem.serializer(), 0)
            14 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.BrowserDeviceInfo.UserAgentDataFormFactorsItem", BrowserDeviceInfo.UserAgentDataFormFactorsItem.values(), arrayOf("Desktop", "Automotive", "Mobile", "Tablet", "XR", "EInk", "Watch"), arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null))
            15 -> CollectionSerializer(CameraHardwareInfo.AvailableCamerasItem.serializer(), 0)
            18 -> CollectionSerializer(CameraHardwareInfo.AvailableResolutionsItem.serializer(), 0)
            19 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.CameraHardwareInfo.CameraFacing", CameraHardwareInfo.CameraFacing.values(), arrayOf("Front", "Back", "Unknown"), arrayOf<Array<Annotation>?>(null, null, null))
            20 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.CameraHardwareInfo.Focus", CameraHardwareInfo.Focus.values(), arrayOf("Auto", "Fixed"), arrayOf<Array<Annotation>?>(null, null))
            22 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.CameraInputInfo.CameraFacing", CameraInputInfo.CameraFacing.values(), arrayOf("Front", "Back", "Unknown"), arrayOf<Array<Annotation>?>(null, null, null))
            24 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.CameraPermission.EventType", CameraPermission.EventType.values(), arrayOf("CameraPermissionCheck", "CameraPermissionRequest", "CameraPermissionUserResponse"), arrayOf<Array<Annotation>?>(null, null, null))
            26 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.Error.ErrorType", com.microblink.blinkid.core.ping.pinglets.Error.ErrorType.values(), arrayOf("NonFatal", "Crash"), arrayOf<Array<Annotation>?>(null, null))
            28 -> EnumSerializers.createAnnotated("com.microblink.blinkid.core.ping.pinglets.Log.LogLevel", Log.LogLevel.values(), arrayOf("Info", "Warning"), arrayOf<Array<Annotation>?>(null, null))
            else -> ScanningConditions.UpdateType.serializer()
        }
    }
}
