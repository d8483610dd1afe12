package io.zaltalia.rdr2map.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zaltalia.sonsoftheforestmap.R;

/**
 * Fills ViewHolder's title and description from the source view, and throws if either id is absent
 * or is not a TextView.
 */
public class CustomInfoWindowAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CustomInfoWindowAdapter.ViewHolder target;

  @UiThread
  public CustomInfoWindowAdapter$ViewHolder_ViewBinding(CustomInfoWindowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.info_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomInfoWindowAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
  }
}
