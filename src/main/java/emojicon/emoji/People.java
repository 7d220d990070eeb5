/*
 * Splits the keys of EmojiconHandler.sEmojisMap into two arrays. The first 18 keys, in the map's
 * iteration order, fill DATA, and later keys fill Nature.DATA starting at index 0.
 */
package emojicon.emoji;

import emojicon.EmojiconHandler;

public class People {
    public static final int MAX_COUNT = 18;
    public static final Emojicon[] DATA = new Emojicon[MAX_COUNT];

    static {
        int i = 0;
        for (String emoji : EmojiconHandler.sEmojisMap.keySet()) {
            if (i < MAX_COUNT) {
                DATA[i] = Emojicon.fromChars(emoji);
            } else {
                // Nature.DATA is only filled when this class is initialized.
                Nature.DATA[i - MAX_COUNT] = Emojicon.fromChars(emoji);
            }
            i++;
        }
    }
}
