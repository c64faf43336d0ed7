/*
 * Fills the accessibility node of a TextInputLayout's field from the layout's text, hint,
 * placeholder, error and counter state, and forwards node and event handling to
 * textInputLayout.d.b(). d first lets the base delegate populate the node. It then picks the text,
 * hint, maximum length, error and label links, and finally hands the node on. e forwards events
 * the same way after the base handling.
 */
package app.textinput;

import android.os.Build;
import android.support.v4.media.session.i0_2;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends o0.c_2 {
    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override // o0.c_2
    public final void d(View view, p0.h_2 info) {
        AccessibilityNodeInfo accessibilityNodeInfo;
        this.a.onInitializeAccessibilityNodeInfo(view, info.a);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean hasText = !TextUtils.isEmpty(text);
        boolean hasHint = !TextUtils.isEmpty(hint);
        boolean showPlaceholder = !textInputLayout.A0;
        boolean hasError = !TextUtils.isEmpty(error);
        // showError is 1 when there is an error or a counter overflow description, and 0
        // otherwise.
        int showError = hasError || !TextUtils.isEmpty(counterOverflowDescription) ? 1 : 0;
        String string = hasHint ? hint.toString() : "";
        StartIconLayout startIconLayout = textInputLayout.c;
        AppCompatTextView appCompatTextView = startIconLayout.prefixView;
        // A visible prefix (0) becomes the node's label-for target and is passed to i0_2.f;
        // otherwise the start icon is passed instead, on API 22 and up only.
        if (appCompatTextView.getVisibility() == 0) {
            info.a.setLabelFor(appCompatTextView);
            if (Build.VERSION.SDK_INT >= 22) {
                i0_2.f(appCompatTextView, info.a);
            }
        } else if (Build.VERSION.SDK_INT >= 22) {
            i0_2.f(startIconLayout.startIconView, info.a);
        }
        // Text takes priority. Without text the hint is used, with the placeholder appended when
        // shown; without either, the placeholder alone is used. Example: empty text, hint "Email",
        // placeholder "optional" and A0 false give "Email, optional".
        if (hasText) {
            info.k(text);
        } else if (!TextUtils.isEmpty(string)) {
            info.k(string);
            if (showPlaceholder && placeholderText != null) {
                info.k(string + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            info.k(placeholderText);
        }
        if (!TextUtils.isEmpty(string)) {
            // From API 26 the hint goes to info.i; below that it is folded into the text, so text
            // "abc" with hint "Email" becomes "abc, Email".
            if (Build.VERSION.SDK_INT >= 26) {
                info.i(string);
            } else {
                if (hasText) {
                    string = text + ", " + string;
                }
                info.k(string);
            }
            // The node reports hint text as showing only while the field is empty.
            boolean showingHintText = !hasText;
            if (Build.VERSION.SDK_INT >= 26) {
                accessibilityNodeInfo = info.a;
                accessibilityNodeInfo.setShowingHintText(showingHintText);
            } else {
                info.f(4, showingHintText);
            }
        }
        accessibilityNodeInfo = info.a;
        // The limit is reported only when the text length equals counterMaxLength: a maximum of 10
        // with 10 characters gives 10, while 9 characters gives -1.
        accessibilityNodeInfo.setMaxTextLength((text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength);
        if (showError != 0) {
            if (!hasError) {
                // Without an error message, the counter overflow description is reported as the
                // error.
                error = counterOverflowDescription;
            }
            accessibilityNodeInfo.setError(error);
        }
        AppCompatTextView appCompatTextView2 = textInputLayout.k.y;
        if (appCompatTextView2 != null) {
            // This call replaces any label-for target set from the prefix view above.
            accessibilityNodeInfo.setLabelFor(appCompatTextView2);
        }
        textInputLayout.d.b().n(info);
    }

    @Override // o0.c_2
    public final void e(View view, AccessibilityEvent accessibilityEvent) {
        super.e(view, accessibilityEvent);
        this.textInputLayout.d.b().o(accessibilityEvent);
    }
}
