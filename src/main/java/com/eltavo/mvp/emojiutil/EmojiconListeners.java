package com.eltavo.mvp.emojiutil;

/**
 * Listeners of the emoji panel.
 */
public class EmojiconListeners {

    /**
     * Told when an emoji of the panel is tapped; the activity holding EmojiconsFragment
     * implements it.
     */
    public interface EmojiconSelectedListener {
        void onEmojiconSelected(EmojiconModels.Emojicon emojicon);
    }
}
