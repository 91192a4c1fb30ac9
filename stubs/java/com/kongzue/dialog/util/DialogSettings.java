// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// the global dialog settings. Every style draws Android's own dialogs, a MessageDialog always in
// the light theme; cancelable and tipTheme are honoured, the other fields are kept as set.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE { STYLE_MATERIAL, STYLE_IOS }

    public enum THEME { LIGHT, DARK }

    public static boolean isUseBlur = false;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    /** false: a MessageDialog is not closed by the back key or a touch outside it. */
    public static boolean cancelable = true;
    public static int backgroundColor = 0;
    public static boolean DEBUGMODE = false;
    /** Colours of the wait/tip box: LIGHT is a white box with dark text. */
    public static THEME tipTheme = THEME.DARK;
}
