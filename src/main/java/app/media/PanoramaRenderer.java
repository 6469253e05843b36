/*
 * Draws a textured sphere with the camera at its centre, so the image wraps around the viewer, and
 * lets the caller steer the view. initScene builds the scene on the GL thread: it loads the bitmap
 * from srcArray[1] through Glide, wraps it in a texture and adds the sphere. setViewRotation later
 * replaces the camera orientation and asks for a redraw. If srcArray has only one element, or the
 * image fails to load, the sphere still appears without a texture.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.renderer.Renderer;

import java.util.concurrent.ExecutionException;

import app.glide.GlideUtil;
import logging.AppLog;

/**
 * Shows a panorama image on the inside of a sphere around the camera; the activity turns the
 * camera. srcArray holds the CMS id, then the image source.
 */
public class PanoramaRenderer extends Renderer {

    private final String[] srcArray;

    public PanoramaRenderer(Context context, String[] srcArray) {
        super(context);
        this.srcArray = srcArray;
    }

    /**
     * Runs on the GL thread, so the image is fetched here and waited for.
     */
    @Override
    protected void initScene() {
        Material material = new Material();
        // A colour influence of 0 lets the texture alone decide the pixel colours.
        material.setColorInfluence(0);
        if (srcArray.length > 1) {
            try {
                // submit().get() blocks until the bitmap arrives; trim drops the spaces around the
                // source.
                Bitmap bitmap = (Bitmap) GlideUtil.getRequestManager(getContext()).asBitmap().load(srcArray[1].trim()).submit().get();
                material.addTexture(new Texture("panorama", bitmap));
            } catch (ExecutionException | InterruptedException | ATexture.TextureException e) {
                AppLog.log("Panorama %s not shown: %s", srcArray[1], e);
            }
        }
        // Radius 50 with 64 by 32 segments, so the camera placed at the origin sits inside it.
        Sphere sphere = new Sphere(50, 64, 32);
        // mirrored, so the image reads right from the inside
        sphere.setScaleX(-1);
        sphere.setMaterial(material);
        getCurrentScene().addChild(sphere);
        getCurrentCamera().setPosition(Vector3.ZERO);
        getCurrentCamera().setFieldOfView(75);
    }

    /**
     * Turns the camera by yaw around the vertical axis and pitch around the horizontal one, both in
     * degrees, and draws the view again.
     */
    public void setViewRotation(float yaw, float pitch) {
        // Roll stays 0, so the horizon stays level whatever yaw and pitch are given.
        getCurrentCamera().setOrientation(new Quaternion().fromEuler(yaw, pitch, 0));
        mSurface.requestRenderUpdate();
    }

    /**
     * Left empty: wallpaper offsets and touches are ignored here, and rotation comes only through
     * setViewRotation.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }
}
