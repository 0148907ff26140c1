/*
 * Binds TutorialActivity's view fields and click handlers. The constructor looks up each required
 * view by id in the source hierarchy, casts it to the field's type, assigns it to the activity,
 * and attaches debouncing click listeners that call onDismissClick, onNextClick and onSplashClick.
 * The clickable views are also kept here so that unbind can detach their listeners and clear every
 * field. unbind works once; a second call throws.
 */
package com.brilarel.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilarel.android.R;
import com.brilarel.android.views.CustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * These references exist only so that unbind can remove the listeners from the same views later.
   */
  private View dismissButtonView;

  private View nextButtonView;

  private View splashView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set;
   * TutorialActivity binds right after setContentView.
   */
  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that carries the given description if the id is
    // missing from the layout or has the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tutorial_viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tutorial_dismiss, "field 'dismissButton' and method 'onDismissClick'");
    target.dismissButton = Utils.castView(view, R.id.tutorial_dismiss, "field 'dismissButton'", CustomFontTextView.class);
    dismissButtonView = view;
    // The debouncing listener ignores further clicks that follow a handled click too closely, so a
    // double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tutorial_indicator, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tutorial_next, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.tutorial_next, "field 'nextButton'", CustomFontTextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_layout, "field 'tutorialLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tutorial_splash, "field 'splashLayout' and method 'onSplashClick'");
    target.splashLayout = Utils.castView(view, R.id.tutorial_splash, "field 'splashLayout'", LinearLayout.class);
    splashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSplashClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // A null target marks bindings that were already cleared, so calling unbind twice throws
    // instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dismissButton = null;
    target.indicator = null;
    target.nextButton = null;
    target.tutorialLayout = null;
    target.splashLayout = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    dismissButtonView.setOnClickListener(null);
    dismissButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    splashView.setOnClickListener(null);
    splashView = null;
  }
}
