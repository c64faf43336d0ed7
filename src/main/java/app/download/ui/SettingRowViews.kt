package app.download.ui

import app.settings2.CaptionSettingItem
import app.settings2.PlaybackSpeedSettingItem
import app.settings2.QualitySettingItem
import app.support.PlaySubscriptionDao

/*
 * The settings row binding of OptionListAdapter (R.layout.settings_list_item) is held in
 * PlaySubscriptionDao's five slots, in the order of its constructor: root, divider, icon, label,
 * value. These name the slots as the adapter reads them.
 */

/** The row's check or menu icon (R.id.settingIcon). */
val PlaySubscriptionDao.settingIcon: Any?
    get() = third

/** The row's label (R.id.settingLabel). */
val PlaySubscriptionDao.settingLabel: Any?
    get() = fourth

/** The current value beside a main row's label (R.id.settingValue). */
val PlaySubscriptionDao.settingValue: Any?
    get() = fifth

/** Whether the caption row is the chosen one; the check icon shows only then. */
val CaptionSettingItem.selected: Boolean
    get() = isSelected

/** Whether the quality row is the chosen one. */
val QualitySettingItem.selected: Boolean
    get() = isSelected

/** Whether the speed row is the current speed. */
val PlaybackSpeedSettingItem.selected: Boolean
    get() = isSelected

/** Java's String.concat, as the adapter's missing-view messages are built. */
fun String.concat(other: String): String = this + other
