package activity.contract

import android.content.Intent
import androidx.activity.i_2
import androidx.fragment.app.h0_2

abstract class ResultContract<Input, Output> {
    abstract fun createIntent(context: i_2, input: Input): Intent
    open fun getSynchronousResult(context: i_2, input: Input): h0_2? = null
    /**
     * Builds Output from resultCode and the returned Intent, which may be null.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Output
}
