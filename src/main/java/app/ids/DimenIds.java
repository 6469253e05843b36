/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.ids;

public abstract class DimenIds {
    public static final int dimenId = 2131165280;

}
