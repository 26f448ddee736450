package pl.fenbenex.jakopowietrzawpolsce.code;

import android.widget.ListView;

/**
 * Fades a list out, lets the listener swap its data, and fades it back in.
 */
public class ListAnimationReloader {
    private static final int FADE_DURATION = 200;

    public interface ListAnimationListener {
        void onAnimationEnd();
    }

    public ListAnimationReloader(final ListView listView, final ListAnimationListener listener) {
        listView.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
                listView.animate().alpha(1f).setDuration(FADE_DURATION);
            }
        });
    }
}
