/*
 * A fixed array of twelve emojicons that People's static initializer fills.
 */
package emojicon.emoji;

public class Nature {
    public static final int MAX_COUNT = 12;
    public static final Emojicon[] DATA = new Emojicon[MAX_COUNT];

}
