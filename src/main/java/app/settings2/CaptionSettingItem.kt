package app.settings2

/**
 * One caption choice. value is passed to setPreferredTextLanguage when it is picked.
 */
data class CaptionSettingItem(
    val label: String?,
    val value: String?,   // null for the "none" entry
    val isSelected: Boolean
) : SettingItem()
