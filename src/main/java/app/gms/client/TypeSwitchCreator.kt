/*
 * Rebuilds thirty parcelable value types from Android Parcels, and the integer kind fixed at
 * construction picks which one. Most kinds read a self-describing block. A header gives an end
 * position, then a loop reads one int per field, switches on its low 16 bits as a field id, and
 * reads or skips that field's payload until the end is reached. The object is then built from the
 * collected locals. Other kinds read a fixed sequence of raw values, or parse one string into a
 * value. The companion's writeFields emits a ServiceRequest in the same field-id layout that kind
 * 1 reads back.
 */
package app.gms.client

import android.accounts.Account
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import app.miraren.core.utility.BundleUtils
import app.miraren.core.utility.NotificationLogger
import blob.BlobWrapper
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fido.common.Transport
import fido.AlgorithmIdException
import fido.CodeTypeException
import fido.DefaultTypeException
import fido.KeyTypeException
import fido.ScopeTypeException
import transport.TransportException

// One creator for several parcelable types; [kind] selects the type that is built.
class TypeSwitchCreator(@JvmField val kind: Int) : Parcelable.Creator<Any>{
    /**
     * Gives the typed null-filled array for each kind, cast to Array<Any?> so one signature serves
     * all types. Its kind-to-type mapping must match createFromParcel branch for branch. Any kind
     * outside 0..28, negative ones included, falls to the DefaultType array, just as
     * createFromParcel falls to DefaultType parsing.
     */
    override fun newArray(
        size: Int
    ): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ConfigResult>(size) as Array<Any?>
        1 -> arrayOfNulls<ServiceRequest>(size) as Array<Any?>
        2 -> arrayOfNulls<savedstate.RecordParcel>(size) as Array<Any?>
        3 -> arrayOfNulls<featurestate.FeatureState>(size) as Array<Any?>
        4 -> arrayOfNulls<featurestate.FeatureIds>(size) as Array<Any?>
        5 -> arrayOfNulls<featurestate.FeatureSet>(size) as Array<Any?>
        6 -> arrayOfNulls<config.ConfigMap>(size) as Array<Any?>
        7 -> arrayOfNulls<holder.BundleHolder>(size) as Array<Any?>
        8 -> arrayOfNulls<requests.RequestInfo>(size) as Array<Any?>
        9 -> arrayOfNulls<requests.ResponseInfo>(size) as Array<Any?>
        10 -> arrayOfNulls<Transport>(size) as Array<Any?>
        11 -> arrayOfNulls<fido.AlgorithmId>(size) as Array<Any?>
        12 -> arrayOfNulls<fido.PresenceFlag>(size) as Array<Any?>
        13 -> arrayOfNulls<fido.TimestampValue>(size) as Array<Any?>
        14 -> arrayOfNulls<fido.ToggleValue>(size) as Array<Any?>
        15 -> arrayOfNulls<fido.EnabledValue>(size) as Array<Any?>
        16 -> arrayOfNulls<fido.TextValue>(size) as Array<Any?>
        17 -> arrayOfNulls<fido.KeyPayload>(size) as Array<Any?>
        18 -> arrayOfNulls<fido.ByteArrays>(size) as Array<Any?>
        19 -> arrayOfNulls<fido.ExtendedPayload>(size) as Array<Any?>
        20 -> arrayOfNulls<fido.TransportsHolder>(size) as Array<Any?>
        21 -> arrayOfNulls<fido.TaggedValue>(size) as Array<Any?>
        22 -> arrayOfNulls<fido.TripleValue>(size) as Array<Any?>
        23 -> arrayOfNulls<fido.KeyType>(size) as Array<Any?>
        24 -> arrayOfNulls<fido.QuadValue>(size) as Array<Any?>
        25 -> arrayOfNulls<fido.CodeType>(size) as Array<Any?>
        26 -> arrayOfNulls<fido.NamedValue>(size) as Array<Any?>
        27 -> arrayOfNulls<fido.ScopeType>(size) as Array<Any?>
        28 -> arrayOfNulls<fido.PairValue>(size) as Array<Any?>
        else -> arrayOfNulls<fido.DefaultType>(size) as Array<Any?>
    }
