package com.evvonia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the gallery, finds the file behind the pick, and decodes and compresses it
 * for upload.
 */
public class GalleryAndPhotoUtils {

    /**
     * Lets the user choose an image; the pick comes back to onActivityResult with requestCode.
     */
    public static void openGallery(Activity act, String chooserTitle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        act.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }

    /**
     * @return the file path of the picked image, or null when there is none
     */
    public static String getBmpPathFromContent(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the image scaled down by powers of two until neither side exceeds maxSize.
     */
    public static Bitmap decodeBitmapInScale(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG to path + ".jpg".
     *
     * @return the written file's path, or "" when nothing could be written
     */
    public static String compressImage2JPEG(Bitmap bmp, int quality, String path, boolean recycle) {
        if (bmp == null) {
            return "";
        }
        String outFile = path + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            outFile = "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (recycle) {
                bmp.recycle();
            }
        }
        return outFile;
    }
}
