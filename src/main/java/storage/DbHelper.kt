/*
 * Opens one SQLite file through SQLiteOpenHelper, which creates both tables on first use and, on
 * any version increase, drops and recreates them, losing all stored news and points. Every public
 * method is @Synchronized on this helper and works through writableDatabase, so all of them share
 * one cached handle. News rows are keyed in practice by articleId: save replaces a row, markRead
 * and markAllRead clear the new flag, and getAllNews reads the rows back by column index.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import entity.SavedNews

/**
 * The app's local database: the news list (table_news) and the taximeter progress points that
 * the track recorder merges into uploaded tracks (tablProgressTaximetr).
 *
 * Column order matters: readers use indexes (news: 1 title, 2 content, 3 date, 4 is_new_news,
 * 5 articleId; progress: 1 time, 2 lat, 3 lon, 8 meters, 9 bearing, 10 speed, 11 accuracy,
 * 12 provider).
 */
class DbHelper(context: Context) : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_NEWS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT, " +
                "content TEXT, " +
                "date TEXT, " +
                "is_new_news INTEGER NOT NULL DEFAULT 1, " +
                "articleId INTEGER NOT NULL)"
        )
        // Speeds up the articleId lookups in save and markRead.
        db.execSQL("CREATE INDEX idx_news_article ON $TABLE_NEWS (articleId)")
        // The positions of time, lat, lon and meters through provider are what readers index by; a
        // column added in between would shift them.
        db.execSQL(
            "CREATE TABLE $TABLE_PROGRESS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time INTEGER NOT NULL, " +
                "lat REAL, " +
                "lon REAL, " +
                "order_id INTEGER, " +
                "altitude REAL, " +
                "status INTEGER, " +
                "cost TEXT, " +
                "meters TEXT, " +
                "bearing TEXT, " +
                "speed TEXT, " +
                "accuracy TEXT, " +
                "provider TEXT)"
        )
    }

    /**
     * Ignores both versions; with DB_VERSION at 1, this runs only after that constant is raised.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NEWS")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_PROGRESS")
        onCreate(db)
    }

    /** A writable handle the caller may close when done; the next call opens it again. */
    @Synchronized
    fun openDatabase(): SQLiteDatabase = writableDatabase

    /** The shared writable handle (not to be closed by the caller). */
    @Synchronized
    fun getDatabase(): SQLiteDatabase = writableDatabase

    /** Stores the article, replacing an earlier row of the same article id. */
    @Synchronized
    fun save(news: SavedNews) {
        val db = writableDatabase
        // Delete and insert share one transaction, so a failure between them leaves the earlier
        // row in place.
        db.beginTransaction()
        try {
            db.delete(TABLE_NEWS, "articleId = ?", arrayOf(news.id.toString()))
            val values = ContentValues().apply {
                put("title", news.title)
                put("content", news.content)
                put("date", news.date)
                // Stored inverted: 1 means unread, matching the column default of 1.
                put("is_new_news", if (news.isRead) 0 else 1)
                put("articleId", news.id)
            }
            db.insert(TABLE_NEWS, null, values)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    fun markRead(articleId: Long) {
        val values = ContentValues().apply { put("is_new_news", 0) }
        // An unknown id updates no row and raises nothing.
        writableDatabase.update(TABLE_NEWS, values, "articleId = ?", arrayOf(articleId.toString()))
    }

    @Synchronized
    fun markAllRead() {
        val values = ContentValues().apply { put("is_new_news", 0) }
        writableDatabase.update(TABLE_NEWS, values, null, null)
    }

    /** Every stored article, newest id first; null when there are none. */
    @Synchronized
    fun getAllNews(): List<SavedNews>? {
        val list = ArrayList<SavedNews>()
        // Queries all columns in table order, which the fixed indexes below rely on; use closes
        // the cursor even if reading throws.
        writableDatabase.query(TABLE_NEWS, null, null, null, null, null, "articleId DESC").use { cursor ->
            while (cursor.moveToNext()) {
                // Column 4 stored as 0 reads back as true for read, the inverse of save.
                list.add(
                    SavedNews(
                        cursor.getLong(5),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4) == 0
                    )
                )
            }
        }
        // Returns null rather than an empty list, so callers test for null to see an empty table.
        return if (list.isEmpty()) null else list
    }

    /** Drops the progress points once a track has been handed to the server. */
    @Synchronized
    fun clearTrackProgress() {
        // Deletes every progress row, whatever its order_id.
        writableDatabase.delete(TABLE_PROGRESS, null, null)
    }

    companion object {
        const val DB_NAME = "hive_driver.db"
        /**
         * Raising this runs onUpgrade, which wipes both tables.
         */
        const val DB_VERSION = 1
        const val TABLE_NEWS = "table_news"
        const val TABLE_PROGRESS = "tablProgressTaximetr"
    }
}
