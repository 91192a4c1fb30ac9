package com.seldenix.space3721.delivery.clerk.interfaces;

/**
 * Touches on the letter side bar.
 */
public interface OnChooseLetterChangedListener {
    /** The finger is on this letter. */
    void onChooseLetter(String letter);

    /** The finger has left the bar. */
    void onNoChooseLetter();
}
