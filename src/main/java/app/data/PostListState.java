/*
 * Value object for a post-list screen, compared and hashed on loaded, posts and postWrapper.
 */
package app.data;

import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

public final class PostListState {
    public boolean loaded;
    public PostWrapper postWrapper = null;
    public List posts = null;
    public PostListState(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same runtime class, not just a compatible type.
        if (PostListState.class != obj.getClass()) return false;
        PostListState other = (PostListState) obj;
        org.apache.commons.lang3.builder.EqualsBuilder eb = new org.apache.commons.lang3.builder.EqualsBuilder();
        eb.append(loaded, other.loaded);
        // A fixed null pair, equal for every instance, so it never changes the result.
        eb.append((Object)null, (Object)null);
        eb.append(posts, other.posts);
        eb.append(postWrapper, other.postWrapper);
        return eb.isEquals();
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal states give equal hash
        // codes.
        org.apache.commons.lang3.builder.HashCodeBuilder hb = new org.apache.commons.lang3.builder.HashCodeBuilder();
        hb.append((Object)null);
        hb.append(posts);
        hb.append(postWrapper);
        hb.append(loaded);
        return hb.toHashCode();
    }
}
