package com.weltevia.reader.api.support;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart parts for uploads.
 */
public class UploadWrapper {

    /** The file at filePath as the form part partName, under its own file name. */
    public static MultipartBody.Part uploadFilePart(String partName, String filePath) {
        File file = new File(filePath);
        return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }
}
