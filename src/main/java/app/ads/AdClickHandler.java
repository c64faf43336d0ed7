/*
 * Routes an ad click either into the ad web view or out to tracker pings, and reports whether
 * navigation should be skipped. Both methods first test the same condition: the web view's
 * zza().zzf flag or the zza flag of clickTrackers. handleUrlClick does nothing when neither is
 * set, prefers the web view when one exists, and only otherwise expands each tracker template with
 * the clicked URL and pings it. isNavigationBlocked reuses that test and then returns
 * skipNavigation, which callers set directly.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcde;
import com.google.android.gms.internal.ads.zzcgf;

import java.util.Collections;
import java.util.List;

import l5.IntentLauncher;

public final class AdClickHandler {
    public final Context context;
    public final zzcgf adWebView;
    /**
     * Set from outside; read only by isNavigationBlocked, and only once the click condition holds.
     */
    public boolean skipNavigation;
    public final zzcde clickTrackers;

    public AdClickHandler(Context context, zzcgf adWebView) {
        this.context = context;
        this.adWebView = adWebView;
        // Built here and never replaced; handleUrlClick reads its zza flag and its zzb template
        // list.
        this.clickTrackers = new zzcde(false, Collections.emptyList());
    }

    public final void handleUrlClick(String adUrl) {
        zzcde clickTrackers = this.clickTrackers;
        boolean navigationBlocked = true;
        // The flag ends true when the web view's zza().zzf is set or clickTrackers.zza is set;
        // with neither, the click is dropped.
        if ((adWebView == null || !adWebView.zza().zzf) && !clickTrackers.zza) {
            navigationBlocked = false;
        }
        if (!navigationBlocked) {
            return;
        }
        // A null URL becomes an empty string, so the web view call, replace and Uri.encode never
        // receive null.
        String url = adUrl == null ? "" : adUrl;
        if (adWebView != null) {
            // With a web view present the trackers are never pinged, even when clickTrackers.zza
            // is set.
            adWebView.zzd(url, null, 3);
            return;
        }
        if (clickTrackers.zza) {
            List<String> urlList = clickTrackers.zzb;
            if (urlList != null) {
                for (String urlTemplate : urlList) {
                    if (!TextUtils.isEmpty(urlTemplate)) {
                        // Every occurrence is replaced with the encoded URL; for example a
                        // template x?u={NAVIGATION_URL} and the URL a b give x?u=a%20b.
                        String trackerUrl = urlTemplate.replace("{NAVIGATION_URL}", Uri.encode(url));
                        IntentLauncher unused = AppServices.instance.intentLauncher;
                        IntentLauncher.pingUrl(context, "", trackerUrl);
                    }
                }
            }
        }
    }

    // True when no click handling is configured; otherwise the value of skipNavigation.
    public final boolean isNavigationBlocked() {
        boolean navigationBlocked = true;
        if ((adWebView == null || !adWebView.zza().zzf) && !clickTrackers.zza) {
            navigationBlocked = false;
        }
        if (!navigationBlocked) {
            return true;
        }
        return skipNavigation;
    }
}
