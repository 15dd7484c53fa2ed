// Stand-in for ShareSDK's OnekeyShare share panel (cn.sharesdk), written from the app's callers: a
// plain stand-in that opens no panel and reaches no network. show() keeps what it was asked to
// share in OnekeyShare.sLastShared (keys: title, titleUrl, text, imageUrl, url, comment, siteUrl,
// ssoDisabled) and toasts the title.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    /** What the latest show() shared; null until something is shared. */
    public static Map<String, String> sLastShared;

    private final Map<String, String> mParams = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        mParams.put("ssoDisabled", "true");
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSiteUrl(String siteUrl) {
        mParams.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        sLastShared = Collections.unmodifiableMap(new HashMap<>(mParams));
        Toast.makeText(context, "分享：" + mParams.get("title"), Toast.LENGTH_SHORT).show();
    }
}
