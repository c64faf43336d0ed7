package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.ads.zzalu;
import com.google.android.gms.internal.ads.zzbgo;
import com.google.android.gms.internal.ads.zzcis;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.internal.ads.zzfey;
import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

/**
 * One client shared by several screens. kind picks the behaviour and fixes the owner type: 0 needs
 * an AdWebController, 2 a CommentActivity, 3 a PartnerPostActivity. A wrong pairing throws
 * ClassCastException at the first cast.
 */
public final class AdWebViewClient extends WebViewClient {
    public final int kind;
    public final Object owner;

    public AdWebViewClient(Object owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 2:
                super.onPageStarted(view, url, favicon);
                break;
            case 3:
                super.onPageStarted(view, url, favicon);
                break;
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 1:
                // Kind 1 starts the player script once the page has loaded and skips the
                // superclass call.
                view.evaluateJavascript("javascript:initVimeoPlayer()", new aa.ScriptCallback(this,10));
                break;
            case 2:
                super.onPageFinished(view, url);
                break;
            case 3:
                super.onPageFinished(view, url);
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }
    }


    @Override
    public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error)
    {
        // Kind 0 replaces the default handling: it reports code 1 to zzf, then 0 to zze. Each call
        // has its own try, so a RemoteException in the first still lets the second run.
        switch (kind) {
            case 0:
                AdWebController controller = (AdWebController) owner;
                if (controller.adListener != null) {
                        try {
                            controller.adListener.zzf(zzfey.zzd(1, null, null));
                        } catch (RemoteException e) {
                            zzciz.zzl("#007 Could not call remote method.", e);
                        }
                    }

                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zze(0);
                        } catch (RemoteException e) {
                            zzciz.zzl("#007 Could not call remote method.", e);
                        }
                    }

                break;


            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading( WebView view, String url) {
        boolean hasHeight = true;
        switch (kind) {
            case 0:
                AdWebController controller = (AdWebController) owner;

                // Checked first: pages under the base URL load in the WebView itself rather than
                // being read as ad messages or clicks.
                if (url.startsWith(((AdWebController) owner).getBaseUrl())) {
                    return false;
                }

                // noAdLoaded and scriptLoadFailed both collapse the ad to height 0; they differ
                // only in the codes reported (3 and 3, versus 1 and 0).
                if (url.startsWith("gmsg://noAdLoaded")) {
                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zzf(zzfey.zzd(3, null, null));
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zze(3);
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    controller.setAdHeight(0);
                    return true;
                }
                if (url.startsWith("gmsg://scriptLoadFailed")) {
                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zzf(zzfey.zzd(1, null, null));
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zze(0);
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    controller.setAdHeight(0);
                    return true;
                } else if (url.startsWith("gmsg://adResized")) {
                    if (controller.adListener != null) {
                        try {
                            controller.adListener.zzi();
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    // A missing, empty or non-numeric height leaves 0 and collapses the ad.
                    // Otherwise the number goes through zzcis.zzs with the controller's context,
                    // e.g. height=250 sends 250 to it; negatives are not rejected.
                    String queryParameter = Uri.parse(url).getQueryParameter("height");
                    if (TextUtils.isEmpty(queryParameter)) {
                        hasHeight = false;
                    }
                    int heightPx = 0;
                    if (hasHeight) {
                        try {
                            zzbgo.zzb();
                            heightPx = zzcis.zzs(((AdWebController) owner).context, Integer.parseInt(queryParameter));
                        } catch (NumberFormatException unused) {
                        }
                    }
                    controller.setAdHeight(heightPx);
                    return true;
                } else if (!url.startsWith("gmsg://")) {
                    if (controller.adListener != null) {
                        try {
                            // Both calls share one try, so zzh is skipped if zzc throws.
                            controller.adListener.zzc();
                            controller.adListener.zzh();
                        } catch (RemoteException remoteException) {
                            zzciz.zzl("#007 Could not call remote method.", remoteException);
                        }
                    }
                    if (controller.clickUrlProcessor != null) {
                        Uri parse = Uri.parse(url);
                        try {
                            parse = controller.clickUrlProcessor.zza(parse, ((AdWebController) owner).context, null, null);
                        } catch (zzalu e) {
                            zzciz.zzk("Unable to process ad data", e);
                        }
                        url = parse.toString();
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    ((AdWebController) owner).context.startActivity(intent);
                    return true;
                } else return true;


            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        switch (kind) {
            case 3:
                String uriString1 = request.getUrl().toString();
                Uri url = request.getUrl();
                if (url.toString().startsWith("mailto:")) {
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, url);
                    ((PartnerPostActivity) owner).startActivity(intent);
                    return true;
                } else if (url.toString().startsWith("tel:")) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL, url);
                    ((PartnerPostActivity) owner).startActivity(intent);
                    return true;
                } else if (url.getHost()!=null && (url.getHost().contains("youtube") || url.getHost().contains("twitter") || url.getHost().contains("facebook") || url.getHost().contains("instagram"))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    try {
                        ((PartnerPostActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Anything else, including plain http links, keeps loading inside the WebView.
                return false;

            case 2:
                String uriString = request.getUrl().toString();
                Uri url2 = request.getUrl();
                // While commentCount is above -1, every link opens in a Custom Tab and the mailto,
                // tel and social checks are never reached.
                if (((CommentActivity) owner).commentCount > -1) {
                    new o.CustomTabsIntentBuilder().build().launchUrl(((CommentActivity) owner), Uri.parse(uriString));
                    return true;
                } else if (url2.toString().startsWith("mailto:")) {
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, url2);
                    ((CommentActivity) owner).startActivity(intent);
                    return true;
                } else if (url2.toString().startsWith("tel:")) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL, url2);
                    ((CommentActivity) owner).startActivity(intent);
                    return true;
                } else if (url2.getHost()!=null && (url2.getHost().contains("youtube") || url2.getHost().contains("twitter") || url2.getHost().contains("facebook") || url2.getHost().contains("instagram"))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                    try {
                        ((CommentActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else return false;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }

    }

}
