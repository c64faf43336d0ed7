/*
 * Handles clicks on the article screen, and the kind fixed at construction decides what a click
 * does, so one class serves several buttons. Kind 0 opens live comments using the parsed post's
 * chat URL and live event. Kind 1 opens the transition controller if it is closed. Kinds 2, 3 and
 * any other value set the fragment's viewPool to 16, 18 and 22.
 */
package app.article;

import android.view.View;

import app.measure.PostBodyParser;
import app.model.LiveEvent;
import app.transition.TransitionController;

public final class ArticleClickListener2 implements View.OnClickListener {
    public final ArticleDetailFragment fragment;
    public final int kind;

    public ArticleClickListener2(ArticleDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                PostBodyParser parser = fragment.contentState;
                String build = parser.liveChatUrl;
                LiveEvent event = (LiveEvent) parser.liveEvent;
                // A post without a live event passes a null event id to showLiveComments.
                String eventId = event != null ? event.liveCountApi : null;
                fragment.showLiveComments(build, eventId);
                fragment.appBarLayout.setExpanded(true, true);
                break;
            }

            case 1: {
                TransitionController dispatcher = fragment.dispatcher;
                if (dispatcher != null && !dispatcher.isOpen()) {
                    fragment.dispatcher.open(true);
                }
                break;
            }

            case 2: {
                fragment.viewPool = 16;
                break;
            }

            case 3: {
                fragment.viewPool = 18;
                break;
            }

            default: {
                fragment.viewPool = 22;
                break;
            }
        }
    }
}
