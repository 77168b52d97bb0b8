/*
 * Binds WebActivity's back image, title text and WebView from the inflated layout and routes
 * back-image clicks through a debouncing listener to target.onClick. unbind clears the three
 * fields and the listener once and throws if called again.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.react.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View view2131689860;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // WebActivity's onClick takes no argument, so the clicked view p0 is not passed on.
        target.onClick();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // A layout without web_content fails here rather than leaving webContent null.
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.webContent = null;

    view2131689860.setOnClickListener(null);
    view2131689860 = null;
  }
}
