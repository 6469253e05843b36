/*
 * Three styles an indicator can use for its dots.
 */
package app.animation;

/**
 * How the indicator dots change: SCALE enlarges the dots that are not filled, SCALE_DOWN the filled
 * one; FILL outlines the unselected dots.
 */
public enum DotStyle {
    SCALE, SCALE_DOWN, FILL
}
