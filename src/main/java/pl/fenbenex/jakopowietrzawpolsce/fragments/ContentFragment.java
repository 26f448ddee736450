/*
 * Base for main-screen fragments: it captures the hosting MainActivity during view creation and
 * owns at most one blocking progress dialog at a time.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;

public class ContentFragment extends Fragment {
	protected MainActivity mainActivity;
    private MaterialDialog progressDialog;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view; subclasses call this first to set mainActivity, then inflate their own
		// layout.
		mainActivity = (MainActivity)getActivity();
		return null;
	}

    @Override
    public void onStop() {
        // The dialog is closed whenever the fragment stops, so it does not stay on screen after
        // the fragment.
        dismissProgressDialog();
        super.onStop();
    }

    protected void showProgressDialog(String title, String content) {
        // Any dialog already showing is closed first, so repeated calls never stack dialogs; a
        // null title or content falls back to the default strings.
        dismissProgressDialog();
        final String dialogTitle = (title == null) ? getString(R.string.progress_dialog_title) : title;
        final String dialogContent = (content == null) ? getString(R.string.progress_dialog_data) : content;
        progressDialog = new MaterialDialog.Builder(mainActivity)
                .title(dialogTitle)
                .content(dialogContent)
                .progress(true, 0)
                .cancelable(false)
                .widgetColorRes(R.color.md_material_blue_800)
                .show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
