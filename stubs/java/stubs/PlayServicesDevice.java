/*
 * Stand-in for the Google Play services and Play Store apps of a device, which cannot run here: the
 * platform's part of them that GoogleApiAvailability's check reads. Robolectric's device has no such
 * apps, so the check answered "missing". Robolectric creates this application in place of the
 * manifest's (robolectric.properties), so the start and the tests run on a device that has them: it
 * installs com.google.android.gms (at the Play services version the app is built for) and
 * com.android.vending in the PackageManager as system apps, signed with the certificate that the
 * Play services library itself trusts as Google's (read from the library), and then starts the app
 * as the manifest's application does. Their services are the other stand-ins (billing, sign-in,
 * Cast). A test of a device without Play services removes the package. Not Google's code.
 */
package stubs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lorlevex.news.MainApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

public class PlayServicesDevice extends MainApplication {
    public static final String PLAY_SERVICES = "com.google.android.gms";
    public static final String PLAY_STORE = "com.android.vending";

    @Override
    public void onCreate() {
        install(this);
        super.onCreate();
    }

    /** Installs Play services and the Play Store in the device's PackageManager. */
    public static void install(Context context) {
        Signature google = googleSignature();
        for (String name : new String[] {PLAY_SERVICES, PLAY_STORE}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            app.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = name;
            app.applicationInfo.enabled = true;
            app.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            app.signatures = new Signature[] {google};
            shadowOf(context.getPackageManager()).installPackage(app);
        }
    }

    /** Google's release certificate, the first of the Play services library's known certificates. */
    private static Signature googleSignature() {
        try {
            Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
            known.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
            bytes.setAccessible(true);
            return new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the Play services library's known certificates", e);
        }
    }
}
