/*
 * Draws a circular radar of targets around the device's position, turned against the compass
 * heading. Location and orientation arrive as sticky EventBus events while the view is attached,
 * and each stores its value and schedules a redraw. onSizeChanged fixes a square drawing area.
 * onDraw places each target at a radius that grows with the arctangent of its real distance, so
 * far targets crowd toward the ring.
 */
package de.alrovik.braunschweig.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.content.MarkerItem;
import app.content.TypedMapItem;

import de.alrovik.braunschweig.R;

import events.LocationEvent;
import events.OrientationEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Radar extends View {

    /**
     * Pixels per dp, read in init; it scales the strokes, the arrow and the ring margin.
     */
    float density   = 1;

    private Map targets;
    private TypedMapItem    selection;
    private Paint           pointPaint;
    private Paint           selectedPaint;
    private Paint           ringPaint;
    private Paint           gridPaint;
    private RectF           radarBounds = new RectF( 0, 0, 10, 10 );
    private Path            arrowPath;
    private Location        location;
    /**
     * Azimuth in degrees from the last OrientationEvent.
     */
    private float           heading = 0;

    public Radar( Context context, AttributeSet attrs ) {
        super( context, attrs );

        init( context );
    }

    /**
     * Draws arrowPath at p2, rotated to the direction from p2 to p1. The tip lies on the path's
     * negative x axis, so it points away from p1, which means outward when p1 is the center.
     */
    private void drawArrow(  Canvas c, float p1x, float p1y, float p2x, float p2y, Paint paint ) {
        c.save();

        c.translate( p2x, p2y );

        double  rad = Math.atan2(( p1y - p2y ), ( p1x - p2x ));
        c.rotate( (float) ( ( rad * 180.d ) / Math.PI ) );

        c.drawPath( arrowPath, paint );

        c.restore();
    }

    public void init( Context context ) {
        density     = context.getResources().getDisplayMetrics().density;

        final int   foreground = ContextCompat.getColor( context, R.color.BraunschweigFarbeFont );

        pointPaint  = new Paint( Paint.ANTI_ALIAS_FLAG );
        pointPaint.setColor( foreground );
        pointPaint.setAlpha( 128 );
        pointPaint.setStyle( Paint.Style.FILL );

        selectedPaint   = new Paint( Paint.ANTI_ALIAS_FLAG );
        selectedPaint.setColor( foreground );
        selectedPaint.setStyle( Paint.Style.FILL );

        ringPaint   = new Paint( Paint.ANTI_ALIAS_FLAG );
        ringPaint.setColor( foreground );
        ringPaint.setStyle( Paint.Style.STROKE );
        ringPaint.setStrokeWidth( 2 * density );

        gridPaint   = new Paint( Paint.ANTI_ALIAS_FLAG );
        gridPaint.setColor( foreground );
        gridPaint.setAlpha( 128 );
        gridPaint.setStyle( Paint.Style.STROKE );
        gridPaint.setStrokeWidth( 1 * density );


        // A triangle with its base on the y axis and its tip at (-deviceIndicatorSize, 0). At
        // density 2 the base spans y -10 to 10 and the tip sits at x -20.
        float   deviceIndicatorSize = 10 * density;
        float   hd = deviceIndicatorSize / 2;
        arrowPath   = new Path();
        arrowPath.setFillType( Path.FillType.EVEN_ODD );    // Relevant when path crosses itself
        arrowPath.moveTo( 0, hd );
        arrowPath.lineTo( -deviceIndicatorSize, 0 );        // Left side
        arrowPath.lineTo( 0, -hd );
        arrowPath.close();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Sticky subscriptions receive the latest location and orientation at the moment of
        // registration, so a newly attached view can draw targets at once.
        EventBus.getDefault().register( this );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister( this );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        float   metersCircleRadius = 250f;


        // Keeps a 10 dp margin inside the square. For example, a 300 px square at density 2 gives
        // r = 150 - 20 = 130.
        float   r = ( radarBounds.width() / 2 ) - ( 10 * density );

        float   cx = radarBounds.centerX();
        float   cy = radarBounds.centerY();

        canvas.drawLine( cx - ( 0.1f * r ), cy, cx + ( 0.1f * r ), cy, gridPaint );
        canvas.drawLine( cx, cy - ( 0.1f * r ), cx, cy + ( 0.1f * r ), gridPaint );

        canvas.drawCircle( cx, cy, 0.25f * r, gridPaint );
        canvas.drawCircle( cx, cy, 0.5f * r, gridPaint );
        canvas.drawCircle( cx, cy, 0.75f * r, gridPaint );

        canvas.drawCircle( cx, cy, r, ringPaint );



        // Without a location or targets, only the grid and the ring are drawn.
        Location    position = location;
        if ( position != null && targets != null ) {
            double  lat = position.getLatitude();
            double  lon = position.getLongitude();

            // Convert coordinates to meters and move center
            double  x, y;
            double  latRad = Math.toRadians(lat);
            // Meters per degree of latitude (y) and of longitude (x) at the current latitude. At
            // the equator they come to about 110574 and 111319.
            double  yMetersMultiplier = 111132.92d - ( 559.82d * Math.cos( 2 * latRad ) ) + ( 1.175d * Math.cos( 4 * latRad ) ) - ( 0.0023d * Math.cos( 6 * latRad ) );
            double  xMetersMultiplier = ( 111412.84d * Math.cos( latRad ) ) - ( 93.5d * Math.cos( 3 * latRad ) ) + ( 0.118d * Math.cos( 5 * latRad ) );

            canvas.save();
            // Turns all targets by -heading around the center, so their directions follow the
            // device's azimuth.
            canvas.rotate( -heading, cx, cy );

            for ( MarkerItem  mapItem : ( (Iterable<MarkerItem>) targets.values() ) ) {
                // Normalize coordinates to center of view, converting y axis to inverse direction of view coords,
                // so we can use atan2 to get the output angle correct
                x = xMetersMultiplier * ( mapItem.getLon() - lon );
                y = -yMetersMultiplier * ( mapItem.getLat() - lat );

                double  distMeters = Math.sqrt( x * x + y * y );
                // atan maps any distance into 0 to π/2, and factor scales that to 0 to 1 of r. At
                // 250 m, atan(1) = π/4, so the target sits on the middle grid circle; at 750 m,
                // factor is about 0.80.
                double  dist = Math.atan( distMeters / metersCircleRadius );
                double  angle = Math.atan2( y, x );

                double  factor = dist / ( Math.PI / 2 );
                double  xOut = factor * r * Math.cos( angle );
                double  yOut = factor * r * Math.sin( angle );

                Paint   paint = pointPaint;
                float   pointRadius = 6;

                double  drawDist = Math.sqrt( xOut * xOut + yOut * yOut );
                if ( drawDist > r ) {
                    drawArrow( canvas, cx, cy, cx + (float)( r * ( xOut / drawDist ) ), cy + (float)( r * ( yOut / drawDist ) ), paint );
                } else {
                    pointRadius = 6;
                    // The selection's nearest target is drawn with selectedPaint, which lacks
                    // pointPaint's half alpha, at 12 px instead of 6 px.
                    if ( TextUtils.equals( selection.getNearestId(), mapItem.getRawId() ) ) {
                        paint = selectedPaint;
                        pointRadius = 12;
                    }

                    // Adds the center to the offsets and snaps the dot to whole pixels.
                    x = (int)( cx + xOut );
                    y = (int)( cy + yOut );
                    canvas.drawCircle( (float) x, (float) y, pointRadius, paint );
                }
            }

            canvas.restore();
        }
    }

    /**
     * Runs on the main thread; postInvalidate schedules onDraw with the new state.
     */
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    public void onLocationEvent( LocationEvent   event ) {
        location = event.location;
        postInvalidate();
    }

    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    public void onSensorsEvent( OrientationEvent event ) {
        heading = event.azimuth;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged( int width, int height, int oldWidth, int oldHeight ) {
        // Fits the largest square inside the padding and centers it in the leftover space. For
        // example, 300x200 with no padding gives a 200 px square shifted 50 px to the right.
        super.onSizeChanged( width, height, oldWidth, oldHeight );

        float   padding = getPaddingLeft() + getPaddingRight();
        float   vertPadding = getPaddingTop() + getPaddingBottom();
        float   availWidth = width - padding;
        float   availHeight = height - vertPadding;

        float   diameter = Math.min( availWidth, availHeight );

        radarBounds = new RectF( 0, 0, diameter, diameter );
        radarBounds.offsetTo( getPaddingLeft() + ( ( availWidth - diameter ) / 2 ), getPaddingTop() + ( ( availHeight - diameter ) / 2 ) );

        invalidate();
    }

}
