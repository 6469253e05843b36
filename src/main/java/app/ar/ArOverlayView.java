/*
 * Draws an augmented-reality layer in which every marker item in targets gets a child ArMarkerView
 * placed by its bearing and elevation angle relative to the device orientation. Location and
 * orientation events both call updateMarkers. That method computes each item's screen point,
 * stores it on the item, positions the marker views, and shows either the web info panel (scenario
 * has a group) or the popup. onDraw then reads the stored points to draw edge arrows, a dashed
 * aiming circle and a line to the nearest dot marker, and to pick the popup's target. The
 * scenario's group, highlight and range flags are shared with the child views, which change them
 * on taps.
 */
package app.ar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.glide.LocationOrientationTracker;

import java.util.HashMap;
import java.util.Map;

import app.content.MarkerItem;
import app.content.TypedMapItem;

import app.camera.ArOverlay;

import events.LocationEvent;
import events.OrientationEvent;

public class ArOverlayView extends ArOverlay {

    private float planeHeight = 60f;
    private float planeWidth = 60f;
    private TypedMapItem scenario;
    /**
     * Values are MarkerItem objects; updateMarkers looks up the web info item with the scenario
     * group as key.
     */
    private Map targets;
    /**
     * Maps each item's raw id to its ArMarkerView; filled once in the constructor and never
     * changed.
     */
    private Map markerViews;
    private RectF viewBounds = new RectF();
    float density;
    private Paint labelPaint;
    private float elevation = 0;
    private float azimuth = 0;
    private float rotation = 0;
    private Paint dashPaint;
    private Matrix matrix = new Matrix();
    private Path arrowPath;
    /**
     * Set while updateMarkers runs so a nested call returns at once; the global layout listener
     * also clears it after each layout pass.
     */
    private boolean updating = false;
    private ArPopupView popupView;
    private ArWebInfoView webInfoView;
    private ScenarioInfoView scenarioInfoView;

    /**
     * viewAngles sets the plane extent that updateMarkers divides the view size by, to turn angles into
     * pixels.
     */
    public ArOverlayView(FragmentActivity activity, TypedMapItem scenario, Map targets, SizeF viewAngles) {
        super(activity);
        this.scenario = scenario;
        this.targets = targets;
        // Plane extents used as the divisors that turn angle offsets into pixels in updateMarkers.
        this.planeHeight = viewAngles.getHeight();
        this.planeWidth = viewAngles.getWidth();
        density = getContext().getResources().getDisplayMetrics().density;
        dashPaint = new Paint();
        dashPaint.setStrokeWidth(4.0f);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        dashPaint.setColor(Color.WHITE);
        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(20f * density);
        labelPaint.setStrokeWidth(6.0f);
        labelPaint.setColor(Color.WHITE);
        // ViewGroups skip onDraw by default; without this call the arrows, circle and line would
        // never be drawn.
        setWillNotDraw(false);
        markerViews = new HashMap();
        // One marker view per target, added before the panels so the panels are drawn above the
        // markers.
        for (Object obj : targets.values()) {
            MarkerItem markerItem = (MarkerItem) obj;
            ArMarkerView markerView = new ArMarkerView(activity, scenario, markerItem);
            markerViews.put(markerItem.getRawId(), markerView);
            addView(markerView);
        }
        webInfoView = new ArWebInfoView(activity);
        addView(webInfoView);
        // Layout params exist only after addView; changing them makes the web info panel fill the
        // overlay.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webInfoView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        webInfoView.setVisibility(GONE);
        popupView = new ArPopupView(activity);
        addView(popupView);
        scenarioInfoView = new ScenarioInfoView(getContext());
        scenarioInfoView.setScenario(scenario);
        addView(scenarioInfoView);
        float arrowLength = 10f * density;
        arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        // Triangle with its tip at the origin and its base at x = arrowLength, so after
        // translation the tip sits on the given point.
        arrowPath.moveTo(arrowLength, arrowLength / 2);
        arrowPath.lineTo(0, 0);
        arrowPath.lineTo(arrowLength, -arrowLength / 2);
        arrowPath.close();
        // Markers that are rotated or placed partly off the overlay's bounds are still drawn.
        setClipChildren(false);
        setKeepScreenOn(true);
        getViewTreeObserver().addOnGlobalLayoutListener(this::resetUpdating);
    }

    private void drawArrow(Canvas canvas, float x1, float y1, float x2, float y2) {
        canvas.save();
        canvas.translate(x2, y2);
        // The angle points from the edge point back toward (x1, y1), so the base faces the center
        // and the tip points outward.
        canvas.rotate((float) (Math.atan2(y1 - y2, x1 - x2) * 180 / Math.PI));
        canvas.drawPath(arrowPath, labelPaint);
        canvas.restore();
    }

