/*
 * Glide RequestBuilder subclass in which each override calls the superclass method and casts its
 * result back to GlideRequestBuilder, so a chain such as load(url).centerCrop().override(200)
 * keeps this type from start to end. None of the overrides adds behavior; the model and options
 * are kept by RequestBuilder itself. GlideRequestManager creates these builders through as(Class),
 * and its asBitmap, asDrawable and load casts depend on that. A superclass result of any other
 * class makes the cast in the returning method throw ClassCastException.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

/**
 * Request builder whose methods return {@link GlideRequestBuilder}, with additional casting
 * methods.
 */
public class GlideRequestBuilder<TranscodeType>
    extends RequestBuilder<TranscodeType> {

  /**
   * Package-private: builders are created by GlideRequestManager.as(Class), which passes the
   * manager's own fields.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager,
      Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder addListener(com.bumptech.glide.request.RequestListener requestListener) {
    // Adds this listener to any set earlier, whereas listener further down replaces them.
    return (GlideRequestBuilder) super.addListener(requestListener);
  }

  @Override
  public GlideRequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions other) {
    // Merges the given options into this builder's own.
    return (GlideRequestBuilder) super.apply(other);
  }

  /**
   * The casts still require the superclass to return a GlideRequestBuilder.
   */
  @Override
  public GlideRequestBuilder centerCrop() {
    return (GlideRequestBuilder) super.centerCrop();
  }

  @Override
  public GlideRequestBuilder fitCenter() {
    return (GlideRequestBuilder) super.fitCenter();
  }

  @Override
  public GlideRequestBuilder clone() {
    // Yields a separate builder, so options set on the copy leave this one unchanged.
    return (GlideRequestBuilder) super.clone();
  }

  @Override
  public GlideRequestBuilder decode(Class<?> resourceClass) {
    return (GlideRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public GlideRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequestBuilder downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequestBuilder) super.downsample(strategy);
  }

  @Override
  public GlideRequestBuilder listener(com.bumptech.glide.request.RequestListener requestListener) {
    return (GlideRequestBuilder) super.listener(requestListener);
  }

  @Override
  public GlideRequestBuilder load(Object model) {
    // Java picks the overload by static type: a String argument goes to load(String) below,
    // anything else lands here.
    return (GlideRequestBuilder) super.load(model);
  }

  @Override
  public GlideRequestBuilder load(String string) {
    return (GlideRequestBuilder) super.load(string);
  }

  @Override
  public GlideRequestBuilder optionalCenterCrop() {
    return (GlideRequestBuilder) super.optionalCenterCrop();
  }

  @Override
  public GlideRequestBuilder optionalCenterInside() {
    return (GlideRequestBuilder) super.optionalCenterInside();
  }

  @Override
  public GlideRequestBuilder optionalCircleCrop() {
    return (GlideRequestBuilder) super.optionalCircleCrop();
  }

  @Override
  public GlideRequestBuilder optionalFitCenter() {
    return (GlideRequestBuilder) super.optionalFitCenter();
  }

  /**
   * Takes one size for width and height, unlike override(int, int).
   */
  @Override
  public GlideRequestBuilder override(int size) {
    // With 200 the target becomes 200 by 200 pixels.
    return (GlideRequestBuilder) super.override(size);
  }

  @Override
  public GlideRequestBuilder override(int width, int height) {
    // override(300, 200) asks for a 300 by 200 target in place of the view's measured size.
    return (GlideRequestBuilder) super.override(width, height);
  }

  @Override
  public GlideRequestBuilder placeholder(Drawable drawable) {
    return (GlideRequestBuilder) super.placeholder(drawable);
  }

  @Override
  public GlideRequestBuilder priority(com.bumptech.glide.Priority priority) {
    return (GlideRequestBuilder) super.priority(priority);
  }

  @Override
  public GlideRequestBuilder set(com.bumptech.glide.load.Option option,
      Object value) {
    return (GlideRequestBuilder) super.set(option, value);
  }

  @Override
  public GlideRequestBuilder signature(com.bumptech.glide.load.Key key) {
    // The key becomes part of the cache key, so changing it forces a fresh load.
    return (GlideRequestBuilder) super.signature(key);
  }

  @Override
  public GlideRequestBuilder sizeMultiplier(float sizeMultiplier) {
    // A multiplier of 0.5 with a 400 pixel target loads at 200 pixels.
    return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder skipMemoryCache(boolean enabled) {
    // true makes the request bypass the in-memory cache; the disk cache still follows
    // diskCacheStrategy.
    return (GlideRequestBuilder) super.skipMemoryCache(enabled);
  }

  @Override
  public GlideRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
    return (GlideRequestBuilder) super.transform(transformation);
  }

  @Override
  public GlideRequestBuilder transition(TransitionOptions transition) {
    // Takes a raw TransitionOptions, so any transition type compiles here.
    return (GlideRequestBuilder)super.transition(transition);
  }

  @Override
  public GlideRequestBuilder useAnimationPool(boolean enabled) {
    return (GlideRequestBuilder) super.useAnimationPool(enabled);
  }
}
