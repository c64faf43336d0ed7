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
