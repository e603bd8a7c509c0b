/*
 * Lists 30 movie-quote clips stored as assets named after each quote plus ".mp3", and plays the
 * tapped clip through one MediaPlayer that is released before each new clip and when the screen
 * stops. Views passed to setearTelefono or setearNotificacion are mapped back to their list row.
 * After a confirmation dialog, that row's name goes to SetRingtone, which copies the clip and
 * makes it the default ringtone or notification sound. An analytics tracker records the screen
 * view and each action. The options menu opens store, share and feedback links.
 */
package com.quarifen.buttonMovieRingtone;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;

public class ButtonMovieRingtone extends ListActivity {
	
	/* Array cargado con los nombres de los audios contenidos en la carpeta "assets" */
	String [] nombres = new String[30];
	
	boolean ringtone;
	
	/* Es un simple MediaPlayer */
	MediaPlayer player;
	protected AdView adView;
	
	int position;
	View v;

	// Le pongo el nombre tracker
	private Tracker myTracker;

	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Cargo los nombres al array
		nombres[0] = "I ll Be Back";
		nombres[1] = "Wilson Short";
		nombres[2] = "Truman Greeting";
		nombres[3] = "Run Forrest Run";
		nombres[4] = "I See Dead People";
		nombres[5] = "My Name Is James Bond";
		nombres[6] = "Luke Im Your Father";
		nombres[7] = "Hasta La Vista Baby";
		nombres[8] = "Et Phone Home";
		nombres[9] = "Come Back";
		nombres[10] = "Say Hello To My Little Friend";
		nombres[11] = "I Am King Of The World";
		nombres[12] = "Do Or Do Not There Is No Try";
		nombres[13] = "Wax On Wax Off";
		nombres[14] = "Wilson Long";
		nombres[15] = "You Talking To Me";
		nombres[16] = "The Force Will Be With You";
		nombres[17] = "Freedooooom";
		nombres[18] = "Elementary My Dear Watson";
		nombres[19] = "Life Is Like A Box";
		nombres[20] = "Houston We Have a Problem";
		nombres[21] = "Im gonna make him an offer";
		nombres[22] = "Chewbacca";
		nombres[23] = "My Precious";
		nombres[24] = "Nobody Calls Me Chicken";
		nombres[25] = "The message self destruct";
		nombres[26] = "This is Sparta";
		nombres[27] = "You Ever Dance";
		nombres[28] = "Im Just A Girl";
		nombres[29] = "Free Your Mind Matrix";

		/* Cargo el layout generado con el ArrayAdapter de tipo String */
		setContentView(R.layout.buttonmovieringtone);
		// Each name is bound to the R.id.titulo view of an elemento_lista row; setContentView runs
		// first so the layout supplies the list this adapter fills.
		setListAdapter(new ArrayAdapter<String>(this, 
		    						                R.layout.elemento_lista,
													R.id.titulo, 
													nombres));
		
		// para GA
		EasyTracker.getInstance().setContext(getApplicationContext());

		// Instancio el tracker
		myTracker = EasyTracker.getTracker();
	
