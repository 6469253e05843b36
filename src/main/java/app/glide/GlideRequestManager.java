package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Implemented various casting methods.
 */
public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * The casts in asBitmap(), asDrawable() and load() can only hold if the superclass obtains its builders through
   * this method.
   */
  @Override
  public GlideRequestBuilder as(Class resourceClass) {
    return new GlideRequestBuilder(glide, this, resourceClass, context);
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
    // Wrapping any other options object here lets later casts to GlideRequestOptions succeed.
    if (!(requestOptions instanceof GlideRequestOptions)) {
      // ensure that the RequestOptions is always a GlideRequestOptions
      requestOptions = new GlideRequestOptions().apply(requestOptions);
    }
    super.setRequestOptions(requestOptions);
  }

  @Override
  public GlideRequestBuilder asBitmap() {
    return (GlideRequestBuilder) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder asDrawable() {
    return (GlideRequestBuilder) super.asDrawable();
  }

  public GlideRequestBuilder load(String string) {
    return (GlideRequestBuilder) super.load(string);
  }
}
