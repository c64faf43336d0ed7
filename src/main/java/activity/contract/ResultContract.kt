/*
 * Declares the three steps a contract supplies: build the launch intent, optionally skip the
 * launch, and parse the result.
 */
package activity.contract

import android.content.Intent
import android.content.Context
import androidx.activity.result.contract.ActivityResultContract

abstract class ResultContract<Input, Output> {
    abstract fun createIntent(context: Context, input: Input): Intent
    /**
     * Returns null by default, so the intent is always launched.
     */
    open fun getSynchronousResult(context: Context, input: Input): ActivityResultContract.SynchronousResult<Output>? = null
    abstract fun parseResult(resultCode: Int, intent: Intent?): Output
}
