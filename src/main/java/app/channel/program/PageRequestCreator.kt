/*
 * Builds a QueryParams from an id, two strings and two ints, as a suspend function value.
 */
package app.channel.program

class PageRequestCreator : suspend (Long, String, String, Int, Int) -> QueryParams {
    override suspend fun invoke(
        id: Long,
        firstText: String,
        secondText: String,
        firstValue: Int,
        secondValue: Int
    ): QueryParams {
        // The two Int values come first in QueryParams, before the id and the strings.
        return QueryParams(firstValue, secondValue, id, firstText, secondText)
    }
}
