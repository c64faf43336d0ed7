package app.channel.program

/**
 * Equality compares all five fields, so a change in page or tryAgainCount alone gives an unequal
 * value.
 */
data class QueryParams(
    val termId: Long,
    val path: String,
    val userToken: String,
    val page: Int,
    val tryAgainCount: Int
)

/**
 * The parameters with the page and the retry count named first, in the order PageRequestCreator
 * passes them: QueryParams(1, 20, 7, "a", "b") is page 1, retry 20 of term 7 at path "a" with
 * token "b".
 */
fun QueryParams(page: Int, tryAgainCount: Int, termId: Long, path: String, userToken: String): QueryParams =
    QueryParams(termId, path, userToken, page, tryAgainCount)
