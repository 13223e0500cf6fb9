/*
 * Binds the views of the activity_second_webview layout to typed fields. inflate builds the view
 * tree without attaching it, optionally adds it to the parent, then passes it to bind. bind looks
 * up each required child by id and either returns a binding holding them or throws. Callers reach
 * the views through the public fields and the root through getRoot.
 */
package com.melvivo.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivo.platform.R;

public final class ActivitySecondWebviewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView back;

  public final ProgressBar indeterminateLinearIndicator;

  public final Button reloadButton;

  public final WebView webView;

  private ActivitySecondWebviewBinding(RelativeLayout rootView, ImageView back,
      ProgressBar indeterminateLinearIndicator, Button reloadButton, WebView webView) {
    this.rootView = rootView;
    this.back = back;
    this.indeterminateLinearIndicator = indeterminateLinearIndicator;
    this.reloadButton = reloadButton;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySecondWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySecondWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then adding the view by hand means bind always
    // receives the inflated layout root, not the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_second_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySecondWebviewBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before the null check, so breaking out lets the code after the
    // block name exactly the first missing view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.indeterminate_linear_indicator;
      ProgressBar indeterminateLinearIndicator = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateLinearIndicator == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivitySecondWebviewBinding((RelativeLayout) rootView, back,
          indeterminateLinearIndicator, reloadButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
