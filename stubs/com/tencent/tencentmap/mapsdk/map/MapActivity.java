// Stand-in for the Tencent map SDK MapActivity (the base activity of screens holding a MapView).
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
