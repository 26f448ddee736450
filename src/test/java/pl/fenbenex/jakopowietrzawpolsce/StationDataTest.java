/*
 * Checks the graph and table pages of the station screen using the sample stations 114 and 400.
 * Before each test, setUp starts MainActivity and opens station 114. showPage moves the pager,
 * idles the main looper and draws a frame, so the page's views exist and are laid out before they
 * are read. The graph test follows data sets, circle colours, axis labels, the unit and the
 * parameter segments. The table test checks day sections and the one-day range. The last test
 * captures the colours drawn behind the axis labels through an overriding Canvas.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.views.LegendYAxisRenderer;

@RunWith(RobolectricTestRunner.class)
public class StationDataTest extends AppTest {
    /**
     * Set afresh by setUp before each test and used by showPage.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMain();
        openStation(activity, 114);
    }

    /**
     * Idling runs the work posted by the page change. Drawing then gives the chart and lists real
     * sizes.
     */
    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.station_view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        drawFrame(activity);
    }

    @Test
    public void graphDrawsTheSelectedParameterColouredByThresholds() throws Exception {
        showPage(1);
        LineChart chart = activity.findViewById(R.id.graph);
        LineData data = chart.getData();
        // A missing hour splits the line in two.
        assertEquals(2, data.getDataSets().size());
        // The default range covers at least 48 hourly x values, while the one-day action below
        // cuts it to exactly 24.
        assertTrue(data.getXVals().size() >= 48);
        // Circle colours follow the threshold band of each point, so two different band colours
        // appear across the two segments of the line.
        assertTrue(data.getDataSets().get(1).getCircleColors().contains(0xFFB0DD10));
        assertTrue(data.getDataSets().get(0).getCircleColors().contains(0xFF57B108));
        // The y-axis labels were laid out and drawn on their legend colours.
        assertEquals(5, chart.getAxisLeft().mEntryCount);
        assertTrue(chart.getRendererLeftYAxis() instanceof LegendYAxisRenderer);
        assertEquals("µg/m³", ((TextView) activity.findViewById(R.id.param_unit)).getText().toString());

        // PM2.5 has no data at this station, so its segment is disabled.
        View graphPage = ((ViewPager) activity.findViewById(R.id.station_view_pager)).getChildAt(1);
        // Clicking the disabled PM2.5 segment changes nothing, and the two PM10 sets remain. O3
        // draws as a single set, without a gap.
        graphPage.findViewById(R.id.segmented_pm25).performClick();
        assertEquals(0.5f, graphPage.findViewById(R.id.segmented_pm25).getAlpha(), 0f);
        assertEquals(2, chart.getData().getDataSets().size());
        graphPage.findViewById(R.id.segmented_o3).performClick();
        assertEquals(1, chart.getData().getDataSets().size());

        // The menu item is fired through the activity's shadow, as a toolbar tap would, and
        // switches the graph to 24 hourly points.
        shadowOf(activity).clickMenuItem(R.id.action_one_day);
        assertEquals(24, chart.getData().getXVals().size());
    }

    @Test
    public void tableListsTheValuesNewestFirstInDaySections() throws Exception {
        showPage(1);
        showPage(2);
        ListView table = activity.findViewById(R.id.station_data_table);
        runFrames(activity);
        // The row count before the range change is kept so the shorter one-day table can be
        // compared with it.
        int rows = table.getAdapter().getCount();
        // Row 0 is the single type-2 row, row 1 opens the newest day's section, and row 2 holds
        // the newest value.
        assertEquals(2, table.getAdapter().getItemViewType(0));
        assertEquals(1, table.getAdapter().getItemViewType(1));
        SensorDataValue newest = (SensorDataValue) table.getAdapter().getItem(2);
        SensorDataValue next = (SensorDataValue) table.getAdapter().getItem(3);
        assertTrue(newest.date > next.date);
        TextView unit = table.getAdapter().getView(1, null, table).findViewById(R.id.section_unit);
        assertEquals("µg/m³", unit.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_one_day);
        runFrames(activity);
        assertTrue(table.getAdapter().getCount() < rows);
        // Only type-0 rows hold values, so the count leaves out the section rows and the top row.
        // One day gives exactly 24.
        int items = 0;
        for (int row = 0; row < table.getAdapter().getCount(); row++) {
            items += table.getAdapter().getItemViewType(row) == 0 ? 1 : 0;
        }
        assertEquals(24, items);
        // After the frames run, the table's alpha is back to 1.
        assertEquals(1f, table.getAlpha(), 0f);
    }

    @Test
    public void bottomAxisLabelIsColouredByItsOwnValue() throws Exception {
        // Reopening switches the screen from station 114 to station 400 for this test only.
        openStation(activity, 400);
        showPage(1);
        LineChart chart = activity.findViewById(R.id.graph);
        final List<Integer> labelColours = new ArrayList<>();
        // The Canvas subclass records the paint colour of every rounded rectangle the chart draws,
        // in drawing order. Nothing is actually drawn.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                labelColours.add(paint.getColor());
            }
        });
        // PM10 lies between 90 and 130 here, so the axis starts in the third category, not the first.
        assertEquals(0xFFFFD911, (int) labelColours.get(0));
    }
}
