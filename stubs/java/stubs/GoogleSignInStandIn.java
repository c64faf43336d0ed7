/*
 * Stand-in for Google's sign-in service (Google Play services' account chooser), which cannot run
 * here: no Play services app and no Google account are on this machine. Robolectric applies it to
 * the start and the tests (robolectric.properties): GoogleSignInClient.getSignInIntent opens the
 * plain screen below instead of Google's, where an email is typed (id android:id/input) and
 * Continue (android:id/button1) answers as the service does: RESULT_OK with a signed-in account for
 * that email, carrying an id token for the server client id the app asked for. The id token is
 * shaped like Google's (header.payload.signature, base64url JSON claims iss, aud, sub, email,
 * email_verified, iat, exp) but signed with HMAC-SHA256 under a stand-in secret, not a Google key;
 * the stand-in server checks it with verify(). Not Google's code.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Implements(GoogleSignInClient.class)
public class GoogleSignInStandIn {
    /** The issuer Google's id tokens name. */
    public static final String ISSUER = "https://accounts.google.com";
    /** The stand-in's own signing secret (shared with the stand-in server only; not a Google key). */
    private static final byte[] SECRET = "stand-in google sign-in, not a real key".getBytes(StandardCharsets.UTF_8);

    @RealObject
    private GoogleSignInClient client;

    /** The sign-in intent: the stand-in chooser, told the server client id the app asked for. */
    @Implementation
    protected Intent getSignInIntent() {
        GoogleSignInOptions options = client.getApiOptions();
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setClass(client.getApplicationContext(), Chooser.class)
                .putExtra("server_client_id", options == null ? null : options.getServerClientId());
    }

    /** The account chooser: an email field and Continue; back cancels (RESULT_CANCELED). */
    public static class Chooser extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            title.setText("Sign in with Google (stand-in)");
            EditText email = new EditText(this);
            email.setId(android.R.id.input);
            email.setHint("Email");
            Button next = new Button(this);
            next.setId(android.R.id.button1);
            next.setText("Continue");
            next.setOnClickListener(v -> signIn(email.getText().toString().trim()));
            layout.addView(title);
            layout.addView(email);
            layout.addView(next);
            setContentView(layout);
        }

        private void signIn(String email) {
            if (!email.contains("@")) {
                ((EditText) findViewById(android.R.id.input)).setError("Enter an email");
                return;
            }
            String clientId = getIntent().getStringExtra("server_client_id");
            String id = Long.toString(Math.abs((long) email.toLowerCase().hashCode()) + 100000000000L);
            String name = email.substring(0, email.indexOf('@'));
            GoogleSignInAccount account = GoogleSignInAccount.zaa(id, clientId == null ? null : idToken(id, email, clientId),
                    email, name, name, null, null, System.currentTimeMillis() / 1000 + 3600, id,
                    Collections.singleton(new Scope("email")));
            setResult(RESULT_OK, new Intent()
                    .putExtra("googleSignInAccount", account)
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
            finish();
        }
    }

    /** An id token for the account, for the given audience (the app's server client id). */
    public static String idToken(String subject, String email, String audience) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("aud", audience);
        claims.addProperty("sub", subject);
        claims.addProperty("email", email);
        claims.addProperty("email_verified", true);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        String signed = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + b64(sign(signed));
    }

    /** The claims of an id token this stand-in issued, if its signature holds and it has not expired; else null. */
    public static JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            byte[] given = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(given, sign(parts[0] + "." + parts[1]))) return null;
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!ISSUER.equals(claims.get("iss").getAsString())) return null;
            if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
            return claims;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
