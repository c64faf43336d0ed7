package app.support

import android.view.View

/**
 * The views of R.layout.fragment_video_setting, the player settings sheet: the root and its list
 * (R.id.settingList). [kind] is the binding's layout kind as SettingsDialogFragment passes it.
 */
class SettingsBinding(val kind: Int, val root: View, val settingList: View)
