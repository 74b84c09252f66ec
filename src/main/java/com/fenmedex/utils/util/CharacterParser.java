package com.fenmedex.utils.util;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese characters into pinyin initials for A-Z indexing. Each first-level GB2312 hanzi
 * (the ones GB2312 orders by pinyin) becomes the lower-case initial of its reading, found from the
 * code range it falls in; every other character is kept as it is.
 */
public class CharacterParser {

    /**
     * First GB2312 area-position code (area * 100 + position) of each initial, in order; the last
     * entry ends the pinyin-ordered block.
     */
    private static final int[] STARTS = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
            3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * "张三abc" gives "zsabc"; characters outside the first GB2312 level stay unchanged.
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char initial = c < 0x80 ? 0 : initialOf(c);
            sb.append(initial != 0 ? initial : c);
        }
        return sb.toString();
    }

    /**
     * The initial of one hanzi, or 0 when it has no place in the pinyin-ordered block.
     */
    private char initialOf(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        if (code < STARTS[0] || code >= STARTS[STARTS.length - 1]) {
            return 0;
        }
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= STARTS[i]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
