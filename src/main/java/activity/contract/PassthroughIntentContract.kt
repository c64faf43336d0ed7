package activity.contract

import android.content.Intent
import androidx.activity.i_2
import androidx.activity.result.ActivityResult

/**
 * Launches the caller's Intent unchanged and returns code and data as-is.
 */
class PassthroughIntentContract : ResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: i_2, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        ActivityResult(resultCode, intent)
}
