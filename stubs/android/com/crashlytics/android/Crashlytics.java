// Stand-in for com.crashlytics.android.Crashlytics (crash reporting, not served): a no-op kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
