package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.fenbenex.jakopowietrzawpolsce.R;

/**
 * Base for the app's screens. A subclass sets layoutResId before super.onCreate; the layout holds
 * the toolbar, which becomes the action bar.
 */
public class BaseActivity extends AppCompatActivity
{
    protected int layoutResId;
    protected Toolbar toolbar;
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * Same dialog as ContentFragment's: one at a time, default strings for a null title or content.
     */
    protected void showProgressDialog(String title, String content)
    {
        dismissProgressDialog();
        progressDialog = new MaterialDialog.Builder(this)
                .title(title == null ? getString(R.string.progress_dialog_title) : title)
                .content(content == null ? getString(R.string.progress_dialog_data) : content)
                .progress(true, 0)
                .cancelable(false)
                .widgetColorRes(R.color.md_material_blue_800)
                .show();
    }

    protected void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
