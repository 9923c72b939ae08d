/*
 * Stand-in for the outside web-container library's activity base, which the app extends: an
 * Activity that owns one WebView from onCreate. Not that library; only the members the app calls.
 */
package org.apache.cymcdv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class i extends Activity {

    /** Holder of the web view. */
    public Holder b;

    /** Start page, loaded by the app's start and by the hall. */
    public String f_2 = "https://localhost/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new Holder(new WebView(this));
    }

    /** The app's hook that places the web view; called before each load. */
    protected void k() {
    }

    public void d(String url) {
        k();
        ((WebView) b.getView()).loadUrl(url);
    }

    public static class Holder {
        private final View view;

        Holder(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /** The engine; here the holder itself, so both give the same web view. */
        public Holder g() {
            return this;
        }
    }
}
