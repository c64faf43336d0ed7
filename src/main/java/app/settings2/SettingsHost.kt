package app.settings2

/**
 * The click host of the player settings list; SettingClickListener hands every pick to it.
 */
interface SettingsHost
