package app.channel.program

/**
 * Builds the request parameters from the term id, path, token, page and retry count, in that order.
 */
class PageRequestCreator : suspend (Long, String, String, Int, Int) -> QueryParams {
    override suspend fun invoke(
        id: Long,
        firstText: String,
        secondText: String,
        firstValue: Int,
        secondValue: Int
    ): QueryParams {
        return QueryParams(id, firstText, secondText, firstValue, secondValue)
    }
}
