package com.lorlevex.news.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows at most [getTrimLength] characters of its text, followed by an ellipsis
 * when it cut some off. The whole text is kept, so raising the length (read more) shows it again.
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // TextView's constructor may set a text before these fields are initialised; a null trim
    // length means "no trim", and the init block takes that text over as the full text.
    private var fullText: CharSequence = ""
    private var trimLength: Int? = null
    private var updating = false

    init {
        fullText = super.getText() ?: ""
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (updating) {
            super.setText(text, type)
            return
        }
        fullText = text ?: ""
        showText(type)
    }

    /** The whole text, also the part that is cut off. */
    fun getFullText(): CharSequence = fullText

    fun getTrimLength(): Int = trimLength ?: Int.MAX_VALUE

    /** Shows the first [length] characters of the text (all of it when it is not longer). */
    fun setTrimLength(length: Int) {
        trimLength = if (length < 0) 0 else length
        showText(BufferType.NORMAL)
    }

    /** Shows the whole text. */
    fun expand() = setTrimLength(Int.MAX_VALUE)

    private fun showText(type: BufferType?) {
        val full: CharSequence = fullText ?: ""
        val limit = trimLength ?: Int.MAX_VALUE
        val shown: CharSequence = if (full.length > limit) {
            SpannableStringBuilder(full, 0, limit).append('\u2026')
        } else {
            full
        }
        updating = true
        try {
            super.setText(shown, type ?: BufferType.NORMAL)
        } finally {
            updating = false
        }
    }
}
