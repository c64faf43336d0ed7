/*
 * Runnable that acts on a TextInputLayout according to mode. Mode 0 clicks the view d.h and jumps
 * its drawables to their current state, which ends any state animation. Any other mode requests a
 * new layout of the layout's e field.
 */
package app.textinput;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputTask implements Runnable {
    public final int mode;
    public final TextInputLayout layout;

    public TextInputTask(TextInputLayout textInputLayout, int i) {
        this.mode = i;
        this.layout = textInputLayout;
    }

    @Override
    public final void run() {
        int i = this.mode;
        TextInputLayout textInputLayout = this.layout;
        switch (i) {
            case 0:
                View iconView = textInputLayout.d.h;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            default:
                textInputLayout.e.requestLayout();
                break;
        }
    }
}
