package app.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public abstract class GlideUtil {

  /**
   * The global Glide object.
   *
   * @param context any context
   * @return a Glide instance
   */
  public static Glide getGlide(Context context) {
    return Glide.get(context);
  }

  /**
   * The cast holds only while the manager returned for this fragment is a GlideRequestManager.
   * Otherwise it throws ClassCastException.
   */
  public static GlideRequestManager getRequestManager(Fragment fragment) {
    return (GlideRequestManager) Glide.with(fragment);
  }

  public static GlideRequestManager getRequestManager(Context context) {
    return (GlideRequestManager) Glide.with(context);
  }
}
