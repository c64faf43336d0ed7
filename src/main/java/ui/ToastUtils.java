package ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the login, sign-up and password screens.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows text in a short toast; the application context keeps the screen from leaking. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
