/*
 * Starts an activity for a result from a FragmentHolder with the fixed request code 2, and does
 * nothing when the intent is null.
 */
package app.gms.client;

import android.content.Intent;

import app.net.holder.FragmentHolder;

public final class FragmentLaunch extends InMemoryDataSource {
  public final Intent intent;
  /**
   * Typed as Object, but the only constructor accepts a FragmentHolder and the field is final, so
   * the cast in launch holds.
   */
  public final Object fragment;

  public FragmentLaunch(Intent intent, FragmentHolder fragment) {
    this.intent = intent;
    this.fragment = fragment;
  }

  @Override
  public final void launch() {
    if (intent != null) {
      ((FragmentHolder) fragment).startActivityForResult(intent, 2);
    }
  }
}
