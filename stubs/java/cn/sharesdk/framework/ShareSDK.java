// Stand-in for the ShareSDK sharing service (cn.sharesdk), written from the app's callers: a plain
// stand-in with nothing to set up; OnekeyShare keeps what is shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
