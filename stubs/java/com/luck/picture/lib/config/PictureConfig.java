// Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
// the API the app calls: selection settings.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One item is picked. */
    public static final int SINGLE = 1;
}
