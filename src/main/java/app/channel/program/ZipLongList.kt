/*
 * Pairs an id with a list, unchanged, as a suspend function value.
 */
package app.channel.program

class ZipLongList : suspend (Long, List<*>) -> Pair<Long, List<*>> {
    override suspend fun invoke(
        id: Long,
        items: List<*>
    ): Pair<Long, List<*>> {
        return Pair(id, items)
    }
}
