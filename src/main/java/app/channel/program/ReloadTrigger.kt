/*
 * Resets the view model whenever a string arrives, whatever the string holds.
 */
package app.channel.program

class ReloadTrigger(private val viewModel: TvViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) {
        viewModel.reset()
    }
}
