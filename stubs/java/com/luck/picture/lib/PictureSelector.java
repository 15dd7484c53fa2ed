// Stand-in for the PictureSelector gallery picker (LuckSiege), written from the app's callers: opens
// no gallery. forResult hands the activity, through its onActivityResult, a cancelled pick, in which
// obtainMultipleResult finds no files. The previews show the file in a plain dialog.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector themeStyle(int themeStyle) {
        return this;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return new ArrayList<>();
    }

    void deliver(final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(mActivity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        showPreview(medias.get(position).getPath());
    }

    public void externalPictureVideo(String path) {
        showPreview(path);
    }

    public void externalPictureAudio(String path) {
        showPreview(path);
    }

    private void showPreview(String path) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        View content;
        if (bitmap != null) {
            ImageView image = new ImageView(mActivity);
            image.setImageBitmap(bitmap);
            content = image;
        } else {
            TextView text = new TextView(mActivity);
            text.setText(path);
            content = text;
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }
}