/**
 * Reads from the parcel's current position and returns one object of the type chosen by kind. Each
 * branch consumes exactly its own bytes and leaves the position just past them. The order of reads
 * within a branch is the wire format, so reordering any two reads corrupts every later value.
 */
override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        0 -> {
            // The value returned by readHeader is used directly as the end position of this
            // object's fields, and the loop below compares dataPosition against it.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var parcelConfig:ConfigParcel?=null
            var primaryIds:IntArray?=null
            var secondaryIds:IntArray?=null
            var intValue:Int=0
            var firstFlag:Boolean=false
            var secondFlag:Boolean=false
            // Fields may arrive in any order, and a repeated id simply overwrites the earlier
            // value. Ids with no case here go to skipUnknown, so any id this branch has no case
            // for is still stepped over rather than misread. Fields that never appear keep the
            // initial values declared above.
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                // raw.toChar() keeps only the low 16 bits of the field header int, and those bits
                // are matched as the id. For example, a header whose low bits are 0x0004 is read
                // as the primary int array.
                when(raw.toChar()){
                    '\u0001'-> parcelConfig=(BundleUtils.readParcelable(parcel, raw,(ConfigParcel.CREATOR)))as ConfigParcel?
                    '\u0002'-> firstFlag=(BundleUtils.readBoolean(parcel,raw))
                    '\u0003'-> secondFlag=(BundleUtils.readBoolean(parcel,raw))
                    '\u0004'-> primaryIds=(BundleUtils.readIntArray(parcel, raw))
                    '\u0005'-> intValue=(BundleUtils.readInt(parcel,raw))
                    '\u0006'-> secondaryIds=(BundleUtils.readIntArray(parcel, raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            // The parcel and end are handed to BundleUtils.checkEnd once the loop exits, so any
            // check of where the loop stopped happens before the object is built.
            BundleUtils.checkEnd(parcel,end)
            // Constructor order is not wire order. Both flags (ids 2 and 3) come before primaryIds
            // (id 4), and intValue (id 5) sits between the two int arrays.
            ConfigResult(parcelConfig, firstFlag, secondFlag, primaryIds, intValue, secondaryIds)
        }

        1 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var version = 0
            var minVersion = 0
            var requestFlags = 0
            var packageName: String? = null
            var callback: IBinder? = null
            // When the sender omits a field, scopes and both feature arrays keep the
            // ServiceRequest defaults and extras stays an empty Bundle. A field that is present
            // replaces the default with whatever BundleUtils returns.
            var scopes: Array<Scope>? = ServiceRequest.DEFAULT_SCOPES
            var extras: Bundle? = Bundle()
            var account: Account? = null
            var features: Array<feature.FeatureEntry>? = ServiceRequest.DEFAULT_FEATURES
            var extraFeatures: Array<feature.FeatureEntry>? = ServiceRequest.DEFAULT_FEATURES
            var useAuth: Boolean = false
            var sessionId: Int = 0
            var connectAuto: Boolean = false
            var attributionTag: String? = null
            // The ids read here are 1 through 8 and 10 through 15. There is no case for id 9, so
            // it would be skipped, and writeFields never writes it either.
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> version=(BundleUtils.readInt(parcel,raw))
                    '\u0002'-> minVersion=(BundleUtils.readInt(parcel,raw))
                    '\u0003'-> requestFlags=(BundleUtils.readInt(parcel,raw))
                    '\u0004'-> packageName=(BundleUtils.readString(parcel,raw))
                    '\u0005'-> callback=(BundleUtils.readBinder(parcel,raw))
                    '\u0006'-> scopes=(BundleUtils.readTypedArray(parcel, raw,(Scope.CREATOR)))as Array<Scope>?
                    '\u0007'-> extras=(BundleUtils.readBundle(parcel,raw))
                    '\b'-> account=(BundleUtils.readParcelable(parcel, raw,(Account.CREATOR)))as Account?
                    '\n'-> features=(BundleUtils.readTypedArray(parcel, raw,(feature.FeatureEntry.CREATOR)))as Array<feature.FeatureEntry>?
                    '\u000b'-> extraFeatures=(BundleUtils.readTypedArray(parcel, raw,(feature.FeatureEntry.CREATOR)))as Array<feature.FeatureEntry>?
                    '\u000c'-> useAuth=(BundleUtils.readBoolean(parcel,raw))
                    '\r'-> sessionId=(BundleUtils.readInt(parcel,raw))
                    '\u000e'-> connectAuto=(BundleUtils.readBoolean(parcel,raw))
                    '\u000f'-> attributionTag=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            // Positional arguments follow the reader's local order. This is the inverse of
            // writeFields below, which reads requestFlags from subject.flags.
            ServiceRequest(version, minVersion, requestFlags, packageName, callback, scopes, extras, account, features, extraFeatures, useAuth, sessionId, connectAuto, attributionTag)
        }

        2 -> {
            // The RecordParcel constructor reads its own part of the parcel first, and code is the
            // int that follows it. Reading code before constructing would shift both values.
            val recordParcel = savedstate.RecordParcel(parcel)
            recordParcel.code = parcel.readInt()
            recordParcel
        }

        3 -> {
            val featureState = featurestate.FeatureState()
            featureState.major = parcel.readInt()
            featureState.minor = parcel.readInt()
            // Only an exact 1 counts as true. A 0, a 2 or a -1 all give false. The same rule
            // applies to every int-encoded flag in kinds 3 through 5.
            featureState.enabled = parcel.readInt() == 1
            featureState
        }

        4 -> {
            val featureIds = featurestate.FeatureIds()
            featureIds.major = parcel.readInt()
            featureIds.minor = parcel.readInt()
            featureIds.enabled = parcel.readInt() == 1
            // This count comes before the array. Android's Parcel.readIntArray(IntArray) then
            // reads its own length prefix and requires it to equal the array size, so the stream
            // carries the length twice. With count 0 or below, ids stays unassigned and nothing
            // further is read.
            val count = parcel.readInt()
            if (count > 0) {
                featureIds.ids = IntArray(count)
                parcel.readIntArray(featureIds.ids)
            }
            featureIds
        }

        5 -> {
            val featureSet = featurestate.FeatureSet()
            featureSet.major = parcel.readInt()
            featureSet.minor = parcel.readInt()
            featureSet.idCount = parcel.readInt()
            // This has the same two-length layout as kind 4, done twice in sequence, ids then
            // featureIds. Each stored count is kept on the object even when it is zero or negative
            // and no array is allocated.
            if (featureSet.idCount > 0) {
                featureSet.ids = IntArray(featureSet.idCount)
                parcel.readIntArray(featureSet.ids)
            }
            featureSet.featureCount = parcel.readInt()
            if (featureSet.featureCount > 0) {
                featureSet.featureIds = IntArray(featureSet.featureCount)
                parcel.readIntArray(featureSet.featureIds)
            }
            featureSet.flagA = parcel.readInt() == 1
            featureSet.flagB = parcel.readInt() == 1
            featureSet.flagC = parcel.readInt() == 1
            // readArrayList uses this class loader to resolve any parcelable classes named inside
            // the list. The loader of FeatureIds is used even though the list belongs to a
            // FeatureSet.
            val cl = featurestate.FeatureIds::class.java.classLoader
             featureSet.names =parcel.readArrayList(cl)
            featureSet
        }

        6 -> {
            // Each string read here is asserted non-null, so a null name, key or value ends the
            // read with a NullPointerException.
            val name = parcel.readString()!!
            val size = parcel.readInt()
            // A negative size makes the LinkedHashMap constructor throw IllegalArgumentException,
            // while size 0 gives an empty map. The LinkedHashMap keeps keys in wire order. A
            // repeated key overwrites the earlier value but keeps its first position, so sending 3
            // pairs with one duplicate key yields 2 entries.
            val map = LinkedHashMap<String, String>(size)
            for (i in 0 until size) {
                val key = parcel.readString()!!
                val value = parcel.readString()!!
                map[key] = value
            }
                    config.ConfigMap(name, map)
        }

        7 -> {
            // Only field id 2 is kept. Any other id, including 1, is skipped, and a missing id 2
            // leaves extras null.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var extras:Bundle?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> extras=(BundleUtils.readBundle(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            holder.BundleHolder(extras)
        }

        // RequestInfo and ResponseInfo read themselves through their own parcel constructors. How
        // much data they consume is defined there.
        8 -> requests.RequestInfo(parcel)
        9 -> requests.ResponseInfo(parcel)
        10 -> {
            val s = parcel.readString()
            // The parse method's checked exception is rewrapped as RuntimeException, so a bad
            // string surfaces as an unchecked failure out of createFromParcel. Kinds 11, 23, 27
            // and the default branch follow the same pattern.
            try {
                Transport.fromString(s)
            } catch (e: TransportException) {
                throw RuntimeException(e)
            }
        }

        11 -> {
            val s = parcel.readString()
            try {
                fido.AlgorithmId.parse(s)
            } catch (e: AlgorithmIdException) {
                throw RuntimeException(e)
            }
        }

        12 -> {
            // Kinds 12, 14 and 15 share one layout, a single boolean under id 1 that defaults to
            // false when absent. Only the type constructed differs.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var value:Boolean=false
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> value=(BundleUtils.readBoolean(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.PresenceFlag(value)
        }

        13 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            // The timestamp is a long under id 1 and stays 0L if the field is absent.
            var value:Long=0L
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> value=(BundleUtils.readLong(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.TimestampValue(value)
        }

        14 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var value:Boolean=false
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> value=(BundleUtils.readBoolean(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.ToggleValue(value)
        }

        15 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var value:Boolean=false
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> value=(BundleUtils.readBoolean(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.EnabledValue(value)
        }

        16 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var text:String?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> text=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.TextValue(text)
        }

        17 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var firstBytes:ByteArray?=null
            var secondBytes:ByteArray?=null
            var thirdBytes:ByteArray?=null
            var intValue:Int=0
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> firstBytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0002'-> secondBytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0003'-> thirdBytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0004'-> intValue=(BundleUtils.readInt(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            // Each present byte array is wrapped over its full length, so a 16-byte array becomes
            // a 16-byte blob. Absent arrays reach the constructor as null, not as empty blobs.
            fido.KeyPayload(if(firstBytes==null)null else BlobWrapper.wrap(firstBytes,firstBytes.size), if(secondBytes==null)null else BlobWrapper.wrap(secondBytes,secondBytes.size), if(thirdBytes==null)null else BlobWrapper.wrap(thirdBytes,thirdBytes.size), intValue)
        }

        18 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var byteArrays:Array<ByteArray>?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> byteArrays=(BundleUtils.readByteArrayArray(parcel, raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.ByteArrays(byteArrays)
        }

        19 -> {
            // Ids start at 2 here, so a field with id 1 is skipped like any unknown one. Every
            // local is nullable, including the boxed Double and Int, so absence can be told apart
            // from zero.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var tripleValue:fido.TripleValue?=null
            var quadValue:fido.QuadValue?=null
            var bytes:ByteArray?=null
            var taggedValues:ArrayList<fido.TaggedValue>?=null
            var number:Double?=null
            var transportsHolders:ArrayList<fido.TransportsHolder>?=null
            var valueHolder:fido.ValueHolder?=null
            var integerValue:Int?=null
            var pairValue:fido.PairValue?=null
            var firstText:String?=null
            var namedFlag:fido.NamedFlag?=null
            var secondText:String?=null
            var receiver:ResultReceiver?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> tripleValue=(BundleUtils.readParcelable(parcel, raw,(fido.TripleValue.CREATOR)))as fido.TripleValue?
                    '\u0003'-> quadValue=(BundleUtils.readParcelable(parcel, raw,(fido.QuadValue.CREATOR)))as fido.QuadValue?
                    '\u0004'-> bytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0005'-> taggedValues=(BundleUtils.readTypedList(parcel, raw,(fido.TaggedValue.CREATOR)))
                    '\u0006'-> {
                        // The number field is read by hand. A declared size of 0 means null, and
                        // any other size is checked against Long.SIZE_BYTES (8) before an 8-byte
                        // double is read. For example, size 8 reads one double, while size 4 goes
                        // to checkSize.
                        val size=BundleUtils.readSize(parcel, raw)
                        if(size==0){
                            number=null
                        }else{
                            BundleUtils.checkSize(parcel,size,Long.SIZE_BYTES)
                            number=(parcel.readDouble())
                        }
                    }
                    '\u0007'-> transportsHolders=(BundleUtils.readTypedList(parcel, raw,(fido.TransportsHolder.CREATOR)))
                    '\b'-> valueHolder=(BundleUtils.readParcelable(parcel, raw,(fido.ValueHolder.CREATOR)))as fido.ValueHolder?
                    '\t'-> integerValue=(BundleUtils.readInteger(parcel,raw))
                    '\n'-> pairValue=(BundleUtils.readParcelable(parcel, raw,(fido.PairValue.CREATOR)))as fido.PairValue?
                    '\u000b'-> firstText=(BundleUtils.readString(parcel,raw))
                    '\u000c'-> namedFlag=(BundleUtils.readParcelable(parcel, raw,(fido.NamedFlag.CREATOR)))as fido.NamedFlag?
                    '\r'-> secondText=(BundleUtils.readString(parcel,raw))
                    '\u000e'-> receiver=(BundleUtils.readParcelable(parcel, raw,(ResultReceiver.CREATOR)))as ResultReceiver?
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            // Argument order matches the id order 2 through 14 of the cases above, one argument
            // per field.
            fido.ExtendedPayload(tripleValue, quadValue, bytes, taggedValues, number, transportsHolders, valueHolder, integerValue, pairValue, firstText, namedFlag, secondText, receiver)
        }

        20 -> {
            // The layout is id 2 text, id 3 bytes and id 4 a list of Transport built with
            // Transport.CREATOR. Each part is null when it is absent.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var text:String?=null
            var bytes:ByteArray?=null
            var transports:ArrayList<Transport>?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> text=(BundleUtils.readString(parcel,raw))
                    '\u0003'-> bytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0004'-> transports=(BundleUtils.readTypedList(parcel, raw,(Transport.CREATOR)))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.TransportsHolder(text, bytes, transports)
        }

        // Id 2 is a string and id 3 is a nullable boxed Int read through readInteger, so an absent
        // number stays null rather than 0.
        21 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var text:String?=null
            var integerValue:Int?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> text=(BundleUtils.readString(parcel,raw))
                    '\u0003'-> integerValue=(BundleUtils.readInteger(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.TaggedValue(text, integerValue)
        }

        // Three optional strings are read under ids 2 to 4 and passed in that order.
        22 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var first:String?=null
            var second:String?=null
            var third:String?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> first=(BundleUtils.readString(parcel,raw))
                    '\u0003'-> second=(BundleUtils.readString(parcel,raw))
                    '\u0004'-> third=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.TripleValue(first, second, third)
        }

        23 -> {
            // This branch reads one string and parses it into a KeyType, wrapping KeyTypeException
            // as RuntimeException like the other parsed kinds.
            val s = parcel.readString()
            try {
                fido.KeyType.parse(s)
            } catch (e: KeyTypeException) {
                throw RuntimeException(e)
            }
        }

        // Wire order differs from constructor order here. Bytes arrive under id 2 but are passed
        // last, after the strings from ids 3 to 5.
        24 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var first:String?=null
            var second:String?=null
            var third:String?=null
            var bytes:ByteArray?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> bytes=(BundleUtils.readByteArray(parcel,raw))
                    '\u0003'-> first=(BundleUtils.readString(parcel,raw))
                    '\u0004'-> second=(BundleUtils.readString(parcel,raw))
                    '\u0005'-> third=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.QuadValue(first, second, third, bytes)
        }

        25 -> {
            val s = parcel.readString()
            try {
                // This branch is the only parsed kind that swaps a null string for an empty one
                // before parsing. The other parsed kinds pass the nullable string straight to
                // parse.
                fido.CodeType.parse(s ?: "")
            } catch (e: CodeTypeException) {
                throw RuntimeException(e)
            }
        }

        26 -> {
            // The layout is a single optional string under id 1. An absent field leaves text null.
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var text:String?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0001'-> text=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.NamedValue(text)
        }

        27 -> {
            val s = parcel.readString()
            try {
                fido.ScopeType.parse(s)
            } catch (e: ScopeTypeException) {
                throw RuntimeException(e)
            }
        }

        // Two optional strings arrive under ids 2 and 3. An id 1 field, if present, is skipped.
        28 -> {
            val headerStart=BundleUtils.readHeader(parcel)
            val end=headerStart
            var first:String?=null
            var second:String?=null
            while(parcel.dataPosition()<end){
                val raw=parcel.readInt()
                when(raw.toChar()){
                    '\u0002'-> first=(BundleUtils.readString(parcel,raw))
                    '\u0003'-> second=(BundleUtils.readString(parcel,raw))
                    else -> 
                        BundleUtils.skipUnknown(parcel, raw)
                }
            }
            BundleUtils.checkEnd(parcel,end)
            fido.PairValue(first, second)
        }

        else -> {
            // This branch serves kind 29 and every other unmatched value, including negatives. It
            // parses one string into a DefaultType, which lines up with the DefaultType array in
            // newArray.
            val s = parcel.readString()
            try {
                fido.DefaultType.parse(s)
            } catch (e: DefaultTypeException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * The companion holds the writer for the ServiceRequest layout that createFromParcel kind 1
     * reads.
     */
    companion object{
        @JvmStatic
        fun writeFields(subject:ServiceRequest,parcel:Parcel,flags:Int){
            // beginHeader returns a start position, and endHeader at the bottom takes it back, so
            // every field write must fall between the two calls.
            val headerStart=NotificationLogger.beginHeader(parcel,20293)
            val version=subject.version
            // Each primitive field is written as a header carrying its id and a size of 4,
            // followed by one int. This is the layout that readInt and readBoolean in kind 1
            // consume.
            NotificationLogger.writeHeader(parcel,1,4)
            parcel.writeInt(version)

            val minVersion=subject.minVersion
            NotificationLogger.writeHeader(parcel,2,4)
            parcel.writeInt(minVersion)

            val requestFlags=subject.flags
            NotificationLogger.writeHeader(parcel,3,4)
            parcel.writeInt(requestFlags)

            NotificationLogger.writeString(parcel,4,subject.packageName)

            NotificationLogger.writeBinder(parcel,5,subject.callback)

            NotificationLogger.writeTypedArray(parcel,6,subject.scopes,flags)

            NotificationLogger.writeBundle(parcel,7, subject.extras)

            NotificationLogger.writeParcelable(parcel,8,subject.account,flags)

            // The ids jump from 8 to 10, and the reader in kind 1 has no case for 9 either. Id 10
            // carries features and id 11 carries extraFeatures, matching the reader.
            NotificationLogger.writeTypedArray(parcel,10,subject.features,flags)

            NotificationLogger.writeTypedArray(parcel,11,subject.extraFeatures,flags)

            // Booleans travel as ints, 1 for true and 0 for false, under a 4-byte header. The
            // reader turns these back into booleans for ids 12 and 14.
            val useAuth=if(subject.useAuth)1
            else 0
            NotificationLogger.writeHeader(parcel,12,4)
            parcel.writeInt(useAuth)

            val sessionId=subject.sessionId
            NotificationLogger.writeHeader(parcel,13,4)
            parcel.writeInt(sessionId)

            val connectAuto=if(subject.connectAuto)1
            else 0
            NotificationLogger.writeHeader(parcel,14,4)
            parcel.writeInt(connectAuto)

            NotificationLogger.writeString(parcel,15,subject.attributionTag)
            // This call closes the block opened by beginHeader, taking back the headerStart that
            // beginHeader returned.
            NotificationLogger.endHeader(parcel,headerStart)
        }
    }
}
