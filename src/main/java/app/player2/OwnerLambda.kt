package app.player2

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * The Lambda arity passed here must stay 0 to match Function0.
 */
class OwnerLambda(
    private val owner: ComponentActivity,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    // Mode 0 yields the view model factory, any other mode the view model store.
    override fun invoke(): Any = when (mode) {
        0 -> owner.getDefaultViewModelProviderFactory()
        else -> owner.getViewModelStore()
    }
}
