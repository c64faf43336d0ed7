package com.lorlevex.news.db.entities

/*
 * PostEntity's columns under the names the feed JSON (RawPost) gives them.
 */

/** The post's id (the id column), named as in RawPost. */
var PostEntity.postId: Long
    get() = id
    set(value) {
        id = value
    }

/** The post's description (the desc column). */
var PostEntity.description: String?
    get() = desc
    set(value) {
        desc = value
    }
