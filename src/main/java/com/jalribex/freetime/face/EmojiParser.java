package com.jalribex.freetime.face;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's emoji table. Messages travel with unicode emoji; on screen and in the input box
 * an emoji is written as its "[name]" code and drawn as a picture. This class maps the two.
 */
public class EmojiParser {

    /** Code and unicode of every face, in the order the picker shows them. */
    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[呲牙]", "\uD83D\uDE01"}, {"[大笑]", "\uD83D\uDE04"},
            {"[笑哭]", "\uD83D\uDE02"}, {"[眨眼]", "\uD83D\uDE09"}, {"[色]", "\uD83D\uDE0D"},
            {"[亲亲]", "\uD83D\uDE18"}, {"[得意]", "\uD83D\uDE0E"}, {"[调皮]", "\uD83D\uDE1C"},
            {"[害羞]", "\uD83D\uDE33"}, {"[思考]", "\uD83E\uDD14"}, {"[无语]", "\uD83D\uDE11"},
            {"[撇嘴]", "\uD83D\uDE12"}, {"[流汗]", "\uD83D\uDE13"}, {"[难过]", "\uD83D\uDE1E"},
            {"[哭]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"},
            {"[生气]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE32"}, {"[恐惧]", "\uD83D\uDE31"},
            {"[睡]", "\uD83D\uDE34"}, {"[生病]", "\uD83D\uDE37"}, {"[晕]", "\uD83D\uDE35"},
            {"[天使]", "\uD83D\uDE07"}, {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"},
            {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"},
            {"[鼓掌]", "\uD83D\uDC4F"}, {"[OK]", "\uD83D\uDC4C"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[礼物]", "\uD83C\uDF81"}, {"[蛋糕]", "\uD83C\uDF82"},
    };

    private static EmojiParser instance;

    private final Map<String, String> codeToUnicode = new LinkedHashMap<>();
    private final Map<String, String> unicodeToCode = new LinkedHashMap<>();

    private EmojiParser() {
        for (String[] face : FACES) {
            codeToUnicode.put(face[0], face[1]);
            unicodeToCode.put(face[1], face[0]);
        }
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    /** Replaces every known unicode emoji in text by its "[name]" code; null gives "". */
    public String parseEmoji(String text) {
        if (text == null) {
            return "";
        }
        String result = text;
        for (Map.Entry<String, String> entry : unicodeToCode.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        // A heart sent without the variation selector is the same face.
        return result.replace("\u2764", "[爱心]");
    }

    /** The codes in picker order. */
    String[] codes() {
        return codeToUnicode.keySet().toArray(new String[0]);
    }

    /** The unicode emoji of a code, or null if the code is not a face. */
    String unicodeOf(String code) {
        return codeToUnicode.get(code);
    }
}