    private void resetUpdating() {
        updating = false;
    }

    // Where the line from the center of rect to point crosses the border of rect; null if point lies inside or no crossing is found
    private PointF intersectEdge(Point point, RectF rect) {
        boolean inside = rect.contains(point.x, point.y);
        PointF result = null;
        if (!inside) {
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            // Every test below that hits a side overwrites result, so at a corner the top or
            // bottom crossing wins. Example: rect 0..100 by 0..200, point (150, 100) gives slope 0
            // and the right side at (100, 100); the top and bottom tests divide by 0, get infinity
            // and fail their range check.
            float slope = (centerY - point.y) / (centerX - point.x);
            float edge;
            if (point.x <= centerX) {
                edge = (rect.left - point.x) * slope + point.y;
                if (rect.top <= edge && edge <= rect.bottom) {
                    result = new PointF(rect.left, edge);
                }
            }
            if (point.x >= centerX) {
                edge = (rect.right - point.x) * slope + point.y;
                if (rect.top <= edge && edge <= rect.bottom) {
                    result = new PointF(rect.right, edge);
                }
            }
            if (point.y <= centerY) {
                edge = (rect.top - point.y) / slope + point.x;
                if (rect.left <= edge && edge <= rect.right) {
                    result = new PointF(edge, rect.top);
                }
            }
            if (point.y >= centerY) {
                edge = (rect.bottom - point.y) / slope + point.x;
                if (rect.left <= edge && edge <= rect.right) {
                    result = new PointF(edge, rect.bottom);
                }
            }
        }
        return result;
    }

    private Point mapPoint(float x, float y, Matrix matrix) {
        // Maps one point through the matrix and truncates it to whole pixels.
        float[] matrixValues = new float[2];
        matrixValues[0] = x;
        matrixValues[1] = y;
        matrix.mapPoints(matrixValues);
        return new Point((int) matrixValues[0], (int) matrixValues[1]);
    }

