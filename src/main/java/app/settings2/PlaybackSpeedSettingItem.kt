/*
 * Holds one playback speed choice, its display label and whether it is current.
 */
package app.settings2

data class PlaybackSpeedSettingItem(
    val label: String,
    val value: Float,
    val isSelected: Boolean
) : SettingItem()
