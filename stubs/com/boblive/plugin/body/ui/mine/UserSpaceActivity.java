// Stand-in for the live plugin's user profile screen (an empty activity).
package com.boblive.plugin.body.ui.mine;

import android.app.Activity;

public class UserSpaceActivity extends Activity {
}
