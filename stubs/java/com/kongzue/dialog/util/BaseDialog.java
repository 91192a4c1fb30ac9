// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog), which no registry serves:
// the common type of its dialogs, handed to button listeners.
package com.kongzue.dialog.util;

public abstract class BaseDialog {
}
