/*
 * Lets a constant report the fixed number that encodes it.
 */
package encoding;

/**
 * A constant with a fixed number that stands for it when encoded.
 */
public interface CodedValue {
    int getCode();
}
