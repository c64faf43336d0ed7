/*
 * Builds a list of copies of the given response sections in input order, so it may hold fewer
 * entries than sections; a null list throws on iterator().
 */
package app.feed;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PostList {
   public final ArrayList posts;

   public PostList(List<RawTopPostsResponse.RawSection> sections) {
      this.posts = new ArrayList();
      Iterator iterator = sections.iterator();

      while(iterator.hasNext()) {
         RawTopPostsResponse.RawSection section = (RawTopPostsResponse.RawSection)iterator.next();

         try {
            this.posts.add(RawTopPostsResponse.RawSection.copy(section));
         } catch (Exception ignored) {
            // Sections that fail to copy are skipped.
         }
      }

   }
}
