/*
 * Callback that takes one runtime argument; because it extends Kotlin's Function1, an implementer
 * must provide both the typed void invoke and the erased Object invoke.
 */
package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.jvm.functions.Function1;

@Keep
@com.facebook.proguard.annotations.DoNotStrip
public interface Func_void_UnistylesNativeMiniRuntime extends Function1 {
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  void invoke(UnistylesNativeMiniRuntime runtime);

  @Override
  public abstract Object invoke(Object p1);
  
}
