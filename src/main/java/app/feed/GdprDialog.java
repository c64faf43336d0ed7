/*
 * Builds the GDPR consent screen. It wires a Retrofit location service to the shared OkHttp
 * client, inflates the consent layout and turns the privacy-policy phrase in the description into
 * a tappable span. The result goes into a separate full-screen dialog. This object is never shown
 * itself: show() shows the inner dialog. The accept button hands this dialog, the preferences, the
 * service and the caller's callback to a MultiClickListener.
 */
package app.feed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.server.LocationAPI;
import com.lorlevex.news.utils.ApiClient;
import com.lorlevex.news.utils.Callback;

import app.player2.ClickRouter;
import app.video.ui.MultiClickListener;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class GdprDialog extends Dialog {
  public static final int NONE = 0;

  /**
   * Kept public so response handling can dismiss it after the consent call returns.
   */
  public final Dialog dialog; // full-screen dialog that is shown in place of this one

  public GdprDialog(Context context, Callback callback) {
    super(context);
    Retrofit.Builder okHttpClient = new Retrofit.Builder();
    okHttpClient.baseUrl("https://www.gateway.example/");
    OkHttpClient client = ApiClient.getInstance().client;
    // Fails fast with "client == null" before Retrofit is built, if the shared client has not been
    // set up.
    Objects.requireNonNull(client, "client == null");
    okHttpClient.client(client);
    okHttpClient.addConverterFactory(GsonConverterFactory.create());
    LocationAPI service = (LocationAPI) okHttpClient.build().create(LocationAPI.class);
    AppPreferences appPrefs = AppPreferences.getInstance(context);

    View view = getLayoutInflater().inflate(R.layout.fragment_gdpr, null);

    Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    this.dialog = dialog;
    TextView tvDescription = view.findViewById(R.id.gdpr_description);
    String description = context.getString(R.string.gdpr_des);
    String privacyPolicy = context.getString(R.string.signup_privacy_policy);
    SpannableString clickableSpanText = new SpannableString(description);
    ClickableSpan clickableSpan = new ClickSpan(0, this, context);
    // The privacy-policy string must occur inside the description. Otherwise indexOf gives -1 and
    // setSpan rejects the negative start.
    int startIndex = description.indexOf(privacyPolicy);
    int endIndex = startIndex + privacyPolicy.length();
    clickableSpanText.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvDescription.setText(clickableSpanText);
    // Without LinkMovementMethod the TextView ignores taps on the ClickSpan, so the privacy link
    // would not respond.
    tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

    view.findViewById(R.id.view_policy).setOnClickListener(new ClickRouter(context, 14));
    view.findViewById(R.id.accept_continue).setOnClickListener(new MultiClickListener(2, this, appPrefs, service, callback));

    ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.colorPrimary));
    // Alpha 230 out of 255 leaves the primary-colour background about ten percent see-through.
    colorDrawable.setAlpha(230);
    dialog.getWindow().setBackgroundDrawable(colorDrawable);
    dialog.setContentView(view);
    // Not cancelable, so the back button cannot close the consent screen; it closes only through
    // code such as the dismiss after the consent response.
    dialog.setCancelable(false);
  }

  @Override
  public void show() {
    dialog.show();
  }
}
