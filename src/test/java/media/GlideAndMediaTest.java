package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.signature.ObjectKey;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.util.Capabilities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.glide.GlideUtil;
import app.media.PanoramaRenderer;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.media.ImageViewerActivity;
import de.alrovik.braunschweig.view.media.PanoramaActivity;
import de.alrovik.braunschweig.view.media.VideoPlayerActivity;
import images.ImageLoader;

/** Glide's generated API and image preloading, the media viewers. */
@RunWith(RobolectricTestRunner.class)
public class GlideAndMediaTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Paths (with query) the content server was asked for; media/{cmsId} answers a media entry. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path);
            byte[] body = ("{\"summary\":\"Dom " + path.replaceAll("/media/(\\w+).*", "$1")
                    + "\",\"url\":\"https://dom.example/\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.startsWith("/media/") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        BraunschweigApplication.contentServer = base;
        ImageLoader.INSTANCE.reset();
    }

    @After
    public void stop() {
        server.stop(0);
        Glide.tearDown();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void queuedUrlIsPreloadedAfterLoadImagesAndForgottenAfterReset() throws Exception {
        ImageLoader.INSTANCE.preload(base + "old.png");
        ImageLoader.INSTANCE.reset();
        ImageLoader.INSTANCE.preload(base + "tour.png");
        ImageLoader.INSTANCE.loadImages(context);

        await(() -> requests.contains("/tour.png"));
        Thread.sleep(200);
        assertFalse(requests.contains("/old.png"));
    }

    @Test
    public void requestManagerLoadsUrlIntoView() throws Exception {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        view.layout(0, 0, 100, 100);

        GlideUtil.getRequestManager(context).load(base + "station.png").into(view);

        assertTrue(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
        await(() -> requests.contains("/station.png"));
    }

    @Test
    public void clearingMemoryEmptiesGlidesMemoryCache() {
        LruResourceCache cache = new LruResourceCache(1 << 20);
        Glide.tearDown();
        Glide.init(context, new GlideBuilder().setMemoryCache(cache));
        cache.put(new ObjectKey("icon"), BitmapResource.obtain(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new BitmapPoolAdapter()));

        GlideUtil.getGlide(context).clearMemory();

        assertEquals(0, cache.getCurrentSize());
    }

    private ImageViewerActivity startGallery(String cmsIdAndSrc) {
        Intent intent = new Intent(context, ImageViewerActivity.class).putExtra("imageCmsIdAndSrc", cmsIdAndSrc);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private static void tap(Activity activity) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
    }

    @Test
    public void galleryShowsPagesLoadsImagesAndTapTogglesCaption() throws Exception {
        ImageViewerActivity activity = startGallery("42," + base + "a.png, " + base + "b.png");
        TextView description = activity.findViewById(R.id.descriptionView);
        View info = activity.findViewById(R.id.imageInfo);

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.image_pager)).getAdapter().getCount());
        await(() -> description.getText().length() > 0);
        assertEquals("Dom 42 (1/2)\nhttps://dom.example/", description.getText().toString());
        assertTrue(requests.contains("/media/42?src=" + java.net.URLEncoder.encode(base + "a.png", "UTF-8")));
        await(() -> requests.contains("/a.png") && requests.contains("/b.png"));

        tap(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, info.getVisibility());
        tap(activity);
        assertEquals(View.VISIBLE, info.getVisibility());

        ImageViewerActivity single = startGallery("7," + base + "c.png");
        TextView singleDescription = single.findViewById(R.id.descriptionView);
        await(() -> singleDescription.getText().length() > 0);
        assertEquals("Dom 7https://dom.example/", singleDescription.getText().toString());
    }

    @Test
    public void panoramaTurnsByDragAndPitchStopsAtLimit() {
        // no EGL under Robolectric: Rajawali takes the GLES version as already probed
        ReflectionHelpers.setStaticField(Capabilities.class, "mGLESMajorVersion", 2);
        ReflectionHelpers.setStaticField(Capabilities.class, "sGLChecked", true);
        Intent intent = new Intent(context, PanoramaActivity.class).putExtra("cmsIdAndSrc", "3," + base + "pano.jpg");
        PanoramaActivity activity = Robolectric.buildActivity(PanoramaActivity.class, intent).setup().get();
        View surface = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        float width = context.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();

        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width / 2, 0, 0));
        // a drag across half the screen turns by 25 degrees, straight ahead stays level
        Vector3 view = viewDirection(activity);
        assertEquals(25, Math.toDegrees(Math.atan2(Math.abs(view.x), -view.z)), 0.1);
        assertEquals(0, view.y, 1e-6);

        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width / 2, 10 * width, 0));
        assertEquals(80, Math.toDegrees(Math.asin(Math.abs(viewDirection(activity).y))), 0.1);
    }

    private static Vector3 viewDirection(PanoramaActivity activity) {
        PanoramaRenderer renderer = ReflectionHelpers.getField(activity, "renderer");
        Quaternion orientation = renderer.getCurrentCamera().getOrientation();
        return orientation.multiply(new Vector3(0, 0, -1));
    }

    @Test
    public void videoPlayerPlaysUrlAndClosesWhenDone() {
        String url = base + "film.mp4";
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("videoUrl", url);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));

        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}
