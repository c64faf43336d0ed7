package app.settings2

/**
 * A row of the player settings dialog: a main entry, a caption, a quality or a playback speed.
 */
abstract class SettingItem
