package swipe

/**
 * Keeps the open or closed state of the swipe rows of a list by item id, so a recycled row shows
 * the state of the item it is bound to. With [openOnlyOne], opening a row closes every other one.
 */
class SwipeBinder {

    @JvmField
    var openOnlyOne = false

    private val openIds = HashSet<String>()
    private val rows = HashMap<String, SwipeRevealLayout>()

    /** Binds [row] to the item [id]: the row takes the item's state at once, without sliding. */
    fun bind(row: SwipeRevealLayout, id: String) {
        rows.values.remove(row)
        rows[id] = row
        row.onOpenChanged = null
        if (openIds.contains(id)) row.open(false) else row.close(false)
        row.onOpenChanged = { _, open ->
            if (open) {
                if (openOnlyOne) {
                    for ((otherId, other) in rows) {
                        if (otherId != id && other.isOpened) other.close(true)
                    }
                    openIds.clear()
                }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
    }
}
