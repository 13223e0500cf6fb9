/*
 * Binds the home screen layout. inflate builds the view tree, and bind finds the progress bar, the
 * reload button and the WebView by id and holds them alongside the RelativeLayout root. A missing
 * view makes bind throw, so a caller never gets a binding with a null field.
 */
package com.melvivo.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivo.platform.R;

public final class ActivityHomeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar indeterminateLinearIndicator;

  public final Button reloadButton;

  public final WebView webView;

  private ActivityHomeBinding(RelativeLayout rootView, ProgressBar indeterminateLinearIndicator,
      Button reloadButton, WebView webView) {
    this.rootView = rootView;
    this.indeterminateLinearIndicator = indeterminateLinearIndicator;
    this.reloadButton = reloadButton;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomeBinding bind(View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // A labelled block: each failed lookup breaks out to the error path below, while success
    // returns from inside.
    missingId: {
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

      // The root must be a RelativeLayout; any other root fails this cast with ClassCastException.
      return new ActivityHomeBinding((RelativeLayout) rootView, indeterminateLinearIndicator,
          reloadButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
