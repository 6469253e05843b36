/*
 * Holds the shared paint and dot configuration that subclasses read when drawing.
 */
package indicator;

import android.graphics.Paint;

import config.DotConfig;

abstract class DotBase {
    DotConfig config;
    Paint paint;

    DotBase(Paint paint, DotConfig config) {
        this.paint = paint;
        this.config = config;
    }
}
