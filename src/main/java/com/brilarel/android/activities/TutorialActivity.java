/*
 * Shows a splash layout, then a five-page tutorial in a ViewPager with a circle indicator. Tapping
 * the splash hides it and reveals the tutorial layout. A page-change listener turns the next
 * button into a finish button and hides the dismiss button on the last page. The next button
 * either advances one page or, on the last page, runs the same path as dismiss. On first run,
 * dismiss clears the first-time flag and opens the main screen or the login screen depending on
 * stored credentials; every dismiss then finishes this activity.
 */
package com.brilarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilarel.android.R;
import com.brilarel.android.fragments.TutorialStepFragment;
import com.brilarel.android.utils.Preferences;
import com.brilarel.android.views.CustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends BaseActivity {

    @BindView(R.id.tutorial_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tutorial_dismiss)
    CustomFontTextView dismissButton;
    @BindView(R.id.tutorial_indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.tutorial_next)
    CustomFontTextView nextButton;
    @BindView(R.id.tutorial_layout)
    RelativeLayout tutorialLayout;
    @BindView(R.id.tutorial_splash) LinearLayout splashLayout;

    private TutorialPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        // The adapter must be assigned before the listener is added, because onPageSelected reads
        // adapter.getCount() to find the last page.
        adapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // With a count of 5 the last index is 4, so only page 4 shows the finish label and
                // hides dismiss; moving back to pages 0 to 3 restores the next label and the
                // dismiss button.
                if (position == adapter.getCount() - 1) {
                    nextButton.setText(getString(R.string.finish));
                    dismissButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setText(getString(R.string.next));
                    dismissButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The indicator is attached only after the pager has its adapter, so it can read the page
        // count.
        indicator.setViewPager(viewPager);

    }

    @OnClick(R.id.tutorial_splash)
    void onSplashClick() {
        // The tutorial layout starts out hidden behind the splash; this single click swaps their
        // visibility, and nothing in this class shows the splash again.
        tutorialLayout.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tutorial_dismiss)
    void onDismissClick() {
        Preferences preferences = new Preferences(this);
        // Only on first run does this launch another activity; later runs skip the branch and only
        // finish this one.
        if (preferences.isFirstTime()) {
            preferences.setFirstTime(false);
            final String username = preferences.read("username");
            final String api_key = preferences.read("api_key");
            Intent intent;
            // Both stored values must be non-empty to go straight to MainActivity; if either is
            // empty the user is sent to LoginActivity instead.
            if (!username.isEmpty() && !api_key.isEmpty()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
        }
        finish();
    }

    @OnClick(R.id.tutorial_next)
    void onNextClick() {
        // On the last page (index 4) next behaves like dismiss; on any other page it
        // smooth-scrolls forward by one.
        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
            onDismissClick();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Builds one TutorialStepFragment per page from its index. Any position outside 0 to 4 falls
     * back to step 0, so the switch cases and getCount must be kept in step.
     */
    public class TutorialPagerAdapter extends FragmentPagerAdapter {

        TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case 0:
                    return TutorialStepFragment.newInstance(0);
                case 1:
                    return TutorialStepFragment.newInstance(1);
                case 2:
                    return TutorialStepFragment.newInstance(2);
                case 3:
                    return TutorialStepFragment.newInstance(3);
                case 4:
                    return TutorialStepFragment.newInstance(4);
                default:
                    return TutorialStepFragment.newInstance(0);
            }
        }

        @Override
        public int getCount() {
            // This fixed count drives the last-page checks in onPageSelected and onNextClick.
            return 5;
        }
    }
}
