/*
 * Stand-in for the device's launcher: starts MainActivity in Robolectric with the packs server
 * stand-in up, then prints what the screen holds. Run by the README's start command; not a test.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.hello.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PacksServer.serve(PacksServer.SAMPLE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remote config is read on a background thread; its result arrives on the UI thread.
        for (int i = 0; i < 100 && shadowOf((WebView) activity.b.getView()).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : " #" + (view.getId() < 0x01000000 ? view.getId()
                : view.getResources().getResourceEntryName(view.getId()));
        String detail = view instanceof WebView ? " url=" + shadowOf((WebView) view).getLastLoadedUrl()
                : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + detail);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
