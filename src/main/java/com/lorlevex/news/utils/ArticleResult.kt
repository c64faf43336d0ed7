/*
 * Holds a result type with an optional article id, category id and extras; catId defaults to
 * Int.MIN_VALUE.
 */
package com.lorlevex.news.utils

data class ArticleResult(
    val type: Int,
    val articleId: Long = 0L,
    val catId: Int = Int.MIN_VALUE,
    val extras: Map<*, *> = emptyMap<Any, Any>()
) {
    override fun toString(): String =
        "Result(type=$type, articleId=$articleId, catId=$catId, extras=$extras)"
}
