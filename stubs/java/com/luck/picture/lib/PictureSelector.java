// Stand-in for the PictureSelector gallery picker (LuckSiege), written from the app's callers: opens
// no gallery. forResult hands the activity, through its onActivityResult, the files that a run or
// test named with PictureSelector.setPickedPaths(...) (at most maxSelectNum of them; a cancelled
// pick when none are named); obtainMultipleResult reads them back. The previews show the file in a
// plain dialog.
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelector {
    private static final String EXTRA_PATHS = "com.luck.picture.lib.PATHS";
    private static final String EXTRA_TYPES = "com.luck.picture.lib.TYPES";
    private static final List<String> sPickedPaths = new ArrayList<>();

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    /** The files the next picks return, in order; none makes a pick come back cancelled. */
    public static void setPickedPaths(String... paths) {
        sPickedPaths.clear();
        sPickedPaths.addAll(Arrays.asList(paths));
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
        List<LocalMedia> result = new ArrayList<>();
        // Only the extras that deliver writes are read, so a null intent, or one without them,
        // gives an empty list.
        String[] paths = data == null ? null : data.getStringArrayExtra(EXTRA_PATHS);
        String[] types = data == null ? null : data.getStringArrayExtra(EXTRA_TYPES);
        for (int i = 0; paths != null && i < paths.length; i++) {
            result.add(new LocalMedia(paths[i], types[i]));
        }
        return result;
    }

    void deliver(final int requestCode, int maxSelectNum) {
        int count = Math.min(maxSelectNum, sPickedPaths.size());
        final Intent data;
        if (count > 0) {
            String[] paths = sPickedPaths.subList(0, count).toArray(new String[count]);
            String[] types = new String[count];
            for (int i = 0; i < count; i++) {
                // The mime type is guessed from the file name alone, and a name it cannot map is
                // reported as image/jpeg.
                String type = URLConnection.guessContentTypeFromName(paths[i]);
                types[i] = type != null ? type : "image/jpeg";
            }
            data = new Intent().putExtra(EXTRA_PATHS, paths).putExtra(EXTRA_TYPES, types);
        } else {
            data = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // onActivityResult is called directly by reflection, not through the
                    // framework's result dispatch.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(mActivity, requestCode,
                            data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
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
        // A file that BitmapFactory cannot decode, such as a video or audio file, is shown as its
        // path text instead.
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
