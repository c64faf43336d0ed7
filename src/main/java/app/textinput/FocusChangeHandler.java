package app.textinput;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.search.SaveSearchFragment;
import app.search.SearchFragment;

/**
 * Focus listener of the search fields. Kind 2 is the saved-articles search, kind 3 the main
 * search. With focus, the clear icon shows only when there is text to clear; without focus, the
 * keyboard is hidden.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Object owner;
    public final int kind;

    public FocusChangeHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextInputLayout field;
        switch (kind) {
            case 2:
                field = ((SaveSearchFragment) owner).searchField;
                break;
            case 3:
            default:
                field = ((SearchFragment) owner).searchField;
                break;
        }
        if (hasFocus) {
            EditText editText = field.getEditText();
            field.setEndIconVisible(editText != null && !TextUtils.isEmpty(editText.getText()));
        } else {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
