// Stand-in for com.rd.PageIndicatorView (com.romandanylyk:pageindicatorview, not served): one dot per page
// of the ViewPager named by app:piv_viewPager (or given to setViewPager), the current page's dot marked;
// it follows the pager's page, adapter and page-count changes.
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
    /**
     * Colours are fixed here; the library reads piv_selectedColor and piv_unselectedColor from the
     * layout and has setters for them.
     */
    private static final int SELECTED_COLOR = 0xFF424242, UNSELECTED_COLOR = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };
    private int viewPagerId = View.NO_ID;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int count, selection;
    private int radius = dpToPx(6), padding = dpToPx(8);

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only app:piv_viewPager is read from the layout; other piv_ attributes such as radius,
        // padding or animation type are ignored.
        int attr = context.getResources().getIdentifier("piv_viewPager", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
            viewPagerId = a.getResourceId(0, View.NO_ID);
            a.recycle();
        }
    }

    public void setRadius(int radiusDp) {
        radius = dpToPx(radiusDp);
        requestLayout();
    }

    /** Space between two dots, in dp. */
    public void setPadding(int paddingDp) {
        padding = dpToPx(paddingDp);
        requestLayout();
    }

    public void setViewPager(@Nullable ViewPager pager) {
        releaseViewPager();
        viewPager = pager;
        if (pager == null) return;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        onAdapterChanged(pager, null, pager.getAdapter());
    }

    public void releaseViewPager() {
        if (viewPager == null) return;
        viewPager.removeOnPageChangeListener(this);
        viewPager.removeOnAdapterChangeListener(this);
        onAdapterChanged(viewPager, adapter, null);
        viewPager = null;
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != View.NO_ID) {
            View pager = getRootView().findViewById(viewPagerId);
            if (pager instanceof ViewPager) setViewPager((ViewPager) pager);
        }
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(countObserver);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(countObserver);
        updateCount();
    }

    private void updateCount() {
        count = adapter == null ? 0 : adapter.getCount();
        selection = viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (count == 0 ? 0 : count * 2 * radius + (count - 1) * padding);
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + padding), y, radius, paint);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
