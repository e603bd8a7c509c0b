/*
 * Copies a bundled clip to a ringtones folder on external storage, registers it in the MediaStore
 * audio table, and makes it the system default ringtone or notification sound. Callers create it
 * with a Context, set the two flags with setMediaStore, then call setAsRingtone. That method reads
 * the asset, writes the file and calls set_ringtone, which reads the flags to mark the row and
 * choose the default type.
 */
package com.quarifen.buttonMovieRingtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetRingtone {
	private Context context;
	/**
	 * Both flags stay false until setMediaStore is called.
	 */
	private boolean ringTone;
	private boolean notification;
	
	public SetRingtone(Context context) {
		this.context = context;
	}
	
	public void setMediaStore(boolean ringTone, boolean notification) {
		this.ringTone = ringTone;
		this.notification = notification;
	}

	/**
	 * The whole asset is read into one buffer sized by available(), and checked failures from the
	 * write step end up wrapped in a RuntimeException.
	 */
	public void setAsRingtone(int position, String item) {
		try {
			// Read in the file.
			byte[] buffer = null;
			InputStream input = context.getAssets().open(item + ".mp3");
			try {
				buffer = new byte[input.available()];
				input.read(buffer);
				input.close();
			}
			catch (IOException iox) {
			 Log.e(getClass().getCanonicalName(), "Could not read resource", iox);
			}
			// Path
			String acd_path = "/sdcard/media/audio/ringtones/";
			// Nombre del archivo
			String acd_File = item + ".mp3";
			// Se crea el archivo completo de writing
			File acd_Path_File = new File( acd_path, acd_File );
			// If the directory can't be created, FileOutputStream fails. That error is logged and
			// rethrown, so set_ringtone is skipped.
			File soundFile = acd_Path_File.getParentFile();
			// mkdirs creates every missing folder in the path.
			if( !soundFile.exists() ) {
				soundFile.mkdirs();
			}
			
		 // Si existe ya el audio lo borro
			if (acd_Path_File.exists ()) acd_Path_File.delete();
			// Write on the SD card.
			try {
				// Any old file was deleted just before, so the clip replaces it fully.
				OutputStream output =new BufferedOutputStream(new FileOutputStream(acd_Path_File));
				//Writing a byte array to the file.
				output.write(buffer);
				output.close();
			}
			catch (FileNotFoundException iox) {
			 Log.e(getClass().getCanonicalName(), "File " + acd_Path_File + " does not exist", iox );
			 throw iox;
			}
			catch (IOException iox){
			 Log.e(getClass().getCanonicalName(), "Could not save resource on SD card", iox);
			 throw iox;
			}
			// The directory is passed, not the file; set_ringtone rebuilds the same path from it
			// and item.
			set_ringtone(acd_path, item);
		} catch (Exception e) {
			throw new RuntimeException("Could not save resource on SD card", e);
		}
	}
	
	/**
	 * Il metodo per la creazione del ringtone
	 * @param path di dove è salvato per esempio "/sdcard/media/audio/ringtones/."
	 * @param item riprende il nome dell'audio
	 */
	public void set_ringtone (String path, String item) {
		File acd_Path_File = new File( path, item + ".mp3" );
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, acd_Path_File.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, item);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.ARTIST, "Example Studio Sounds");
		// The flags come from setMediaStore, so a row is marked as a ringtone or a notification,
		// never an alarm or music.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, ringTone);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		String tag = null;
		
		Log.i(tag, values.toString());
		Log.i(tag, "El path absoluto del archivo es :" + acd_Path_File.getAbsolutePath());

		// The content URI is chosen from the file path, here an external-storage audio table.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(acd_Path_File.getAbsolutePath());

		// LIKE with no wildcards matches titles equal to item; the loop checks again with
		// equalsIgnoreCase.
		Cursor cursor = context.getContentResolver().query(uri,
		  new String[] { "_ID", "TITLE", "IS_RINGTONE", "IS_NOTIFICATION" },
		  MediaStore.Audio.Media.TITLE + " LIKE ?",
		  new String[] { item},
		  null);

		boolean insertado = false;
		// Se borran las entradas con el mismo título; solo en la primera se inserta el nuevo audio
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
		  // A row counts only when ringtones were requested, it is already a ringtone, and its
		  // title equals item. The first match is deleted and replaced by a new row that becomes
		  // the default; later matches are only deleted. For example, with two old "My Precious"
		  // ringtone rows, the first is replaced and the second removed.
		  if ( ringTone && "1".equals(cursor.getString(cursor.getColumnIndex("IS_RINGTONE"))) && (item.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("TITLE"))))) {
			  if (insertado) {
				  context.getContentResolver().delete(uri, "_ID = ?", new String[] { cursor.getString(cursor.getColumnIndex("_ID")) });
			  } else {
			  context.getContentResolver().delete(uri, "_ID = ?", new String[] { cursor.getString(cursor.getColumnIndex("_ID")) });
			  Uri newUri = context.getContentResolver().insert(uri, values);
			  // The default type follows ringTone, so the flags (false, true) set
			  // TYPE_NOTIFICATION.
			  RingtoneManager.setActualDefaultRingtoneUri(context, ringTone ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION, newUri);
			  insertado = true;
			  }     
		  }
		  // The same rule applies to notification rows; insertado is shared with the ringtone
		  // branch, so at most one new row is inserted per call.
		  if (notification && "1".equals(cursor.getString(cursor.getColumnIndex("IS_NOTIFICATION"))) && (item.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("TITLE"))))) {
			   if (insertado) {
				   context.getContentResolver().delete(uri, "_ID = ?", new String[] { cursor.getString(cursor.getColumnIndex("_ID")) });
			   } else {
				   context.getContentResolver().delete(uri, "_ID = ?", new String[] { cursor.getString(cursor.getColumnIndex("_ID")) });
				   Uri newUri = context.getContentResolver().insert(uri, values);
				   RingtoneManager.setActualDefaultRingtoneUri(context, ringTone ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION, newUri);
				   insertado = true;
			   }  
		  }
		
		}
		cursor.close();

		// With no matching old row, the clip is inserted once and made the default here.
		if (!insertado ) {
			Uri newUri = context.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(context, ringTone ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
		
	}
}
