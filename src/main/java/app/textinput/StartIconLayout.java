/*
 * Builds and maintains the strip at the start of a TextInputLayout, which holds an optional icon
 * button followed by an optional prefix text view. The constructor reads styled attributes into
 * the icon's tint, drawable, size and scale type and into the prefix's text and color, then adds
 * both views. Each change in icon visibility calls updatePrefixPadding and then updateVisibility,
 * which hides the whole strip when neither child shows and then calls p() on the owning layout.
 */
package app.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.l3_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlevex.epochtv.R;

import app.work.a0_2;

import app.support.t_2;

import java.util.WeakHashMap;

import o0.c1_2;
import o0.k0_2;
import o0.m0_2;
import o0.q_2;

import t8.l0_2;

public final class StartIconLayout extends LinearLayout {
    /**
     * When true, the prefix view is hidden even if prefixText is set; updateVisibility reads it.
     */
    public boolean hintSuppressed;
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixView;
    /**
     * This is null whenever the configured prefix is empty, and updateVisibility treats null as
     * having no prefix.
     */
    public CharSequence prefixText;
    public View.OnLongClickListener startIconLongClickListener;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    /**
     * Holds the last applied minimum size and starts at 0, so a configured size of 0 leaves the
     * icon's minimum width and height untouched.
     */
    public int startIconMinSize;
    public ImageView.ScaleType startIconScaleType;

    public StartIconLayout(TextInputLayout textInputLayout, l3_2 attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // The strip starts gone (8) and horizontal (0); updateVisibility later shows it when the
        // icon or the prefix is visible.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        this.startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, (ViewGroup) this, false);
        t_2.Z(this.startIconView);
        this.prefixView = new AppCompatTextView(getContext(), null);
        if (a0_2.r(getContext())) {
            q_2.g((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams(), 0);
        }
        // Resets the icon so it has no click or long-click listener before any attributes apply;
        // startIconLongClickListener is still null at this point.
        View.OnLongClickListener listener = this.startIconLongClickListener;
        this.startIconView.setOnClickListener(null);
        t_2.a0(this.startIconView, listener);
        this.startIconLongClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        CheckableImageButton checkableImageButton = this.startIconView;
        t_2.a0(checkableImageButton, null);
        // The tint list and mode are read before the drawable because setStartIconDrawable uses
        // whichever tint fields are set at that moment.
        if (attributes.l(67)) {
            this.startIconTintList = a0_2.n(getContext(), attributes, 67);
        }
        if (attributes.l(68)) {
            this.startIconTintMode = l0_2.W(attributes.h(68, -1), null);
        }
        if (attributes.l(64)) {
            setStartIconDrawable(attributes.e(64));
            if (attributes.l(63)) {
                CharSequence contentDescription = attributes.k(63);
                // The content description is replaced only when it is a different object from the
                // current one.
                if (this.startIconView.getContentDescription() != contentDescription) {
                    this.startIconView.setContentDescription(contentDescription);
                }
            }
            this.startIconView.setCheckable(attributes.a(62, true));
        }
        // Negative sizes throw, and the default is the material minimum touch-target size.
        int size = attributes.d(65, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (size < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (size != this.startIconMinSize) {
            this.startIconMinSize = size;
            this.startIconView.setMinimumWidth(size);
            this.startIconView.setMinimumHeight(size);
        }
        if (attributes.l(66)) {
            ImageView.ScaleType scaleType = t_2.g(attributes.h(66, -1));
            this.startIconScaleType = scaleType;
            this.startIconView.setScaleType(scaleType);
        }
        this.prefixView.setVisibility(8);
        this.prefixView.setId(R.id.textinput_prefix_text);
        this.prefixView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        m0_2.f(this.prefixView, 1);
        com.bumptech.glide.e_2.E(this.prefixView, attributes.i(58, 0));
        if (attributes.l(59)) {
            this.prefixView.setTextColor(attributes.b(59));
        }
        CharSequence prefix = attributes.k(57);
        // An empty or null prefix is stored as null so the prefix view stays hidden, even though
        // its text is still set.
        this.prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
        this.prefixView.setText(prefix);
        updateVisibility();
        addView(this.startIconView);
        addView(this.prefixView);
    }

    public final void setStartIconDrawable(Drawable drawable) {
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setImageDrawable(drawable);
        // A null drawable hides the icon and strips its listeners, and resets the content
        // description only when one is set.
        if (drawable == null) {
            setStartIconVisible(false);
            View.OnLongClickListener listener = this.startIconLongClickListener;
            this.startIconView.setOnClickListener(null);
            CheckableImageButton checkableImageButton2 = this.startIconView;
            t_2.a0(checkableImageButton2, listener);
            this.startIconLongClickListener = null;
            this.startIconView.setOnLongClickListener(null);
            CheckableImageButton checkableImageButton3 = this.startIconView;
            t_2.a0(checkableImageButton3, null);
            if (this.startIconView.getContentDescription() != null) {
                this.startIconView.setContentDescription(null);
                return;
            }
            return;
        }
        // The current tint list and mode are passed to t_2.b with the layout and button before the
        // icon is made visible.
        ColorStateList colorStateList = this.startIconTintList;
        PorterDuff.Mode mode = this.startIconTintMode;
        TextInputLayout textInputLayout = this.textInputLayout;
        t_2.b(textInputLayout, checkableImageButton, colorStateList, mode);
        setStartIconVisible(true);
        t_2.X(textInputLayout, checkableImageButton, this.startIconTintList);
    }

    public final void setStartIconVisible(boolean visible) {
        View view = this.startIconView;
        // Acts only on an actual change, so repeated calls with the same value do no layout work;
        // the padding is updated before the overall visibility.
        if ((view.getVisibility() == 0) != visible) {
            view.setVisibility(visible ? 0 : 8);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        // Without an edit text there is nothing to align against, so the prefix padding is left as
        // it is.
        TextView editText = this.textInputLayout.e;
        if (editText == null) {
            return;
        }
        // Start padding is 0 while the icon shows; when the icon is hidden, the value comes from
        // k0_2.f on the edit text.
        int paddingStart = (this.startIconView.getVisibility() == 0) ^ true ? k0_2.f(editText) : 0;
        // Top and bottom copy the edit text's compound paddings, and the end uses the fixed
        // text-to-prefix dimension.
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        WeakHashMap weakHashMap = c1_2.a;
        k0_2.k(this.prefixView, paddingStart, compoundPaddingTop, dimensionPixelSize, compoundPaddingBottom);
    }

    public final void updateVisibility() {
        int visibility = 8;
        // Example: prefixText "$" with the hint not suppressed gives a visible prefix, so the
        // strip shows even when the icon is gone. With no prefix and a hidden icon, the strip
        // becomes gone (8).
        int prefixVisibility = (this.prefixText == null || this.hintSuppressed) ? 8 : 0;
        boolean iconVisible = this.startIconView.getVisibility() == 0;
        if (iconVisible || prefixVisibility == 0) {
            visibility = 0;
        }
        setVisibility(visibility);
        this.prefixView.setVisibility(prefixVisibility);
        this.textInputLayout.p();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Repeats the padding after each measure so it follows the edit text's current compound
        // paddings.
        updatePrefixPadding();
    }
}
