/*
 * Attaches a PipaJsBridge to a WebView and loads the offer's hosted template page into it, for
 * every position except modal. When no WebView is passed in, one is looked up in the activity's
 * window using the offer's template name as a view id, and any failed lookup step returns without
 * showing anything. Offers with time-based timing and a positive countdown are loaded later
 * through a main-thread DelayedAction; all others load at once and make the container and web view
 * visible.
 */
package app.rule;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;


import java.util.HashMap;

import delayed.DelayedAction;
import model.text.DelayConfig;

public abstract class PipaTemplateLoader {
   public static final int INITIAL_STATE = 0;

   static {
      new HashMap<>();
   }

   public static void loadTemplate(Activity activity, PipaJsListener listener, View container, WebView webView, PipaOfferParameters offer, CloseListener closeListener) {
      // Modal offers return at once, and nothing is shown or hidden for them here.
      if (!"modal".equals(offer.position)) {
         // Without a given web view, look one up by the template's id name.
         if (webView == null) {
            String template = offer.template;
            if (TextUtils.isEmpty(template)) {
               return;
            }

            // getIdentifier returns 0 when no id resource has that name, for example when the
            // layout does not declare web_view_pipa_template.
            int id = activity.getResources().getIdentifier(template, "id", activity.getPackageName());
            if (id == 0) {
               return;
            }

            View found = activity.getWindow().getDecorView().findViewById(id);
            // instanceof is also false for a null result, so a missing view and a view of another
            // type both stop here.
            if (!(found instanceof WebView)) {
               return;
            }

            webView = (WebView)found;
         }

         PipaJsBridge bridge = new PipaJsBridge(listener, closeListener);
         // JavaScript must be enabled for the page to call the PipaMobileJs interface registered
         // below.
         webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
         // context and webView are set before registration so that close and redirect work from
         // the first script call.
         bridge.context = activity;
         bridge.webView = webView;
         webView.addJavascriptInterface(bridge, "PipaMobileJs");
         // sid comes from the shared cache and may be null; String.format writes a null argument
         // as the text null.
         String url = String.format("https://subs.publisher.example/template/show?sid=%s&tid=%s&v=%s", NodeResultCache.getInstance().sessionId, offer.templateId, offer.version);
         Log.d("h", "pipa urlTemplate " + url);
         DelayConfig timing = offer.timing;
         boolean loadNow = true;
         // timing must not be null here; the type check ignores case, so TIME also matches.
         if ("time".equalsIgnoreCase(timing.type)) {
            int delaySec = timing.countdownTimeSec;
            // Example: countdownTimeSec 5 posts the load 5,000 ms later and skips the immediate
            // load; zero or a negative value falls through to the immediate load.
            if (delaySec > 0) {
               (new Handler(Looper.getMainLooper())).postDelayed(new DelayedAction(2, activity, container, webView, url), delaySec * 1000);
               loadNow = false;
            }
         }

         if (loadNow) {
            if (container != null) {
               // 0 is View.VISIBLE.
               container.setVisibility(0);
            }

            webView.loadUrl(url);
            webView.setVisibility(0);
         }

      }
   }
}
