/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.ids;

public abstract class AttrIds {
    public static final int attrId = 2130969005;

}
