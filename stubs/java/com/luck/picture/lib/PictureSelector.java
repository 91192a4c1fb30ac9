// Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
// the API the app calls: the system's own picker (ACTION_GET_CONTENT, image/*) stands in for the
// album screen, and the returned item becomes a path or URI text that Glide loads.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The system picker is asked for images, whatever the mime type (the app picks an avatar). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The item of a picker result (the picker is asked for one image). A file:// item keeps its
     * path; any other keeps its URI text, which Glide loads too.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            String path = uri.toString();
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            }
            result.add(new LocalMedia(path));
        }
        return result;
    }
}
