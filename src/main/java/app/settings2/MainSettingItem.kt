/*
 * Holds one top-level settings row: its icon, label and current value text.
 */
package app.settings2

import androidx.annotation.DrawableRes

data class MainSettingItem(
    @DrawableRes val icon: Int,
    val label: String,
    val value: String?
) : SettingItem()
