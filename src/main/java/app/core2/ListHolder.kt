package app.core2

import androidx.fragment.app.Fragment

/**
 * A list's screen, as account.DbTaskRunnable kind 0 receives it: the fragment whose adapter shows
 * the list handed over with it.
 */
class ListHolder(@JvmField val fragment: Fragment)
