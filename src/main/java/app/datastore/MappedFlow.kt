package app.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of one value read from the player settings store ("PlayerSettings"): each stored
 * [Preferences] snapshot of [upstream] is mapped to the value [kind] names.
 * Kind 1: the preferred download height in pixels, 0 when none is stored (the quality dialog then
 * preselects 480p).
 */
class MappedFlow(private val upstream: Flow<Preferences>, private val kind: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { preferences -> collector.emit(map(preferences)) }
    }

    private fun map(preferences: Preferences): Any? = when (kind) {
        1 -> preferences[DOWNLOAD_HEIGHT] ?: 0
        else -> preferences
    }

    companion object {
        /** The height of the last chosen download quality. */
        @JvmField
        val DOWNLOAD_HEIGHT = intPreferencesKey("download_quality_height")
    }
}
