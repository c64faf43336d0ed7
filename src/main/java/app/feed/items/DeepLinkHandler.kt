/*
 * Reacts to StateListener callbacks by opening a screen on the given activity, reading ids and
 * extras from each ArticleResult. One callback starts ChangePasswordActivity with a reset token,
 * others open settings, a channel program or an article detail, and onRelease hands the raw uri to
 * any app that can view it. The Boolean callbacks return true once they have acted; the
 * HomeActivity ones return false on any other activity. Subclasses can override only onRelease,
 * since every other callback is final.
 */
package app.feed.items

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.login.ChangePasswordActivity
import com.lorlevex.news.features.setting.SettingPageActivity
import com.lorlevex.news.utils.ArticleResult
import com.lorlevex.news.utils.StateListener

open class DeepLinkHandler(
    private val activity: Activity,
    private val referrer: String,
    private val uri: Uri,
) : StateListener {

    final override fun onReady(result: ArticleResult): Boolean {
        val intent = Intent(activity, ChangePasswordActivity::class.java)
        // A missing key yields null, but a non-String value under this key makes the cast throw
        // ClassCastException.
        val string =
            result.extras["EXTRA_PARAM_1"] as String?
        intent.putExtra("resetPasswordToken", string)
        activity.startActivity(intent)
        return true
    }

    final override fun onError(result: ArticleResult) = Unit

    final override fun onLoad(result: ArticleResult) = Unit

    final override fun onPlay(result: ArticleResult) = SettingPageActivity.start(
        result.articleId,
        activity,
        result.extras["EXTRA_TITLE"] as String?,
    )

    final override fun onPause(result: ArticleResult) = Unit

    final override fun onBuffer(result: ArticleResult): Unit = Unit

    final override fun onSeek(result: ArticleResult): Boolean {
        // Channel and article screens exist only on HomeActivity, so other activities get false to
        // leave the link unhandled.
        if (activity is HomeActivity) {
            activity.showChannelProgram(
                result.catId,
                result.extras["EXTRA_PATH"] as String?,
                "",
                result.extras["EXTRA_PARAM_1"] as String?,
            )
            return true
        }
        return false
    }

    final override fun onComplete(result: ArticleResult): Boolean {
        if (activity is HomeActivity) {
            activity.showArticleDetail(result.articleId, referrer, uri.toString(), false)
            return true
        }
        return false
    }

    override fun onRelease(result: ArticleResult) {
        // If no installed app can view the uri, the exception is caught and nothing happens.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
    }

    final override fun onDestroy(result: ArticleResult) = Unit
}