		//Agrego el banner
		try {
			// Any error while finding or loading the banner is caught and ignored, so onCreate
			// still finishes without an ad.
			adView = findViewById(R.id.ad);
			adView.loadAd(new AdRequest());
		} catch (Exception evadView) {}
    }
	
	// Para que se vea en analytics
    @Override
    public void onStart() {
        // A view hit is sent on every start, so returning to the screen counts again, not only the
        // first creation.
        super.onStart();
        // Enviar un hit de inicio al tracker.
        EasyTracker.getInstance().activityStart(this); 
        //Link para ver en analytics
        myTracker.sendView("/Botonera");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here stops audio when the screen is left; the next tap builds a new player.
        resetPlayer();
        // Enviar un hit de parada al tracker.
        EasyTracker.getInstance().activityStop(this); 
    }
	
	/**
	 * Stops only a playing player, then releases it and sets it to null, so a second call does
	 * nothing.
	 */
	public void resetPlayer() {
	    if (player != null) {
            if(player.isPlaying()){
              player.stop();
		    }
            player.release();
	        player = null;
        }
	}
	
	/* Metodo que se ejecuta cada vez que se hace "click" sobre uno 
	 * de los elementos de la lista. 
	 * Si hay algun sonido encendiendo lo detiene y arranca el nuevo. 
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row label is read before the try, so the closing toast still shows it when opening
        // the asset fails.
        Object o = this.getListAdapter().getItem(position);
        try {
        	// The asset is opened before the old player is touched, so if it is missing the
        	// IOException leaves the current clip playing.
        	AssetFileDescriptor afd = getAssets().openFd(nombres[position] + ".mp3");
        	if(player != null) {
    			player.stop();
    			player.release();
    			player = null;  						
    		}
        	
        	myTracker.sendEvent("Categ Botones", nombres[position], "", 0L);
    		player = new MediaPlayer();
    		// Offset and length are passed because an asset descriptor can point inside the
    		// package file rather than at a whole file.
    		player.setDataSource(afd.getFileDescriptor(),
    								afd.getStartOffset(),
    								afd.getLength());
    		afd.close();
    		// prepare blocks until the clip is ready, so start can follow at once.
    		player.prepare();
    		player.start();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), 
            		       Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure.
        Toast.makeText(this, o.toString(), 
        		       Toast.LENGTH_LONG).show();
    }

	
	/* Método para ejecutar el ringtone seleccionado como Notificación por la aplicación  */
	public void setearNotificacion(View v) {
		// The choice goes to confirm as a final parameter, so the dialog listener captures it.
		ringtone = false;
	    confirm(v, ringtone);
	}

	public void setearTelefono(View v) {
		ringtone = true;
		confirm(v, ringtone);
	}
	
	public void confirm(final View v, final boolean ringtone) {
	 	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	 	// Título del cuadro de alerta
	 	alertDialog.setTitle("Confirm");
	 	// Mensaje del cuadro de alerta
	 	alertDialog.setMessage("Do you want to add " + nombres[getListView().getPositionForView(v)] + " as " + (ringtone ? "Ringtone?" : "Notification sound?"));
	 
	 	// Icono del cuadro de alerta
	 	alertDialog.setIcon(R.drawable.q);
	 
	 	// Establecemos un botón de tipo OK
	 	alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	 		public void onClick(DialogInterface dialog, int which) {
	 				try {
	 					// The ringtone path passes flags (true, false) and the notification path
	 					// passes (false, true); the else-if is always true once reached.
	 					if (ringtone) {
	 						myTracker.sendEvent("Categ Ringtone Added", nombres[getListView().getPositionForView(v)], "", 0L);
	 						// SetRingtone wraps copy failures in a RuntimeException, which the
	 						// catch below shows as a toast.
	 						SetRingtone sr = new SetRingtone(getApplicationContext());
							sr.setMediaStore(true, false);
							sr.setAsRingtone(getListView().getPositionForView(v), nombres[getListView().getPositionForView(v)]);
	 						Toast.makeText(getApplicationContext(), "Ringtone Added " + nombres[getListView().getPositionForView(v)], Toast.LENGTH_LONG).show();
	 					}
	 					else if (ringtone == false) {
	 						myTracker.sendEvent("Categ Notification Added", nombres[getListView().getPositionForView(v)], "", 0L);
	 						SetRingtone sr = new SetRingtone(getApplicationContext());
							sr.setMediaStore(false, true);
							sr.setAsRingtone(getListView().getPositionForView(v), nombres[getListView().getPositionForView(v)]);
	 						Toast.makeText(getApplicationContext(), "Notification Added " + nombres[getListView().getPositionForView(v)], Toast.LENGTH_LONG).show();
	 					}
	 				}
	 				catch (Exception e) {
	 					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	 				}
	 		}
	 	});
	 
	 	// Establecemos un botón de tipo NO
	 	alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	 		public void onClick(DialogInterface dialog, int which) {
	 			dialog.cancel();
	 		}
	 	});
	 
	 	// Mostramos el cuadro de dialogo
	 	alertDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
	    // Each known item logs an event, starts an external intent and returns true; unknown ids
	    // go to the superclass.
	    switch (item.getItemId()) {
	          case R.id.menu_star:
	        	  myTracker.sendEvent("Categ Botones", "menu_star", "", 0L);
	             Intent intent_star = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quarifen.buttonMovieRingtone"));
	               
	             startActivity(intent_star);
	             result = true;
	             break;
	          case R.id.menu_share: 	  
				  myTracker.sendEvent("Categ Botones", "menu_share", "", 0L);
	              // ACTION_SEND with text/plain lets the system offer any app that accepts shared
	              // text.
	              Intent sendIntent = new Intent();
		          sendIntent.setAction(Intent.ACTION_SEND);
		          sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Best Movie Ringtone Quotes for FREE !!! \n #movie #android \nhttps://play.google.com/store/apps/details?id=com.quarifen.buttonMovieRingtone");
		          sendIntent.setType("text/plain");
		          startActivity(sendIntent);    
			    result = true;
			      break;
	          case R.id.menu_search:
	        	  myTracker.sendEvent("Categ Botones", "menu_search", "", 0L);
	             Intent intent_search = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
	             startActivity(intent_search);
	             result = true;
	             break;
	          case R.id.menu_ideas:
	  	          myTracker.sendEvent("Categ Botones", "menu_ideas", "", 0L);
	              Intent intent_ideas = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/FORM_ID/viewform"));     
	              startActivity(intent_ideas);
	              result = true;
	              break;

	       default:
	           result = super.onOptionsItemSelected(item);
	     }
	     return result;
	  }
}
