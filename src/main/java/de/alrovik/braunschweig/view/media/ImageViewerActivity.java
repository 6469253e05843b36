/*
 * Full-screen image gallery. The launching intent carries one comma-separated string whose first
 * item is a CMS id and whose remaining items are image URLs, shown by a ViewPager as zoomable
 * PhotoViews loaded through Glide. Each page change stores the index and points the activity's
 * ImageInfoViewModel at that image's entry URL. The resulting entry's summary, position counter
 * and link fill the description overlay. Taps on a photo or on the activity itself toggle that
 * overlay with a 300 ms fade.
 */
package de.alrovik.braunschweig.view.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import app.content.MediaEntry;
import app.glide.GlideUtil;
import app.media.ImageInfoViewModel;
import de.alrovik.braunschweig.R;
import util.ContentUtils;

public class ImageViewerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {

    private TextView descriptionView;
    private View infoView;
    /**
     * Image URLs in page order, filled in onCreate. The adapter reads its page count and
     * per-position URLs straight from this list.
     */
    private final ArrayList imageUrls = new ArrayList<>();
    /**
     * Stays empty when the extra is missing or holds fewer than two items.
     */
    private String cmsId = "";
    /**
     * Zero-based page index, shown to the user as index + 1.
     */
    private int currentIndex = 0;
    private GestureDetectorCompat gestureDetector;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping changes the page, so the description is reloaded to follow the visible image.
        currentIndex = position;
        loadCurrentImage();
    }


    private class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
            super();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView that is itself the page key. isViewFromObject
            // compares by identity, and destroyItem removes that same view.
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            GlideUtil.getRequestManager(getApplicationContext())
                    .load((String) imageUrls.get(position))
                    .into(photoView);

            // Taps on a photo toggle the overlay through this listener.
            photoView.setOnPhotoTapListener(this::onPhotoTap);
            return photoView;
        }

        private void onPhotoTap(ImageView view, float x, float y) {
            handleImageTap(ImageViewerActivity.this);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private static void handleImageTap(ImageViewerActivity imageViewerActivity) {
        imageViewerActivity.toggleInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to everything created afterwards.
        setTheme(R.style.BraunschweigTheme);
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_imageviewer);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ViewPager viewPager = findViewById(R.id.image_pager);
        infoView = findViewById(R.id.imageInfo);
        descriptionView = findViewById(R.id.descriptionView);
        // The overlay starts visible, so the first tap hides it.
        infoView.setVisibility(View.VISIBLE);
        // The activity serves as both context and gesture listener, and onTouchEvent feeds it
        // events.
        gestureDetector = new GestureDetectorCompat(this, this);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("imageCmsIdAndSrc")) {
            String cmsIdAndSrc = intent.getStringExtra("imageCmsIdAndSrc");

            // first entry is the CMS id, the rest are image sources
            String[] srcArray = cmsIdAndSrc.split(",");
            // Example: "42,a.jpg, b.jpg" gives cmsId "42" and the URLs "a.jpg" and "b.jpg" after
            // trimming. A string without a comma yields one item, so no adapter is set and nothing
            // is shown.
            if (srcArray.length > 1) {
                imageUrls.clear();
                cmsId = srcArray[0];
                for (int i = 1; i < srcArray.length; i++) {
                    imageUrls.add(srcArray[i].trim());
                }
                viewPager.setAdapter(new ImagePagerAdapter());
                viewPager.addOnPageChangeListener(this);
                // The page listener is added after the adapter is set, so page 0's description is
                // requested here explicitly.
                loadCurrentImage();
            }
        }
    }

    private void hideInfo() {
        // Visibility only becomes GONE when the fade ends, and fillAfter keeps the view
        // transparent until then. A tap during the fade therefore still sees VISIBLE and starts
        // another fade-out.
        Animation animation = new AlphaAnimation(1f, 0f); // Change alpha from fully visible to invisible
        animation.setDuration(300);
        animation.setFillAfter(true); // keep the ending state
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getInfoView(ImageViewerActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        infoView.startAnimation(animation);
    }

    private static View getInfoView(ImageViewerActivity imageViewerActivity) {
        return imageViewerActivity.infoView;
    }

    /**
     * Example: summary "Castle", three images and index 1 give "Castle (2/3)\n" followed by the
     * URL if there is one. With a single image, no counter is added and the URL follows the
     * summary directly. A null entry leaves the previous text in place.
     */
    private void updateDescription(MediaEntry mediaEntry) {
        String text;
        if (mediaEntry != null) {
            text = mediaEntry.getSummary();
            if (imageUrls.size() > 1) {
                text += " (" + (currentIndex + 1) + "/" + imageUrls.size() + ")\n";
            }
            if (!TextUtils.isEmpty(mediaEntry.getUrl())) {
                text += mediaEntry.getUrl();
            }
            descriptionView.setText(text);
        }
    }

    private void showInfo() {
        Animation animation = new AlphaAnimation(0f, 1f); // Change alpha from invisible to fully visible
        animation.setDuration(300);
        animation.setFillAfter(true); // keep the ending state
        // Visibility is restored before the fade-in starts, because a GONE view would not draw the
        // animation.
        infoView.setVisibility(View.VISIBLE);
        infoView.startAnimation(animation);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps outside the photos toggle the overlay through the activity's gesture detector.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        toggleInfo();
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector for tap detection, while the default handling still
        // decides the return value.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void toggleInfo() {
        if (infoView.getVisibility() == View.VISIBLE) {
            hideInfo();
        } else {
            showInfo();
        }
    }

    public void loadCurrentImage() {
        // Skips the lookup when no URLs were parsed.
        if (currentIndex < imageUrls.size()) {
            final String entryUrl = ContentUtils.buildEntryUrl((String) imageUrls.get(currentIndex), cmsId);
            // ViewModelProvider returns the same ImageInfoViewModel for this activity on every
            // call, so each page change re-points that one model at a new entry URL.
            ImageInfoViewModel imageInfoViewModel = new ViewModelProvider(this).get(ImageInfoViewModel.class);
            imageInfoViewModel.setEntryUrl(entryUrl);
            // Entries arrive through an observer tied to this activity's lifecycle and are passed
            // to updateDescription.
            imageInfoViewModel.getEntry().observe(this, mediaEntry -> updateDescription((MediaEntry) mediaEntry));
        }
    }
}
