/*
 * Shows the About screen and sets the activity title. Tapping the portal button or the logo opens
 * one of two web links in a browser.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;

public class AboutFragment extends ContentFragment implements View.OnClickListener {

    private TextView moreButton;
    private ImageView imageView;
    private ImageView dobryWzorLogo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called first because it assigns mainActivity, which the title call below uses.
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		mainActivity.setTitle(mainActivity.getString(R.string.nav_menu_about));

        moreButton = (TextView)rootView.findViewById(R.id.about_portal_button);
        imageView = (ImageView)rootView.findViewById(R.id.about_logo);
        moreButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        dobryWzorLogo = (ImageView)rootView.findViewById(R.id.dobry_wzor);
        // After a 3000 ms delay the second logo fades to fully transparent over 2000 ms.
        dobryWzorLogo.animate().setStartDelay(3000).alpha(0.0f).setDuration(2000);

		return rootView;
	}

    @Override
    public void onClick(View view) {
        // The portal button opens the mobile portal link; any other clicked view, here only the
        // logo, opens the other link resource.
        int stringId = (view == moreButton) ? R.string.link_portal_mobile : R.string.link_gios;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(stringId)));
        startActivity(browserIntent);
    }
}
