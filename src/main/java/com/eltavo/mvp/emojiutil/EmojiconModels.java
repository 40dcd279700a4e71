package com.eltavo.mvp.emojiutil;

/**
 * The emoji offered by the emoji panel.
 */
public class EmojiconModels {

    /**
     * The face emoji U+1F600 to U+1F64F, in code point order.
     */
    public static final Emojicon[] PEOPLE = range(0x1F600, 0x1F64F);

    private static Emojicon[] range(int first, int last) {
        Emojicon[] emojicons = new Emojicon[last - first + 1];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = Emojicon.fromCodePoint(first + i);
        }
        return emojicons;
    }

    /**
     * One emoji, held as the text it types.
     */
    public static class Emojicon {
        private final String emoji;

        public Emojicon(String emoji) {
            this.emoji = emoji;
        }

        public static Emojicon fromCodePoint(int codePoint) {
            return new Emojicon(new String(Character.toChars(codePoint)));
        }

        public String getEmoji() {
            return emoji;
        }
    }
}
