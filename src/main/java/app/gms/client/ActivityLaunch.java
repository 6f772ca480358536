/*
 * Starts an activity for a result with the stored request code when launched, and does nothing
 * when the intent is null.
 */
package app.gms.client;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLaunch extends InMemoryDataSource {
  public final Intent intent;
  public final Activity activity;
  public final int requestCode;

  public ActivityLaunch(Intent intent, Activity activity, int requestCode) {
    this.intent = intent;
    this.activity = activity;
    this.requestCode = requestCode;
  }

  @Override
  public final void launch() {
    if (intent != null) {
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
