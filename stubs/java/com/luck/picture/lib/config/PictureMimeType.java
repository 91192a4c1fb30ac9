// Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
// the API the app calls: which media the album offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** All media of the album. */
    public static int ofAll() {
        return 0;
    }
}
