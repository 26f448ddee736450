package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;

/** Drawn with real graphics on an xxhdpi screen, as the start command draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class HighDensityTest extends AppTest {
    /** Along the tile's edges, away from its rounded corners, only its background shows. */
    private static void assertOnlyBackgroundOnEdges(View widget, int tileId, int background) {
        Bitmap tile = ((BitmapDrawable) ((ImageView) widget.findViewById(tileId)).getDrawable()).getBitmap();
        int corner = 40;
        for (int x = corner; x < tile.getWidth() - corner; x++) {
            assertEquals(background, tile.getPixel(x, 0));
            assertEquals(background, tile.getPixel(x, tile.getHeight() - 1));
        }
        for (int y = corner; y < tile.getHeight() - corner; y++) {
            assertEquals(background, tile.getPixel(0, y));
            assertEquals(background, tile.getPixel(tile.getWidth() - 1, y));
        }
    }

    @Test
    public void summaryAndWidgetTilesHoldTheirWholeText() throws Exception {
        MainActivity activity = startMain();
        openStation(activity, 400);
        runFrames(activity);
        View summaryTile = ((GridView) activity.findViewById(R.id.station_grid_view)).getChildAt(1);
        TextView unit = summaryTile.findViewById(R.id.air_stat_unit);
        assertEquals(unit.getLayout().getHeight(), unit.getHeight());

        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        View widget = shadowOf(widgets).getViewFor(placeWidget(400));
        // "Dostateczny" on the index tile, CO's code, value and unit on its green tile.
        assertOnlyBackgroundOnEdges(widget, R.id.air_index_value, 0xFFE58100);
        assertOnlyBackgroundOnEdges(widget, R.id.tile_1, 0xFF57B108);
    }

    @Test
    public void newsPicturesAreReadBackFromTheirFiles() throws Exception {
        MainActivity activity = startMain();
        // The first visit fetches the picture into the cache directory, the second reads it there.
        for (int visit = 0; visit < 2; visit++) {
            clickMenu(activity, 0);
            waitForFirstNewsPicture(openNews(activity));
        }
    }
}
