/*
 * Saves a bitmap to a file path as a JPEG at quality 100, replacing any file already there, and
 * closes the stream even when compress or the write fails.
 */
package com.weltevia.reader.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFactory {

    /** Writes the bitmap to path as a JPEG. */
    public static void saveImage(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
