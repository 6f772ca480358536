/*
 * Callback that takes an array of style dependencies and a runtime; because it extends Kotlin's
 * Function2, an implementer must provide both the typed void invoke and the erased two-Object
 * invoke.
 */
package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.jvm.functions.Function2;

@Keep
@com.facebook.proguard.annotations.DoNotStrip
public interface Func_void_std__vector_UnistyleDependency__UnistylesNativeMiniRuntime extends Function2 {
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  void invoke(UnistyleDependency[] dependencies, UnistylesNativeMiniRuntime runtime);

  @Override
  public abstract Object invoke(Object p1, Object p2);
  
}
