/*
 * Opens a full-screen Rajawali surface whose PanoramaRenderer is built from the comma-separated
 * "cmsIdAndSrc" extra, and turns finger drags into view rotation. Each move scales the pixel delta
 * into degrees and adds it to offset. The vertical part is clamped to ±80, and the negated offset
 * is passed to the renderer.
 */
package de.alrovik.braunschweig.view.media;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.rajawali3d.view.SurfaceView;

import app.media.PanoramaRenderer;

/**
 * Full-screen panorama viewer that is rotated by dragging.
 */
public class PanoramaActivity extends AppCompatActivity implements View.OnTouchListener {

    private PanoramaRenderer renderer;
    private float scale = 1.0f;
    boolean dragging = false;

    PointF lastTouch = new PointF();
    PointF offset = new PointF();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("cmsIdAndSrc")) {
            // Prefixing with "" turns a null extra into the text "null" instead of failing on
            // split.
            String cmsIdAndSrc = "" + intent.getStringExtra("cmsIdAndSrc");
            String[] srcArray = cmsIdAndSrc.split(",");
            SurfaceView surfaceView = new SurfaceView(this);
            surfaceView.setFrameRate(60.0);
            surfaceView.setRenderMode(0);
            addContentView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            renderer = new PanoramaRenderer(this, srcArray);
            surfaceView.setSurfaceRenderer(renderer);
            surfaceView.setOnTouchListener(this);
        }

        // degrees of rotation per pixel dragged
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080-pixel-wide display gives about 0.046 per pixel, so dragging across the
        // full width turns the view 50 degrees.
        scale = 50.0f / metrics.widthPixels;
    }


    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so multi-touch actions reduce to their base type.
        // Other actions fall through and only re-send the current rotation.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case (MotionEvent.ACTION_DOWN):
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                break;
            case (MotionEvent.ACTION_UP):
                dragging = false;
                break;

            case (MotionEvent.ACTION_MOVE):
                if (dragging) {
                    float xDiff = (event.getX() - lastTouch.x) * scale;
                    float yDiff = (event.getY() - lastTouch.y) * scale;
                    // lastTouch advances on every move, so each delta is measured from the
                    // previous event rather than from the first press.
                    lastTouch.set(event.getX(), event.getY());
                    offset.set(offset.x + xDiff, offset.y + yDiff);

                    // Only vertical tilt is clamped, and the horizontal offset can grow without
                    // limit.
                    if (offset.y < -80.0f) offset.y = -80.0f;
                    if (offset.y > 80.0f) offset.y = 80.0f;
                }
                break;
        }

        renderer.setViewRotation(-offset.x, -offset.y);
        // Returning true keeps this listener receiving the rest of each gesture after ACTION_DOWN.
        return true;
    }
}
