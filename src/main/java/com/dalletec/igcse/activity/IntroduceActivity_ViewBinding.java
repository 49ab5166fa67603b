/*
 * ButterKnife view binding for IntroduceActivity: the constructor finds four required views under
 * a root view and stores them in the activity's fields, and unbind clears those fields again. A
 * second call to unbind throws, because target is already null by then.
 */
package com.dalletec.igcse.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.R;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // Binds against the whole window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public IntroduceActivity_ViewBinding(IntroduceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists or if it has another type, and
    // names the field in the error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.content, "field 'webView'", WebView.class);
    target.left = Utils.findRequiredViewAsType(source, com.dalletec.igcse.R.id.left, "field 'left'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.dalletec.igcse.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mTopview = Utils.findRequiredViewAsType(source, com.dalletec.igcse.R.id.top_view, "field 'mTopview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.left = null;
    target.mFrameLayout = null;
    target.mTopview = null;
  }
}
