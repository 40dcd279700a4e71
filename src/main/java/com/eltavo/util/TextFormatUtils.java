package com.eltavo.util;

/**
 * Cleans question and answer text from the server before it is shown or rendered as HTML.
 */
public class TextFormatUtils {

    /**
     * Drops paragraph tags and line breaks and trims, so a title or an option renders on one
     * line without paragraph spacing; image tags are kept. null gives "".
     */
    public static String formatText(String text) {
        if (text == null) return "";
        return text.replaceAll("(?i)</?p[^>]*>", "")
                .replace("\r", "")
                .replace("\n", "")
                .replace("\t", "")
                .trim();
    }

    public static String format(String text) {
        return formatText(text);
    }

    public static String toDisplayText(String text) {
        return formatText(text);
    }

    /** Plain text with line breaks turned into HTML: each newline becomes <br>. null gives "". */
    public static String toHtml(String text) {
        if (text == null) return "";
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
