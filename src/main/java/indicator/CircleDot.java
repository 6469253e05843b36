/*
 * Draws one indicator dot as a circle, choosing radius, color and paint from the shared DotConfig
 * on every call; a stroke paint built once in the constructor outlines unselected dots in FILL
 * style, and the inherited paint draws the rest.
 */
package indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation.DotStyle;
import config.DotConfig;

public class CircleDot extends DotBase {
    private Paint strokePaint = new Paint();

    public CircleDot(Paint paint, DotConfig config) {
        super(paint, config);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(config.getStrokeWidth());
    }

    public void draw(Canvas canvas, int position, boolean isFill, int x, int y) {
        float radius = config.getRadius();
        int strokeWidth = config.getStrokeWidth();
        float scaleFactor = config.getScaleFactor();
        int selectedColor = config.getSelectedColor();
        int unselectedColor = config.getUnselectedColor();
        int selectedPosition = config.getSelectedPosition();
        DotStyle style = config.getStyle();

        // Radius is multiplied by scaleFactor for unfilled dots in SCALE style and for filled dots
        // in SCALE_DOWN style; for example radius 10 with factor 0.5 gives 5.
        if (style == DotStyle.SCALE && !isFill || style == DotStyle.SCALE_DOWN && isFill)
            radius *= scaleFactor;

        int color = position == selectedPosition ? selectedColor : unselectedColor;
        // Unselected dots in FILL style are drawn as outlined circles
        Paint paintToUse = (style == DotStyle.FILL && position != selectedPosition) ?
                strokePaint : this.paint;

        if (paintToUse == strokePaint) {
            paintToUse.setStrokeWidth(strokeWidth);
        }
        paintToUse.setColor(color);
        canvas.drawCircle(x, y, radius, paintToUse);
    }
}
