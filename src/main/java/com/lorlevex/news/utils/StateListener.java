/*
 * Ten callbacks, each given an ArticleResult and named for stages of loading and playback; three
 * of them return a boolean to their caller.
 */
package com.lorlevex.news.utils;

public interface StateListener {
    void onLoad(ArticleResult result);
    boolean onReady(ArticleResult result);
    void onPlay(ArticleResult result);
    void onPause(ArticleResult result);
    boolean onComplete(ArticleResult result);
    void onError(ArticleResult result);
    boolean onSeek(ArticleResult result);
    void onBuffer(ArticleResult result);
    void onRelease(ArticleResult result);
    void onDestroy(ArticleResult result);
}
