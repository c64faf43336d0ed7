package app.support

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.core2.PostInsertionAdapter
import app.core2.ReadFactory
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Two roles. Built from a view model store (or its owner) and a factory, it hands out the view
 * models of that store through ViewModelProvider. Built from the database, it is the
 * home_cat_post_join DAO: the database, its insertion adapter and its clearing statement.
 */
class ViewModelHolder {

    @JvmField
    val store: Any?

    @JvmField
    val factory: Any?

    @JvmField
    val creationExtras: Any?

    constructor(store: Any?, factory: Any?, creationExtras: Any?) {
        this.store = store
        this.factory = factory
        this.creationExtras = creationExtras
    }

    constructor(db: RoomDatabase) {
        store = db
        factory = PostInsertionAdapter(this, db, 20)
        creationExtras = ReadFactory(this, db, 5)
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) {
        this.store = store
        this.factory = factory
        this.creationExtras = null
    }

    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else ViewModelProvider.NewInstanceFactory()
    )

    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory
    )

    fun <T : ViewModel> getOrCreate(modelClass: Class<T>, key: String): T {
        // Every call with the same key on the same store returns the one instance stored there.
        return ViewModelProvider(store as ViewModelStore, factory as ViewModelProvider.Factory).get(key, modelClass)
    }

    fun <T : ViewModel> get(modelClass: Class<T>): T {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Every call with the same class on the same store returns one shared instance under this
        // key.
        return getOrCreate(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    fun runTransaction() {
        val db = store as RoomDatabase
        db.assertNotSuspendingTransaction()
        val statementPool = creationExtras as SharedSQLiteStatement
        // The statement is taken from the pool before the transaction begins.
        val statement = statementPool.acquire()
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            // This is reached only if executeUpdateDelete did not throw.
            db.setTransactionSuccessful()
        } finally {
            // The finally block always ends the transaction and returns the statement to the
            // pool, even on failure.
            db.endTransaction()
            statementPool.release(statement)
        }
    }
}
