/*
 * Keeps a value across compositions for the saveable registry. rememberSaveableImpl reads two
 * remembered slots in order: a RegistryEntry made once, restored by key or built by function, then
 * an effect rebuilt when any input changed and passed to EffectRunner.sideEffect. The wrappers
 * copy input arrays and build the flag bits.
 */
package app.savedstate

import inputs.RegisterEffectInput
import runtime.ComposeScope
import runtime.Composer
import runtime.ComposerEmpty
import runtime.EffectRunner
import app.holder.Slot

fun rememberSaveableImpl(
    os: Array<Any?>,
    saver: Bindable,
    function: () -> Any?,
    composer: ComposeScope,
    i: Int,
): Any? {
    val g = composer as Composer

    val keyHash = g.compoundKey
    // The compound key in base 36 names the saved entry; for example 1295 becomes "zz".
    val string = keyHash.toString(36)

    val registry = g.consume(RegistryLocals.localRegistry) as StateHolderRef?

    var remembered = g.rememberedValue()
    if (remembered === ComposerEmpty.sentinel) {
        val previous = registry?.consumeRestored(string)?.let { provided -> saver.restore(provided) }
        val value = previous ?: function()
        val entry = RegistryEntry(saver, registry, string, value, os)
        g.updateRememberedValue(entry)

        remembered = entry
    }

    val registryEntry = remembered as RegistryEntry

    // When the inputs differ from those stored, or the stored value is null, function runs again
    // for this pass.
    var value = if (os.contentEquals(registryEntry.inputs)) registryEntry.value else null
    if (value == null) {
        value = function()
    }

    var atBoolean = g.changed(registryEntry)

    // From the wrappers, i and 0x70 is 0, so 0 xor 0x30 gives 0x30, above 0x20, and the saver is
    // always checked.
    if (((i and 0x70) xor 0x30) > 0x20 && g.changed(saver)) {
        atBoolean = true
    } else if ((i and 0x30) == 0x20) {
        atBoolean = true
    }
    // Plain or does not short-circuit, so every changed call below runs on each pass.
    atBoolean = atBoolean or g.changed(registry)

    atBoolean = atBoolean or g.changedKey(string)

    atBoolean = atBoolean or g.changed(value)

    atBoolean = atBoolean or g.changed(os)

    var effect = g.rememberedValue()
    if (atBoolean || effect === ComposerEmpty.sentinel) {
        effect = RegisterEffectInput(registryEntry, saver, registry, string, value, os)
        g.updateRememberedValue(effect)
    }

    EffectRunner.sideEffect(effect as () -> Any?, composer)

    return value
}

val saver = Slot(10, com.facebook.react.bridge.a_2(15), ResultTransform(1))

fun rememberSaveable2(os: Array<Any?>, function: () -> Any?, composer: ComposeScope, i: Int): Any? {
    // Copying keeps later edits by the caller out of the inputs stored in the entry.
    @Suppress("NAME_SHADOWING") val os = os.copyOf()
    return rememberSaveableImpl(os, saver, function, composer, 0x180 or ((i shl 6) and 0x1c00))
}

fun rememberSaveableWithSaver(os: Array<Any?>, saver: Bindable, function: () -> Any?, composer: ComposeScope, i: Int): Any? {
    @Suppress("NAME_SHADOWING") val os = os.copyOf()
    return rememberSaveableImpl(os, saver, function, composer, 0x180 or ((i shl 3) and 0x1c00))
}

fun cannotSaveMessage(value: Any?): String {
    return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
}
