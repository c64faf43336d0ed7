package com.lorlevex.news.server.json;

/**
 * A post of the search list (get_search_posts_list); it carries the RawPost fields.
 */
public class RawPostSearchResult extends RawPost {
}
