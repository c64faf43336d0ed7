/*
 * Holds one video resolution choice; isSelected is mutable so the dialog can clear it.
 */
package app.settings2

data class QualitySettingItem(val label: String, val width: Int, val height: Int, var isSelected: Boolean) : SettingItem()
