package com.evtalor.tv.threebears.view.keyboard;

/**
 * One key of the search keyboard: its label and the letters it types (null for keys without letters).
 */
public class KeyWord {

    /**
     * Both fields are set once in the constructor and have no setters.
     */
    private String label;
    private String chars;

    public KeyWord(String label, String chars) {
        this.label = label;
        this.chars = chars;
    }

    public String getLabel() {
        return label;
    }

    public String getChars() {
        return chars;
    }
}
