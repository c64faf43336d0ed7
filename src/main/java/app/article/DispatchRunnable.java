/*
 * Hands a flow node state to the view model of an ArticleDetailFragment when run, using postValue
 * on the chosen event holder.
 */
package app.article;

import app.rule.FlowNodeState;

/**
 * Kind 0 sends the node state to the view model's templateEvents. Every other kind sends it to
 * accessEvents.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final ArticleObserver2 owner;
    public final FlowNodeState item;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            ArticleObserver2 owner = this.owner;
            FlowNodeState item = this.item;
            ((ArticleDetailFragment) owner.owner).viewModel.templateEvents.postValue(item);
            return;
            default:
            owner = this.owner;
            item = this.item;
            ((ArticleDetailFragment) owner.owner).viewModel.accessEvents.postValue(item);
        }
    }

    public DispatchRunnable(ArticleObserver2 owner, FlowNodeState item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
}
