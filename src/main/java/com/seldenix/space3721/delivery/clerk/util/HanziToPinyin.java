package com.seldenix.space3721.delivery.clerk.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Chinese characters to pinyin without tone marks, through the ICU transliterator Android holds.
 * Readings of polyphonic characters are not chosen by context.
 */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    /** The input character; target is its pinyin (the character itself when not Han). */
    public static class Token {
        public String target;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * The pinyin of one character, as a list of one token: both callers pass a name's first
     * character (name.trim().substring(0, 1)), for example "和" gives the target "he".
     */
    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        Token token = new Token();
        token.target = transliterator.transliterate(input).trim();
        if (token.target.isEmpty()) {
            token.target = input;
        }
        tokens.add(token);
        return tokens;
    }
}
