package pl.fenbenex.jakopowietrzawpolsce;

import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;

/**
 * Starts the app as Android would, in Robolectric: the stand-in server with the sample data, the
 * launcher's MainActivity, then a picture of the first screen (target/start-screen.png) and what
 * it shows. Run: mvn test -Dtest=StartApp (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        Bitmap picture = drawFrame(activity);
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screen: " + activity.getToolbar().getTitle());
        ListView menu = activity.findViewById(R.id.nav_list_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("  menu: " + ((TextView) menu.getChildAt(i).findViewById(R.id.nav_item_title)).getText());
        }
        System.out.println("Stations loaded: " + activity.allStations.size());
        System.out.println("Picture: target/start-screen.png");
    }
}
