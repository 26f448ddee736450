/*
 * Creates intro pages by index: newInstance stores the index in the arguments bundle, and
 * onCreateView reads it back to pick the page's layout from layouts.
 */
package pl.fenbenex.jakopowietrzawpolsce.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.fenbenex.jakopowietrzawpolsce.R;

/**
 * One intro page, showing layouts[position].
 */
public class OnboardingFragment extends Fragment {
    private static final String POSITION = "position";

    static int[] layouts = { R.layout.onboarding_page_1, R.layout.onboarding_page_2, R.layout.onboarding_page_3 };

    public static OnboardingFragment newInstance(int position) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        // The index goes in the arguments because the system restores them when it recreates the
        // fragment through the no-argument constructor.
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Valid positions are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return inflater.inflate(layouts[getArguments().getInt(POSITION)], container, false);
    }
}
