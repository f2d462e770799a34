// Start command (see README.md): starts the stand-in router and the app from its launcher in
// Robolectric, as a person would open it, then prints the screen reached and writes its picture.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.LaunchActivity;
import com.transsion.dorrezo.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.widget.SingleButtonDialog;

/**
 * Not a test: its name is outside surefire's test patterns, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        // a local-connect (HTTP) router: were both sides to answer, the app's device type would
        // be whichever replied last
        router.closeTcp();
        try {
            Activity activity = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
            // the 2 s splash
            run(Duration.ofSeconds(2));
            if (activity instanceof LaunchActivity && ((LaunchActivity) activity).privacyPopup != null) {
                System.out.println("privacy popup shown: pressing agree");
                ((LaunchActivity) activity).privacyPopup.getContentView().findViewById(R.id.agree).performClick();
                activity = follow(activity);
            }
            run(Duration.ofSeconds(4));
            // the bind guide a first start shows over the home screen: close it
            View close = activity.getWindow().getDecorView().findViewById(R.id.btn_close);
            if (close != null && close.isShown()) {
                System.out.println("bind guide shown: pressing close");
                close.performClick();
            }
            run(Duration.ofSeconds(4));
            // "bind the connected device": confirm
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof SingleButtonDialog && dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()) + ": confirming");
                ((SingleButtonDialog) dialog).confirmButton.performClick();
            }
            run(Duration.ofSeconds(32));
            // the route tab writes the bound SN into its header only when it opens, so open the app
            // once more, as a person coming back to it would
            System.out.println("reopening the app");
            activity.finish();
            // a new process: the device statics start empty again
            MbbDeviceInfo.cleanMbbDeviceInfo();
            MbbDeviceInfo.setHasConnected(false);
            activity = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
            run(Duration.ofSeconds(2));
            activity = follow(activity);
            run(Duration.ofSeconds(8));

            View root = activity.getWindow().getDecorView();
            System.out.println("activity: " + activity.getClass().getName() + " (device type " + MbbDeviceInfo.getMBB_DEVICE_TYPE() + ")");
            System.out.println("visible texts: " + texts(root));
            File png = new File("target/start.png");
            int width = 480;
            int height = 960;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            router.stop();
        }
    }

    /** Creates the activity the last one started, if any; otherwise stays on the current one. */
    private static Activity follow(Activity current) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return current;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return follow(Robolectric.buildActivity(type, next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper while the stand-in's replies arrive on OkHttp's threads. */
    private static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
