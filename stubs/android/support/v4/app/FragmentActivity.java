/*
 * Stand-in for android.support.v4.app.FragmentActivity of the Android support library, which is
 * published only as an AAR. The project uses it only as the base class of its activities and calls
 * no fragment API, so the platform Activity does all the work.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
