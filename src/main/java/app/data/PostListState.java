package app.data;

import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

public final class PostListState {
    public boolean loaded;
    public PostWrapper postWrapper = null;
    public List posts = null;
    /**
     * Only loaded is set here; posts and postWrapper start null.
     */
    public PostListState(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Runtime classes must match exactly for two objects to be equal.
        if (PostListState.class != obj.getClass()) return false;
        PostListState other = (PostListState) obj;
        oc.a_2 eb = new oc.a_2();
        eb.d(loaded, other.loaded);
        eb.c((Object)null, (Object)null);
        eb.c(posts, other.posts);
        eb.c(postWrapper, other.postWrapper);
        return eb.a;
    }

    @Override
    public final int hashCode() {
        oc.b_2 hb = new oc.b_2();
        hb.c((Object)null);
        hb.c(posts);
        hb.c(postWrapper);
        hb.d(loaded);
        return hb.b;
    }
}
