package app.settings2

import app.support.PlaySubscriptionDao

/**
 * The root view of a settings row binding (R.layout.settings_list_item), kept in the first of
 * PlaySubscriptionDao's slots.
 */
val PlaySubscriptionDao.root: Any?
    get() = first
