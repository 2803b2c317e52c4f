/* Replacement for the DSBridge WebView library (not served by the registries here): called members
 * only. */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {
    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Exposes the object's @JavascriptInterface methods to the page, as window[namespace]. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        // Unlike DSBridge's dsBridge.call routing, adds the object directly via
        // addJavascriptInterface.
        addJavascriptInterface(object, namespace == null ? "_dsbridge" : namespace);
    }
}
