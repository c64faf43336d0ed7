/*
 * Applies LiveData values to a LiveChatFragment, with the kind picking the branch. DEFAULT_TV_SHOW
 * writes the live count into the comment counter. Any other kind, such as ARTICLE_BODY, treats the
 * value as the media entity of the user, updates the account, and loads the chat page with that
 * user's token.
 */
package app.article;

import android.net.Uri;

import androidx.lifecycle.Observer;

import app.model.LiveStatusResponse;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.utils.CommonUtils;

public final class ArticleStateObserver implements Observer<Object> {
    static final int DEFAULT_TV_SHOW = 0x00;
    static final int ARTICLE_BODY = 0x01;
    public final LiveChatFragment owner;
    public final int kind;

    public ArticleStateObserver(LiveChatFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public void onChanged(Object o) {
        LiveChatFragment owner = this.owner;
        switch (kind) {
            case DEFAULT_TV_SHOW: {
                LiveStatusResponse.LiveInfo tuple2 = (LiveStatusResponse.LiveInfo) o;
                // A null count leaves the counter text as it was.
                if (tuple2 != null) {
                    owner.commentCountText.setText(String.valueOf(tuple2.liveCount));
                }
                break;
            }
            default: {
                MediaEntity auth = (MediaEntity) o;
                // A null value leaves the account untouched and the page unloaded.
                if (auth != null) {
                    owner.viewModel.updateAccount(auth, owner.articleId, false);
                    String token = owner.viewModel.session.userToken();
                    Uri url = CommonUtils.withQueryParam(Uri.parse(owner.articleUrl), "token", token);
                    owner.webView.loadUrl(url.toString());
                }
            }
        }
    }
}
