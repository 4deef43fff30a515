// Stand-in for the live plugin's one-to-one video chat screen (an empty activity; only its name is used).
package com.boblive.plugin.body.ui.video1to1;

import android.app.Activity;

public class VideoChatViewActivity extends Activity {
}
