package app.article;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorlevex.epochtv.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.support.CountdownDialogListener;

/**
 * Paywall offer shown as a dialog over the article. Arguments: "message", the offer's HTML, and
 * "closable", whether the reader may close it without acting. The HTML's paragraphs become the
 * text and its button (if any) the action button, as in the inline offer banner; the action goes
 * to the listener, and so does the closing (with the closable flag).
 */
public class StickyCountdownDialog extends DialogFragment {
    public CountdownDialogListener listener;
    public boolean closable;
    private boolean reported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        closable = args != null && args.getBoolean("closable", false);
        setCancelable(closable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String html = args != null ? args.getString("message") : null;
        if (html == null) {
            html = "";
        }
        Document document = Jsoup.parse(html);
        String text = document.select("p").text();
        String action = document.select("button").text();

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(requireContext());
        message.setText(!TextUtils.isEmpty(text) ? text : Html.fromHtml(html));
        root.addView(message);

        if (!TextUtils.isEmpty(action)) {
            Button actionButton = new Button(requireContext());
            actionButton.setText(action);
            actionButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAction(v);
                }
                dismissAllowingStateLoss();
            });
            root.addView(actionButton);
        }

        if (closable) {
            Button closeButton = new Button(requireContext());
            closeButton.setText(R.string.close);
            closeButton.setGravity(Gravity.CENTER);
            closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
            root.addView(closeButton);
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!reported && listener != null) {
            reported = true;
            listener.onClosed(closable);
        }
    }
}
