/*
 * Gives each kind of file its own folder under the app's external files folder, or under the
 * internal one when external storage is unavailable, creating the folder on demand. It also turns
 * files into Uris that other apps can open, either through the app's FileProvider or through
 * MediaStore.
 */
package com.weltevia.reader.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * The app's files: downloaded APKs, photos taken for the avatar, and per-book folders.
 */
public class FileUtils {

    private static File dir(String name) {
        Context context = AppUtils.getAppContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't available, hence the fallback
        // to internal storage.
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        // mkdirs just returns false when the folder already exists, so calling it every time adds
        // no extra work.
        dir.mkdirs();
        return dir;
    }

    public static File createApkFile(String name) {
        return new File(dir("apk"), name);
    }

    public static File createImgFile() {
        // The name comes from the current millisecond, so two calls in the same millisecond give
        // the same file.
        return new File(dir("img"), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getBookDir(String bid) {
        return new File(dir("book"), bid);
    }

    public static void deleteFileOrDirectory(File file) throws IOException {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null for a plain file or a missing path.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectory(child);
            }
        }
        // A missing path returns quietly. The first file that won't delete stops the walk with an
        // IOException and leaves the rest in place.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /** A content:// Uri that other apps may read, through the app's FileProvider. */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the FileProvider declared for this package; otherwise
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** The MediaStore Uri of an image file, adding the file to MediaStore when it is not there yet. */
    public static Uri getImageContentUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        try {
            // An existing MediaStore row wins: its _ID becomes the last path segment of the
            // content Uri.
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // Android 10 and later refuse a file path (_data) in MediaStore: the FileProvider serves it.
        }
        // insert can also return null, and then the FileProvider Uri is used as well.
        return uri != null ? uri : getUriForFile(context, file);
    }
}
