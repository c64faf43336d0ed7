/*
 * Object exposed to page JavaScript in a WebView, whose annotated methods script can call with one
 * or two string arguments. Most calls go to the PipaJsListener when one is set and are dropped
 * otherwise. close and closeAndRefresh instead post an Action to the main thread, redirect opens a
 * URL in another app, and showOffer parses JSON into offer parameters before forwarding them. The
 * context and webView fields start null and must be filled in by the host, as PipaTemplateLoader
 * does, before close or redirect do anything.
 */
package app.rule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;


import com.google.gson.Gson;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import java.util.List;

import common.Action;

public final class PipaJsBridge {
   /**
    * JavaScript interface methods are called on a WebView background thread, so work that must
    * touch views is posted to this main-looper handler.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final String tag = PipaJsBridge.class.getSimpleName();
   public Context context;
   public final CloseListener closeListener;
   public final PipaJsListener listener;
   public WebView webView;

   public PipaJsBridge(PipaJsListener listener, CloseListener closeListener) {
      this.listener = listener;
      this.closeListener = closeListener;
   }

   @JavascriptInterface
   public final void close(String payload) {
      if (this.webView != null) {
         // Posts an Action built from this bridge with code 8; without an attached web view the
         // call does nothing.
         mainHandler.post(new Action(this, 8));
      }

   }

   @JavascriptInterface
   public void closeAndRefresh(String payload) {
      if (this.webView != null) {
         // Does the same as close; nothing here triggers a refresh.
         mainHandler.post(new Action(this, 8));
      }

   }

   @JavascriptInterface
   public void customEvent(String payload) {
      // Runs on the JavaScript bridge thread, not the main thread; the payload is dropped here and
      // in register.
      if (this.listener != null) {
         this.listener.onCustomEvent();
      }

   }

   @JavascriptInterface
   public void hidePayWall(String payload) {
      if (NodeResultCache.isDebugEnabled()) {
         // In debug mode, logs the payload and whether the listener is missing, where true means
         // no listener is set.
         StringBuilder message = new StringBuilder("hidePayWall() ").append(payload).append(" pipaJSActionListener  null ");
         boolean listenerMissing;
         if (this.listener == null) {
            listenerMissing = true;
         } else {
            listenerMissing = false;
         }

         message.append(listenerMissing);
         Log.e(tag, message.toString());
      }

      if (this.listener != null) {
         this.listener.onHidePayWall(payload);
      }

   }

   @JavascriptInterface
   public void login(String payload) {
      if (this.listener != null) {
         this.listener.onLogin(payload);
      }

   }

   @JavascriptInterface
   public void logout(String payload) {
      if (this.listener != null) {
         this.listener.onLogout(payload);
      }

   }

   @JavascriptInterface
   public void redirect(String url) {
      if (this.context != null) {
         Uri uri = Uri.parse(url);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         // resolveActivity returns null when no installed app handles the VIEW intent, a case in
         // which startActivity would throw instead.
         if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
         } else {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, "There is no app that can handle open web action", 1).show();
         }
      }

   }

   @JavascriptInterface
   public void register(String payload) {
      if (this.listener != null) {
         this.listener.onRegister();
      }

   }

   /**
    * The extra argument is accepted from script but not read.
    */
   @JavascriptInterface
   public void showOffer(String jsonGoogleOffer, String extra) {
      boolean debug;
      // Reading the debug flag is guarded on its own; if it throws, the call ends before anything
      // is parsed.
      try {
         debug = NodeResultCache.isDebugEnabled();
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      PipaJsListener listener = this.listener;
      try {
         if (debug) {
            Log.e(tag, "showOffer() listener: + " + (listener != null) + " jsonGoogleOffer:" + jsonGoogleOffer);
         }

         if (listener == null) {
            return;
         }

         // Gson returns null for a null or empty JSON string and throws on malformed JSON, which
         // the outer catch logs and swallows.
         RawOfferParameters parameters = (RawOfferParameters)(new Gson()).fromJson(jsonGoogleOffer, RawOfferParameters.class);
         if (parameters != null) {
            List<RawProduct> googleOffers = parameters.googleOffers;
            // Only offers listing at least one Google product reach the listener; a missing or
            // empty list is dropped silently.
            if (googleOffers != null && googleOffers.size() > 0) {
               listener.onShowOffer(parameters);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
