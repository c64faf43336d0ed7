/*
 * Wires the LiveData graph of TopPostsViewModel, with mode picking the role. Mode 0 reacts to new
 * top posts: it collects their post ids, requests comment counts and opens a Room query for those
 * posts with bookmark data, then plugs that query into bookmarkLiveData. Mode 3 forwards the
 * query's rows into bookmarkLiveData. Modes 1 and 2 rebuild the whole feed whenever the bookmark
 * rows or the refreshing flag change, and publish it to feedLiveData.
 */
package app.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.CommonUtils;

import app.data.LiveVideoCallback;
import app.data.PostRepository;
import app.data.TopPostsHolder;
import app.feed.PostList;
import app.support.PostDao;
import app.support.PostQueryTask;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class TopPostsObserver implements Observer {
    public final int mode;
    public final TopPostsViewModel owner;
    /**
     * Only the mode 0 instance sets this; it keeps the current query so the next top-posts update
     * can detach it.
     */
    private LiveData querySource;

    public TopPostsObserver(final TopPostsViewModel owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (mode) {
            case 0: {
                final TopPostsHolder topPostsHolder = (TopPostsHolder)o;
                // Nothing happens until a category is set, since its id is bound into the query.
                if (owner.currentCategory != null) {
                    final List<RawTopPostsResponse.RawSection> sections = topPostsHolder.response.sections;
                    final ArrayList<RawTopPostsResponse.RawSection> list = new ArrayList<RawTopPostsResponse.RawSection>();
                    for (final RawTopPostsResponse.RawSection section : sections) {
                        // A section whose copy throws is left out of both the id collection and
                        // the query.
                        try {
                            list.add(RawTopPostsResponse.RawSection.copy(section));
                        }
                        catch (Exception ex) {}
                    }
                    final ArrayList<RawTopPostsResponse.RawPostHome> list2 = new ArrayList<RawTopPostsResponse.RawPostHome>();
                    for (final RawTopPostsResponse.RawSection section : list) {
                        for (final RawTopPostsResponse.RawPostHome home : section.articles) {
                            list2.add(home);
                        }
                    }
                    // Ids are added to the view model's set, which this code never clears, so the
                    // query covers every post id seen so far, not just the latest response.
                    final HashSet postIds = owner.postIds;
                    final ArrayList<Long> ids = new ArrayList<Long>();
                    for (final RawTopPostsResponse.RawPostHome home : list2) {
                        ids.add(Long.valueOf(home.postId));
                    }
                    postIds.addAll(ids);
                    final ArrayList<String> list3 = new ArrayList<String>();
                    for (final RawTopPostsResponse.RawPostHome home : list2) {
                        // Each post link is reduced to its site suffix before the comment-count
                        // request.
                        list3.add(CommonUtils.extractSiteSuffix(home.link));
                    }
                    final PostRepository repository = owner.repository;
                    // The request is asynchronous; its result goes to the repository's callback,
                    // not to this observer.
                    repository.commentApi.getCommentCounts("remark", "url", list3).enqueue(new LiveVideoCallback(repository, 1));
                    final MediatorLiveData bookmarkLiveData = owner.bookmarkLiveData;
                    final long categoryId = owner.currentCategory.id;
                    final PostDao postDao = repository.postDao;
                    final StringBuilder builder = new StringBuilder();
                    builder.append("SELECT posts.*, bm.isBookmarked, bm.videoPosition FROM posts LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId WHERE posts.id in (");
                    final int size = postIds.size();
                    // One placeholder per id, plus one extra bind slot in acquire for the first
                    // parameter. Example: 3 ids give in (?,?,?) and 4 arguments.
                    StringUtil.appendPlaceholders(builder, size);
                    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 1);
                    // Index 1 fills the accountId parameter of the bookmark subquery, here with
                    // the current category's id.
                    statement.bindLong(1, categoryId);
                    // Post ids are bound after the account id, starting at index 2
                    int index = 2;
                    for (final Object id : postIds) {
                        statement.bindLong(index, (Long)id);
                        index++;
                    }
                    // The LiveData reruns the query whenever any of the three tables changes; true
                    // runs it inside a transaction.
                    final LiveData newSource = postDao.database.getInvalidationTracker().createLiveData(new String[]{"post_category_join", "posts", "bookmarks"}, true,
                            new PostQueryTask(postDao, statement, 1));
                    // Removing the old source first keeps a single query feeding bookmarkLiveData,
                    // so rows from an older id set stop arriving.
                    if (querySource != null) {
                        bookmarkLiveData.removeSource(querySource);
                    }
                    querySource = newSource;
                    bookmarkLiveData.addSource(newSource, new TopPostsObserver(owner, 3));
                }
                return;
            }
            case 1: {
                final List list5 = (List)o;
                // Runs only after top posts have loaded; refreshing is created holding FALSE.
                if (owner.topPosts.getValue() != null && owner.refreshing.getValue() != null) {
                    final RawTopPostsResponse response = ((TopPostsHolder)owner.topPosts.getValue()).response;
                    final PostList postList = new PostList(response.sections);
                    ((Boolean)owner.refreshing.getValue()).booleanValue();
                    // A fresh assembler rebuilds every section from the held response, then the
                    // latest bookmark rows overwrite the post metadata.
                    final ArrayList list6 = new ArrayList(new TopPostsAssembler().buildSections(postList));
                    TopPostsViewModel.applyPostStats(list6, list5);
                    owner.feedLiveData.setValue(list6);
                }
                return;
            }
            case 2: {
                final Boolean b = (Boolean)o;
                // A change of the refresh flag reuses the last bookmark rows, so nothing is
                // published until the query has delivered at least once.
                if (owner.topPosts.getValue() != null && owner.bookmarkLiveData.getValue() != null) {
                    final RawTopPostsResponse response2 = ((TopPostsHolder)owner.topPosts.getValue()).response;
                    final PostList postList2 = new PostList(response2.sections);
                    b.booleanValue();
                    final ArrayList list7 = new ArrayList(new TopPostsAssembler().buildSections(postList2));
                    TopPostsViewModel.applyPostStats(list7, (List)owner.bookmarkLiveData.getValue());
                    owner.feedLiveData.setValue(list7);
                }
                return;
            }
            default: {
                final List list8 = (List)o;
                final MediatorLiveData bookmarkLiveData = owner.bookmarkLiveData;
                // Setting the value triggers the mode 1 observer on feedLiveData while that
                // mediator is active.
                bookmarkLiveData.setValue(list8);
                return;
            }
        }
    }
}
