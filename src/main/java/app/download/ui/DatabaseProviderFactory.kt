/*
 * Holds a replaceable factory that builds a DatabaseProvider from a Context, by default the
 * StandaloneDatabaseProvider constructor.
 */
package app.download.ui

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider

internal var DatabaseProviderFactory: (Context) -> DatabaseProvider =
    ::StandaloneDatabaseProvider
