/*
 * Immutable value object that the text editor builds once. The font is always Roboto-Medium.ttf,
 * whatever is passed to the constructor.
 */
package com.ixvovia.photogrid.data;

/**
 * What the text editor hands to the photo's text item: the text, its colour, its size in sp, the
 * style (1 band behind the text, 2 shadow) and the font asset.
 */
public class TextFeature {
    private final String text;
    private final int textColor;
    private final int textSize;
    private final int style;
    /**
     * Fixed for every instance; the constructor takes no font argument.
     */
    private final String fontPath = "Roboto-Medium.ttf";

    public TextFeature(String text, int textColor, int textSize, int style) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getStyle() {
        return style;
    }

    public String getFontPath() {
        return fontPath;
    }
}
