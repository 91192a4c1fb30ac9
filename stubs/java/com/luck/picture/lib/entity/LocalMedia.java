// Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
// the API the app calls: one picked item.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The picked image: a local file's path, or else its URI text (Glide loads either). */
    public String getCompressPath() {
        return compressPath;
    }
}
