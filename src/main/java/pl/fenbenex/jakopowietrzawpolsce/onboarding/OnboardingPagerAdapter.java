/*
 * Supplies the onboarding pager with one fragment per entry in OnboardingFragment.layouts,
 * creating each from its position. The page count here and the activity's last-page test both
 * depend on that same array length.
 */
package pl.fenbenex.jakopowietrzawpolsce.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return OnboardingFragment.layouts.length;
    }

    @Override
    public Fragment getItem(int position) {
        return OnboardingFragment.newInstance(position);
    }
}
