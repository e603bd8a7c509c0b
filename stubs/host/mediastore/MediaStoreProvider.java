/*
 * Stand-in for the device's media store, the host's part and not the app's (it is not packed with
 * the app): a ContentProvider for the authority "media" that keeps audio entries in one SQLite
 * table. It answers query, insert, delete and, as RingtoneManager asks, an entry's type, which it
 * takes from the entry's file name.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.net.URLConnection;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
				+ " mime_type TEXT, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
				+ " is_alarm INTEGER, is_music INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return new CursorWrapper(db.query("audio", projection, selection, selectionArgs, null, null, sortOrder)) {
			/** As with a cursor from another process, a column's name matches in any case. */
			@Override
			public int getColumnIndex(String columnName) {
				String[] names = getColumnNames();
				for (int i = 0; i < names.length; i++) {
					if (names[i].equalsIgnoreCase(columnName)) {
						return i;
					}
				}
				return -1;
			}
		};
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", selection, selectionArgs);
	}

	/** An entry's uri ends in its _id. */
	@Override
	public String getType(Uri uri) {
		try (Cursor entry = db.query("audio", new String[] { "_data" }, "_id = ?",
				new String[] { uri.getLastPathSegment() }, null, null, null)) {
			return entry.moveToFirst() ? URLConnection.guessContentTypeFromName(entry.getString(0)) : null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update");
	}
}
