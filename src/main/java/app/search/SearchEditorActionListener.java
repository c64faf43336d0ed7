/*
 * Handles the keyboard action of a search field for one of two fragments: mode 0 drives
 * SaveSearchFragment directly and any other mode hands the text to SearchFragment.submitQuery.
 * Both paths ignore empty text, show the fragment's progress bar, clear focus and hide the
 * keyboard, and both consume the action.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Picks the branch in onEditorAction. 0 requires the fragment to be a SaveSearchFragment; any
     * other value requires a SearchFragment, or the cast throws.
     */
    public final int mode;
    public final EditText editText;
    /**
     * Its window token is used to hide the keyboard.
     */
    public final View view;
    public final androidx.fragment.app.Fragment fragment;

    public SearchEditorActionListener(androidx.fragment.app.Fragment fragment, EditText editText, View view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.editText = editText;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int mode = this.mode;
        View view = this.view;
        EditText editText = this.editText;
        Fragment object = this.fragment;
        switch (mode) {
            case 0:
                SaveSearchFragment saveSearchFragment = (SaveSearchFragment) object;
                // With empty text nothing changes, but true is still returned, so the editor's
                // default action does not run.
                if (!TextUtils.isEmpty(v.getText())) {
                    editText.clearFocus();
                    saveSearchFragment.progressBar.setVisibility(View.VISIBLE);
                    String s = v.getText().toString();
                    // Text that parses as a long, such as "1234", also opens the article with that
                    // id. Anything else throws and is ignored, and the search below runs in both
                    // cases.
                    try {
                        long x = Long.parseLong(s);
                        saveSearchFragment.openSearch(x);
                    } catch (Exception ex) {}
                    saveSearchFragment.searchActive.set(true);
                    saveSearchFragment.query = s;
                    saveSearchFragment.emptyText.setVisibility(View.GONE);
                    // postValue hands the query to the view model's switchMap, which starts the
                    // bookmark search. query is stored before this so openSearch labels later
                    // opens with the same text.
                    saveSearchFragment.viewModel.source.postValue(s);
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            default:
                // Any mode other than 0 lands here, and submitQuery does the parse, state update
                // and post that the mode 0 branch does inline.
                SearchFragment searchFragment = (SearchFragment) object;
                if (!TextUtils.isEmpty(v.getText())) {
                    editText.clearFocus();
                    searchFragment.progressBar.setVisibility(View.VISIBLE);
                    searchFragment.submitQuery(v.getText().toString());
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
        }
    }
}
