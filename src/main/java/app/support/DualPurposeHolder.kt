package app.support

import androidx.room.RoomDatabase
import java.util.ArrayList
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import app.core2.PostInsertionAdapter

/**
 * kind picks the role and what primary and secondary hold: 12 a validated log tag, 8 a string and
 * a list, and the database constructor the media_downloads DAO (the database and its insertion
 * adapter).
 */
class DualPurposeHolder {
    var kind:Int = 0
    var primary:Any? = null
    var secondary:Any? = null

    constructor(tag:String?, kind:Int) {
        this.kind = kind
        // Any kind other than 13 validates the tag and ends with kind 12; kind 13 stores the tag
        // unchecked.
        if (kind != 13) {
            initLogTag(tag)
        } else {
            this.primary = tag
        }
    }

    constructor(tag: String?) {
        initLogTag(tag)
    }

    // Validates an Android log tag and stores it as the primary value.
    private fun initLogTag(tag: String?) {
        kind = 12
        if (tag == null) {
            throw NullPointerException("log tag cannot be null")
        }
        val length = tag.length
        val args = arrayOf(tag, 23)
        // Tags of up to 23 characters pass; a 24-character tag throws.
        if (length > 23) {
            throw IllegalArgumentException(String.format(
                    "tag \"%s\" is longer than the %d character maximum", *args))
        }
        this.primary = tag
        this.secondary = null
    }

    constructor(database: RoomDatabase, kind:Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                this.primary = database
                // Kind 2 tracks objects by identity, so equal but distinct instances are kept
                // apart.
                this.secondary = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            }
            else -> {
                this.primary = database
                this.secondary = PostInsertionAdapter(this, database, 18)
            }
        }

    }

    constructor(kind:Int) {
        // Kind 8 builds a string plus list. Every other kind builds a lock object plus
        // insertion-ordered map.
        when (kind) {
            8 -> {
                primary = ""
                secondary = ArrayList<Any?>()
            }
            else -> {
                primary = Any()
                secondary = LinkedHashMap<Any?, Any?>()
            }

        }
        this.kind = kind
    }

    fun getTag(): String? {
        return this.primary as String?
    }
}
