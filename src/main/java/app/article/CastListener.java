package app.article;

import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.lorlevex.news.db.entities.PostWrapper;

public final class CastListener implements e9.d_2 {
    public final FragmentActivity activity;
    public final ArticleDetailFragment fragment;

    public CastListener(ArticleDetailFragment articleDetailFragment, FragmentActivity fragmentActivity) {
        this.fragment = articleDetailFragment;
        this.activity = fragmentActivity;
    }

    @Override // e9.d_2
    public final void a(f9.s_2 player, boolean z) {
        if (!z) {
            ArticleDetailFragment articleDetailFragment = this.fragment;
            articleDetailFragment.youtubePlayer = player;
            // contentState.i must hold a PostWrapper here.
            String q = com.bumptech.glide.f_2.q(((PostWrapper) articleDetailFragment.contentState.i).getVideoUrl());
            int i = articleDetailFragment.playbackPosition;
            // Each RemoteException is rethrown unchecked, so the callback signature stays free of
            // checked exceptions.
            try {
                ((f9.b_2) player.b).G0(i, q);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u(e);
            }
            // The orientation listener is enabled only on non-tablet devices.
            if (!articleDetailFragment.isTablet) {
                articleDetailFragment.orientationListener.enable();
            }
            // Playback starts only when playWhenReady is set, but the mute state is applied either
            // way.
            if (articleDetailFragment.playWhenReady) {
                articleDetailFragment.youtubePlayer.c();
            }
            articleDetailFragment.youtubePlayer.d(articleDetailFragment.isMuted);
            f9.s_2 statePlayer = articleDetailFragment.youtubePlayer;
            m1.c1_2 stateListener = new m1.c1_2(20, this, this.activity);
            try {
                ((f9.b_2) statePlayer.b).C0(new f9.q_2(stateListener));
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u(e);
            }
            f9.s_2 eventPlayer = articleDetailFragment.youtubePlayer;
            androidx.fragment.app.h0_2 eventListener = new androidx.fragment.app.h0_2(this);
            try {
                ((f9.b_2) eventPlayer.b).D0(new f9.r_2(eventListener));
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u(e);
            }
        }
    }

    @Override // e9.d_2
    public final void b() {
        ArticleDetailFragment articleDetailFragment = this.fragment;
        // 0 is VISIBLE. The thumbnail and play icon are shown, and clicking the thumbnail is wired
        // up.
        articleDetailFragment.thumbnailView.setVisibility(0);
        articleDetailFragment.glideManager.m(((PostWrapper) articleDetailFragment.contentState.i).post.url).z(articleDetailFragment.thumbnailView);
        articleDetailFragment.thumbnailView.setOnClickListener(new g4.e_2(6, this, this.activity));
        articleDetailFragment.playIcon.setVisibility(0);
    }
}
