/*
 * Resets the given TvViewModel whenever it is invoked as a suspend call.
 */
package app.channel.program

class ReloadPostsLambda(private val viewModel: TvViewModel) {

    suspend operator fun invoke(post: Long) {
        viewModel.reset()
    }
}
