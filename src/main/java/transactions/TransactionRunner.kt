package transactions

import androidx.room.RoomDatabase

/** Runs database work in one transaction. */
object TransactionRunner {

    /** Runs [work] in a transaction of [database] (a Room database), committed when it returns. */
    @JvmStatic
    fun execute(database: Any?, work: Runnable) = (database as RoomDatabase).runInTransaction(work)
}
