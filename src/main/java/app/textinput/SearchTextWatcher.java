package app.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import app.search.SaveSearchFragment;
import app.search.SearchFragment;

/**
 * Text watcher of the search fields (kind 2 the saved-articles search, kind 3 the main search):
 * the clear icon is shown while the field holds text and hidden when it is empty.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;
    public final int kind;

    public SearchTextWatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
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
        field.setEndIconVisible(s != null && s.length() > 0);
    }
}