    private void updateMarkers() {
        if (updating) {
            return;
        }
        updating = true;
        int width = getWidth();
        int height = getHeight();
        // Pixels per degree along each axis, from the view size and the plane extents.
        float scaleX = width / planeHeight;
        float scaleY = height / planeWidth;
        String group = scenario.getGroup();
        // With a group set, the web info panel shows the item stored under that key and the popup
        // is hidden.
        if (group != null) {
            webInfoView.setContent(scenario, (MarkerItem) targets.get(group));
            webInfoView.setVisibility(VISIBLE);
            popupView.setVisibility(GONE);
        } else {
            popupView.setScenario(scenario);
            webInfoView.setVisibility(GONE);
            popupView.setVisibility(VISIBLE);
        }
        for (Object obj : targets.values()) {
            MarkerItem markerItem = (MarkerItem) obj;
            String rawId = markerItem.getRawId();
            float initialBearing = markerItem.getInitialBearing();
            float elevationAngle = markerItem.getElevationAngle();
            // wrap the horizontal angle into [-180, 180]
            float yaw = initialBearing - azimuth;
            if (yaw > 180) {
                yaw -= 360;
            }
            if (yaw < -180) {
                yaw += 360;
            }
            float pitch = elevation + elevationAngle;
            float roll = rotation;
            // preRotate followed by preTranslate means the translation is applied first. The view
            // center moves yaw*scaleX to the right and pitch*scaleY upward, then the result turns
            // by -roll around the center. For example, yaw 20 at 10 px per degree puts the point
            // 200 px right of center before rotating.
            matrix.reset();
            matrix.preRotate(-roll, (float) (width / 2), (float) (height / 2));
            matrix.preTranslate(yaw * scaleX, -(pitch * scaleY));
            Point location = mapPoint((width / 2), (height / 2), matrix);
            // onDraw reads this stored point.
            markerItem.setLocation(location);
            ArMarkerView markerView = (ArMarkerView) markerViews.get(rawId);
            // Each marker is hidden first and shown again only when there is no group and the
            // scenario is in range and not highlighted.
            markerView.setVisibility(View.GONE);
            markerView.updateViews();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) markerView.getLayoutParams();
            if (group == null) {
                if (scenario.isInRange() && !scenario.isHighlighted()) {
                    markerView.setVisibility(VISIBLE);
                    // Dot markers are 30 dp squares; image markers are 120 dp wide with their
                    // height set by content.
                    params.width = markerItem.getMarkerType() == 1 ? (int) (30 * density) : (int) (120 * density);
                    params.height = markerItem.getMarkerType() == 1 ? (int) (30 * density) : FrameLayout.LayoutParams.WRAP_CONTENT;
                    // A spec of 0 is UNSPECIFIED with size 0, so the marker measures to its
                    // content before margins are computed from that size.
                    int size = MeasureSpec.getSize(0);
                    markerView.measure(size, size);
                    int measuredWidth = markerView.getMeasuredWidth();
                    int measuredHeight = markerView.getMeasuredHeight();
                    params.leftMargin = location.x - measuredWidth / 2;
                    params.topMargin = location.y - measuredHeight / 2;
                    markerView.setPivotX((float) (measuredWidth / 2));
                    markerView.setPivotY((float) (measuredHeight / 2));
                    // Type 3 hangs below the point and pivots on its top edge; type 2 sits above
                    // it and pivots on its bottom edge. Either way, the -rotation turn keeps the
                    // anchored edge on the point.
                    if (markerItem.getMarkerType() == 3) {
                        params.topMargin = location.y;
                        markerView.setPivotY(0.0f);
                    } else if (markerItem.getMarkerType() == 2) {
                        params.topMargin = location.y - measuredHeight;
                        markerView.setPivotY((float) measuredHeight);
                    }
                    markerView.setRotation(-rotation);
                }
            }
        }
        // The layout pass applies the new margins, and the invalidate reruns onDraw with the
        // stored points.
        requestLayout();
        postInvalidate();
        updating = false;
    }

    @Override
    public boolean handleBack() {
        // Clearing the group makes the next updateMarkers swap the panel back to the popup; true
        // tells the caller the back press was consumed.
        if (webInfoView.getVisibility() == VISIBLE) {
            scenario.setGroup(null);
            return true;
        }
        return false;
    }

    @Override
    public void onLocation(LocationEvent event) {
        scenarioInfoView.updateViews();
        updateMarkers();
    }

    @Override
    public void onSensor(OrientationEvent event) {
        azimuth = event.azimuth;
        // The display rotation is added so that roll also accounts for the screen orientation.
        rotation = event.rotation + LocationOrientationTracker.getDisplayRotation(getContext());
        elevation = event.elevation;
        updateMarkers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending auto-hide callback and drops the popup's target.
        popupView.setAutoHide(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        // While a group is open the web panel covers the overlay, so no arrows, circle or line are
        // drawn.
        if (scenario.getGroup() != null) {
            return;
        }
        // A highlighted scenario, or one out of range without a forced position, hides the popup
        // at once instead of after the delay.
        if (scenario.isHighlighted() || (!scenario.isInRange() && !scenario.isPosForced())) {
            popupView.setAutoHide(false);
            return;
        }
        MarkerItem target = null;
        double minDistance = Double.MAX_VALUE;
        Point targetLocation = null;
        boolean anyOnScreen = false;
        for (Object obj : targets.values()) {
            MarkerItem markerItem = (MarkerItem) obj;
            Point location = markerItem.getLocation();
            double distance = Math.hypot(viewBounds.centerX() - location.x, viewBounds.centerY() - location.y);
            // Only dot markers can become the aimed target, but markers of every type count toward
            // anyOnScreen and get edge arrows.
            if (markerItem.getMarkerType() == 1 && distance < minDistance) {
                targetLocation = location;
                target = markerItem;
                minDistance = distance;
            }
            PointF edgePoint = intersectEdge(location, viewBounds);
            if (edgePoint == null) {
                anyOnScreen = true;
            } else if (scenario.isShowPointers()) {
                drawArrow(canvas, viewBounds.centerX(), viewBounds.centerY(), edgePoint.x, edgePoint.y);
            }
        }
        // The dashed 30 dp aiming circle appears only when a dot marker exists and at least one
        // marker is inside the bounds.
        if (target != null && anyOnScreen) {
            canvas.drawCircle(viewBounds.centerX(), viewBounds.centerY(), 30 * density, dashPaint);
        }
        // A dot marker within 30 dp of the center counts as aimed at: a line joins it to a point
        // 40 dp above the bottom center and the popup shows it. Otherwise the popup hides after
        // its delay.
        if (target != null && minDistance < 30 * density) {
            canvas.drawLine(targetLocation.x, targetLocation.y, viewBounds.centerX(), viewBounds.bottom - 40 * density, labelPaint);
            popupView.setTarget(target);
        } else {
            popupView.setAutoHide(true);
        }
    }
}
