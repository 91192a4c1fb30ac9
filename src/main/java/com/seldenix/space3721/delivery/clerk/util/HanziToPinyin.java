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

    /** One character of the input; target is its pinyin (the character itself when not Han). */
    public static class Token {
        public String target;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /** One token per character, for example "和平" gives targets "he" and "ping". */
    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); ) {
            int next = input.offsetByCodePoints(i, 1);
            String character = input.substring(i, next);
            Token token = new Token();
            token.target = transliterator.transliterate(character).trim();
            if (token.target.isEmpty()) {
                token.target = character;
            }
            tokens.add(token);
            i = next;
        }
        return tokens;
    }
}
