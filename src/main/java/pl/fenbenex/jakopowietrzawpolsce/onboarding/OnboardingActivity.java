/*
 * Shows the onboarding pages in a swipeable pager with a dot indicator, and offers two buttons to
 * leave. The skip button appears on every page but the last, and the finish button only on the
 * last. Page changes reach updateButtons through onPageSelected. Either button stores false under
 * the open_onboarding preference and closes this screen. Back finishes this activity and those
 * beneath it in the task, without writing the flag.
 */
package pl.fenbenex.jakopowietrzawpolsce.onboarding;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import pl.fenbenex.jakopowietrzawpolsce.R;

public class OnboardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String OPEN_ONBOARDING = "open_onboarding";

    private ViewPager viewPager;
    private Button skipButton;
    private Button finishButton;
    private CirclePageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);

        skipButton = findViewById(R.id.intro_skip);
        finishButton = findViewById(R.id.intro_finish);
        skipButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // A pager already at item 0 does not fire onPageSelected for setCurrentItem(0), so the
        // buttons for the first page are set directly.
        updateButtons(0);
    }

    private void updateButtons(int position) {
        // With three layouts the last index is 2: positions 0 and 1 show only skip, and position 2
        // shows only finish.
        skipButton.setVisibility(position < (OnboardingFragment.layouts.length - 1) ? View.VISIBLE : View.GONE);
        finishButton.setVisibility(position == (OnboardingFragment.layouts.length - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateButtons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so skip and finish have the same effect. The flag is
        // saved with apply, which writes asynchronously, before the activity finishes.
        SharedPreferences.Editor defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this).edit();
        defaultSharedPreferences.putBoolean(OnboardingActivity.OPEN_ONBOARDING, false);
        defaultSharedPreferences.apply();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app rather than returning to the screen beneath, so onboarding cannot be
        // dismissed this way with the flag still unset.
        finishAffinity();
    }
}
