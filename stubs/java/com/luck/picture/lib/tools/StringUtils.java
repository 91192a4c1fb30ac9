// Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
// the API the app calls: text helpers.
package com.luck.picture.lib.tools;

public class StringUtils {

    /** Whether an album title names the camera roll. */
    public static boolean isCamera(String title) {
        return title.startsWith("相机胶卷") || title.startsWith("Camera Roll") || title.startsWith("CameraRoll");
    }
}
