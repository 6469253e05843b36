/*
 * Immutable value object for the indicator dots: every setting is passed to the constructor once
 * and only read back through getters.
 */
package config;

import app.animation.DotStyle;

/**
 * Sizes, colours and style of the indicator dots (sizes in px).
 */
public class DotConfig {
    private final float radius;
    /**
     * strokeWidth is an int while radius and scaleFactor are floats, so stroke widths here carry
     * no fraction.
     */
    private final int strokeWidth;
    private final float scaleFactor;
    private final int selectedColor;
    private final int unselectedColor;
    private final int selectedPosition;
    private final DotStyle style;

    /**
     * Arguments are stored as given with no checks, so a null style or a negative radius is kept
     * unchanged.
     */
    public DotConfig(float radius, int strokeWidth, float scaleFactor, int selectedColor,
                     int unselectedColor, int selectedPosition, DotStyle style) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.scaleFactor = scaleFactor;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.selectedPosition = selectedPosition;
        this.style = style;
    }

    public float getRadius() { return radius; }
    public int getStrokeWidth() { return strokeWidth; }
    public float getScaleFactor() { return scaleFactor; }
    public int getSelectedColor() { return selectedColor; }
    public int getUnselectedColor() { return unselectedColor; }
    public int getSelectedPosition() { return selectedPosition; }
    public DotStyle getStyle() { return style; }
}
