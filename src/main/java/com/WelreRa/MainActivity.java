/*
 * Runs the single screen of a chord-sheet reader: a WebView shows pages of one website, and a
 * navigation drawer, an options menu and a series of list dialogs choose which page to load. The
 * package name is read once and picks per-app variants: ad unit ids, the start page, the
 * how-to-play article and the instrument page. All page changes made by the menus go through
 * MudarLink, which maps an integer code to a URL, while NetCache switches the WebView between
 * network and cache-only loading as connectivity changes. Saved pages, favourites and downloaded
 * texts are kept as separator-joined strings in SharedPreferences; onSave, onFavorite and
 * onSaveText append to them, and the Listas methods and their click classes list, open or delete
 * entries.
 */
package com.WelreRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Extends the support-library ActionBarActivity, which provides getSupportActionBar and
 * supportInvalidateOptionsMenu used for the drawer title and menu refreshes.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Drawer row labels from the countries string array, also used as action bar titles by
	 * highlightSelectedCountry; onCreate reads indices 0 to 10, so the array must hold at least 11
	 * entries.
	 */
	String[] mCountries;
	/**
	 * Last drawer position remembered by highlightSelectedCountry; -1 means none has been
	 * remembered yet, and in that case no title is set from mCountries.
	 */
	int mPosition = -1;
	/**
	 * Preferences file "day" holding the key "day"; together with dia and day it decides whether
	 * ads load in onCreate.
	 */
	private SharedPreferences prefsDia;
	/**
	 * Day of month stored by AdsOptions; 0 when never stored, which never equals a real day of
	 * month, so ads are allowed.
	 */
	private int dia;
	/**
	 * Today's day of month, 1 to 31, computed once in onCreate and reused by both AdsOptions
	 * buttons.
	 */
	private int day;
	/**
	 * Code of the last page requested through MudarLink.
	 */
	private int aLink;
	/**
	 * Query typed in onPesquisa; kept in a field because MudarLink(0) reads it here instead of
	 * taking it as an argument.
	 */
	private String txtPesquisa;
	/**
	 * Package name; per-app branches compare it with equals for exact variants and with contains
	 * for families such as gospel or anime.
	 */
	private String pack;
	private ListView mDrawerList;
	String mTitle = "";
	/**
	 * One map per drawer row, keyed by COUNTRY and FLAG, in drawer order; SimpleAdapter reads it
	 * to build the rows.
	 */
	private  List<HashMap<String,String>> mList;
	private  SimpleAdapter mAdapter;
	private  DrawerLayout mDrawerLayout;
	private  LinearLayout mDrawer;

	private ActionBarDrawerToggle mDrawerToggle;

	// adicionar as imagens na sequencia do menu
	int[] mFlags = new int[] { R.drawable.event, R.drawable.labels,
			R.drawable.categs, R.drawable.artistas,R.drawable.level, R.drawable.mic,
			R.drawable.aulas, R.drawable.chat, R.drawable.social ,
			R.drawable.settings, R.drawable.about };

	/**
	 * Map keys shared by the row maps and the adapter's from array; both must use the same
	 * constants or the rows bind nothing.
	 */
	private final String COUNTRY = "country";
	private final String FLAG = "flag";

	// salva os links e dados favoritos
	private SharedPreferences linksName;

	/**
	 * Preference files of saved pages, opened by ListasSave and reused by DeleteLink to write the
	 * shortened lists back.
	 */
	private SharedPreferences linksUrl;

	/**
	 * Comma-terminated list of saved page titles, as read by ListasSave and rewritten by
	 * DeleteLink.
	 */
	private String salveTitulo;

	/**
	 * Comma-terminated list of saved page URLs, index-aligned with salveTitulo.
	 */
	private String salvaUrl;

	/**
	 * Favourite titles file, set by ListasFavoritos and reopened by DeleteFavLink.
	 */
	private SharedPreferences linksName2;

	/**
	 * Favourite URLs file, paired with linksName2.
	 */
	private SharedPreferences linksUrl2;

	/**
	 * Comma-terminated favourite titles, index-aligned with salvaUrl2.
	 */
	private String salveTitulo2;

	/**
	 * Comma-terminated favourite URLs.
	 */
	private String salvaUrl2;

	// SAlva os textos 
	private SharedPreferences linksName3;
	/**
	 * Saved-text file whose single key holds page texts terminated by "/split/"; set by
	 * ListasTexto and MostrarTexto and written by DeleteTexto.
	 */
	private SharedPreferences linksTxt;
	/**
	 * "/split/"-terminated titles of saved texts, index-aligned with salveTxt.
	 */
	private String salveTituloTxt;
	/**
	 * "/split/"-terminated page texts built by onSaveText.
	 */
	private String salveTxt;
	/**
	 * Interstitial ad, created only inside the ad branch of onCreate; showAd is reached only from
	 * its own load listener, so it is set whenever showAd runs.
	 */
	private InterstitialAd in;
	/**
	 * Editor on prefsDia used by AdsOptions to store the ad-free day.
	 */
	private SharedPreferences.Editor editorDia;
	/**
	 * Banner ad, added to the layout re only when ads are enabled.
	 */
	private AdView ad;
	private RelativeLayout re;
	/**
	 * Index of the saved text last tapped, set by TextListClick; it lives on the activity so
	 * MostrarTexto and DeleteTexto, outside the click instance, can read it.
	 */
	private int posit;
	private WebView w;
	/**
	 * Set on the first progress callback; onSave and onFavorite require it so nothing is saved
	 * before any page has begun loading.
	 */
	private  boolean loadingStarted;
	/**
	 * Latest WebView progress, 0 to 100; it keeps the last page's value until the next callback.
	 */
	private  int progre;
	/**
	 * Progress bar shown and hidden by ChromeClient.
	 */
	private  ProgressBar load;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // criar a janela
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Read first because the ad branch below and the later navigation both branch on it.
		pack=getPackageName();
		// Must be read before the row loop, which indexes it from 0 to 10.
		mCountries = getResources().getStringArray(R.array.countries);
		mTitle = (String) getTitle();
		mDrawerList = (ListView) findViewById(R.id.drawer_list);

		mDrawer = (LinearLayout) findViewById(R.id.drawer);
		mList = new ArrayList<HashMap<String, String>>();

		// Builds 11 rows, one per mFlags entry; label and image at the same index form one drawer
		// row, so both arrays must stay in the same order.
		for (int i = 0; i <= 10; i++) { //linhas no drawer 
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put(COUNTRY, mCountries[i]);
			// The drawable id is stored as a decimal string because SimpleAdapter data is text;
			// SimpleAdapter parses a numeric string bound to an ImageView and sets it as an image
			// resource.
			temp.put(FLAG, Integer.toString(mFlags[i]));
			mList.add(temp);
		}

		// from and to pair by index: FLAG fills R.id.flag and COUNTRY fills R.id.country in each
		// drawer_layout row.
		String[] from = { FLAG, COUNTRY };

		int[] to = { R.id.flag, R.id.country };
		mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout, from,
				to);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the action bar home icon to the drawer and updates the title and menu
		// when the drawer opens or closes.
		mDrawerToggle = new DrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		
		// Reads the day that AdsOptions may have stored; the default 0 keeps ads on for users who
		// never chose.
		prefsDia = getSharedPreferences("day", MODE_PRIVATE);		 
		dia= prefsDia.getInt("day", 0);

		editorDia = prefsDia.edit();
		
		// Uses the device's local calendar, so the value is 1 to 31; only the day number is
		// compared, not the month.
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		
		// Ads load only when the stored day differs from today, the device is online, and the
		// package is neither of the two excluded variants. Example: stored 15 and today 15 skips
		// ads; stored 16, written by the third AdsOptions button on the 15th, and today 15 still
		// loads them.
		if(dia!=day && isNet() && !pack.equals("com.WelreRa.ciframelodicasempropaganda")&&
			!pack.equals("com.WelreRa.guitareasytabsS")){
			// The container is looked up only here, because the banner is created in code and
			// added only when ads are enabled.
			re =(RelativeLayout)findViewById(R.id.re); 
			ad = new AdView(this);
			
			// Each known package has its own banner unit id; any other package name reaches the
			// final else and uses the studio id. Exact equals is used, so the branch order does
			// not change the result.
			if (pack.equals("com.WelreRa.cifrasparaescaleta")) {
				ad.setAdUnitId(getString(R.string.AdIdEscaleta));
			} else {
				if (pack.equals("com.WelreRa.cifrasparapiano")) {
					ad.setAdUnitId(getString(R.string.AdIdPiano));
				} else {
					if (pack.equals("com.WelreRa.cifrasparateclado")) {
						ad.setAdUnitId(getString(R.string.AdIdTeclado));
					} else {
						if (pack.equals("com.WelreRa.cifrasparalira")) {
							ad.setAdUnitId(getString(R.string.AdIdLira));
						} else {
							if (pack.equals("com.WelreRa.cifrasparaviolao")) {
								ad.setAdUnitId(getString(R.string.AdIdViolao));
							} else {
								if (pack.equals("com.WelreRa.cifrasparaviolino")) {
									ad.setAdUnitId(getString(R.string.AdIdViolino));
								} else {
									if (pack.equals("com.WelreRa.cifrasdeflauta")) {
										ad.setAdUnitId(getString(R.string.AdIdFlauta));
									} else {
										if (pack.equals("com.WelreRa.cifrasstudio")) {
											ad.setAdUnitId(getString(R.string.AdIdStudio));
										} else {
											if (pack.equals("com.WelreRa.guitareasytabs")) {
												ad.setAdUnitId(getString(R.string.AdIdNumericas));
											} else {
												if (pack.equals("com.WelreRa.ciframelodica")) {
													ad.setAdUnitId(getString(R.string.AdIdMelodicas));
												} else {
													if (pack.equals("com.WelreRa.cifrasparaukelele")) {
														ad.setAdUnitId(getString(R.string.AdIdUkelele));

													}else {
														if (pack.equals("com.WelreRa.cifrasparacavaquinho")) {
															ad.setAdUnitId(getString(R.string.AdIdCavaquinho));
														}else {
															if (pack.equals("com.WelreRa.cifrasparaquena")) {
																ad.setAdUnitId(getString(R.string.AdIdQuena));
															}else {
																if (pack.equals("com.WelreRa.cifrasgospel")) {
																	ad.setAdUnitId(getString(R.string.AdIdGospel));
																}else {
																	if (pack.equals("com.WelreRa.cifrasanime")) {
																		ad.setAdUnitId(getString(R.string.AdIdAnime));
																	}else{
																	ad.setAdUnitId(getString(R.string.AdIdStudio));
																	}}}}}}}}}}}}}}} 
			// SMART_BANNER lets the ad size itself to the screen width.
			ad.setAdSize(AdSize.SMART_BANNER);
			re.addView(ad);
			AdRequest adr = new AdRequest.Builder().build();
			// loadAd returns at once; the banner fills in when the request completes.
			ad.loadAd(adr);

			in = new InterstitialAd(this);

			
			
			// Same package-to-id mapping for the interstitial, with its own set of string
			// resources and the studio id as fallback.
			if (pack.equals("com.WelreRa.cifrasparaescaleta")) {
				in.setAdUnitId(getString(R.string.AdIdInEscaleta));
			} else {
				if (pack.equals("com.WelreRa.cifrasparapiano")) {
					in.setAdUnitId(getString(R.string.AdIdInPiano));
				} else {
					if (pack.equals("com.WelreRa.cifrasparateclado")) {
						in.setAdUnitId(getString(R.string.AdIdInTeclado));
					} else {
						if (pack.equals("com.WelreRa.cifrasparalira")) {
							in.setAdUnitId(getString(R.string.AdIdInLira));
						} else {
							if (pack.equals("com.WelreRa.cifrasparaviolao")) {
								in.setAdUnitId(getString(R.string.AdIdInViolao));
							} else {
								if (pack.equals("com.WelreRa.cifrasparaviolino")) {
									in.setAdUnitId(getString(R.string.AdIdInViolino));
								} else {
									if (pack.equals("com.WelreRa.cifrasstudio")) {
										in.setAdUnitId(getString(R.string.AdIdInStudio));
									} else {
										if (pack.equals("com.WelreRa.guitareasytabs")) {
											in.setAdUnitId(getString(R.string.AdIdInNumericas));
										} else {
											if (pack.equals("com.WelreRa.ciframelodica")) {
												in.setAdUnitId(getString(R.string.AdIdInMelodicas));
											} else {
												if (pack.equals("com.WelreRa.cifrasparaukelele")) {
													in.setAdUnitId(getString(R.string.AdIdInUkelele));

												}else {
													if (pack.equals("com.WelreRa.cifrasparacavaquinho")) {
														in.setAdUnitId(getString(R.string.AdIdInCavaquinho));
													}else {
														if (pack.equals("com.WelreRa.cifrasdeflauta")) {
															in.setAdUnitId(getString(R.string.AdIdInFlauta));
														}else {
															if (pack.equals("com.WelreRa.cifrasparaquena")) {
																in.setAdUnitId(getString(R.string.AdIdInQuena));
															}else {
																if (pack.equals("com.WelreRa.cifrasgospel")) {
																	in.setAdUnitId(getString(R.string.AdIdInGospel));
																}else {
																	if (pack.equals("com.WelreRa.cifrasanime")) {
																		in.setAdUnitId(getString(R.string.AdIdInAnime));
																	}else{
																		in.setAdUnitId(getString(R.string.AdIdInStudio));
																	}}}}}}}}}}}}}}}
			AdRequest air = new AdRequest.Builder().build();
			in.loadAd(air);
			// The listener calls showAd as soon as the single load finishes, so a qualifying
			// launch shows the interstitial over the start page.
			in.setAdListener(new AdLoadedListener());
			

		}

		// Offline launches get the no-network notice; online launches of the numeric-chord package
		// get its own notice, and all other online launches get none.
		if (isNet() == true) {
			if(pack.equals("com.WelreRa.guitareasytabs")){
				AvisoNumerica();}
		} else {
			SemNetAlerta();
		}
		
		// The WebView and progress bar are looked up here; NetCache and MudarLink dereference w,
		// so neither may run before this point.
		load = (ProgressBar) findViewById(R.id.progressbar);
		w = (WebView)findViewById(R.id.ww);
		
		w.setWebViewClient(new WebClient());
			
		w.getSettings().setJavaScriptEnabled(true);
		w.getSettings().setLoadWithOverviewMode(true);
		// 1024*1024*40 = 41,943,040 bytes of application cache, stored under the app's cache
		// directory; the path is set before the cache is enabled.
		w.getSettings().setAppCacheMaxSize(1024*1024*40);
		w.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		w.getSettings().setAllowFileAccess(true);
		w.getSettings().setAppCacheEnabled(true);
		w.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Sets the cache mode before the first load so an offline start reads the start page from
		// cache.
		NetCache();
		// From here every progress change drives the progress bar and the flags that onSave and
		// onFavorite check.
		w.setWebChromeClient(new ChromeClient());
		
		// Code 1 is the start page; MudarLink picks the anime or gospel variant for those
		// packages.
		MudarLink(1);
			
		
		// Drawer taps go to DrawerItemClick, which maps the position to a page or dialog.
		mDrawerList.setOnItemClickListener(new DrawerItemClick());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mDrawerList.setAdapter(mAdapter);

	}// ****************final oncreate *******************
	/**
	 * Shows the interstitial the moment it finishes loading rather than at a later user action.
	 */
	class AdLoadedListener extends AdListener {

		@Override
		public void onAdLoaded() {
			showAd();
		}
	}

	/**
	 * Keeps link taps inside the app's WebView.
	 */
	class WebClient extends WebViewClient 
	{
	    @SuppressWarnings("deprecation")
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    {
	        // Returning false lets the WebView load the link itself instead of handing it to
	        // another app, so the page history stays in w for onBackPressed.
	        return false;
	    }
	    }
	
	/**
	 * Tracks load progress to show or hide the spinner and to record how far the current page has
	 * loaded.
	 */
	class ChromeClient extends WebChromeClient {
		  @Override
		  public void onProgressChanged(WebView view, int newProgress){
		   // Re-evaluating the cache mode on each progress tick means a connection lost
		   // mid-session switches later requests to cache-only.
		   NetCache();
			loadingStarted=true;
		   progre=newProgress;
		   
		   // Progress 0 to 10 shows the bar and 70 to 100 hides it; 11 to 69 leaves it as it was.
		   // Example: callbacks 5 then 80 show the bar, then hide it.
		   if(progre <=10){
		    load.setVisibility(View.VISIBLE);
		   }
		   if(progre >=70){
		    load.setVisibility(View.GONE);
		}
	}
	}

	/**
	 * Maps a drawer position to an action; positions match the order of mCountries and mFlags.
	 */
	class DrawerItemClick implements AdapterView.OnItemClickListener{

		@SuppressWarnings("deprecation")
	@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				
				long arg3) {
			{
				// Position 0 reloads the start page, code 1.
				if (pos == 0) {
					MudarLink(1);// novidades
				} else //listas
				if (pos == 1) {
					Listas();
				}else
				if (pos >= 2 && pos <= 3) {
					MudarLink(pos);
					// Gospel and anime packages also get a notice dialog on top of the category
					// page.
					if(pos ==2 &&(pack.contains("gospel")|| pack.contains("anime"))){
						 AvisoGenero();}
				} else{
				if (pos == 4) {// dificuldade
					Nivel();
				} else if (pos == 5) {// instrumentos
					Instrumentos();
				} else if (pos == 6) {
					Aula();
				} else if (pos == 7) {
					email();
				} else if (pos == 8) {// social
					Redes();
				} else if (pos == 9) {// settings
					Config();
				} else if (pos == 10) {// sobre
					Sobre();
				} 
				}
				// Runs for every position, and closing the drawer triggers
				// DrawerToggle.onDrawerClosed.
				mDrawerLayout.closeDrawer(mDrawer);
			}
		}
	}

	/**
	 * Updates the action bar title and options menu as the drawer opens and closes.
	 */
	class DrawerToggle extends ActionBarDrawerToggle {
		
		DrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
				int openDrawerContentDescRes, int closeDrawerContentDescRes) {
			super( activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		}

		@Override
		public void onDrawerClosed(View view) {
			// Remembers or restores the checked row, then refreshes the menu and resets the title
			// to the app name.
			highlightSelectedCountry();
			supportInvalidateOptionsMenu();
			getSupportActionBar().setTitle(getString(R.string.app_name));
			
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			// While the drawer is open the title shows the Select string.
			getSupportActionBar().setTitle(getString(R.string.Select));
			supportInvalidateOptionsMenu();
		}
	}

	// ***************FIM MENU DRAWER*************

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's actual state once the activity's state has
		// been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes taps on the home icon, opening or closing the drawer; other items
		// fall through to the menu ids below.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle presses on the action bar items
		switch (item.getItemId()) {

		// menu4 searches, menu1 saves the page, menu2 adds a favourite, and menu3 asks to save the
		// page text.
		case R.id.menu4:

			onPesquisa();
			break;

		case R.id.menu1:

			onSave();
			break;

		case R.id.menu2:

			onFavorite();
			break;
		
		case R.id.menu3:

			AvisoTexto();
			break;

		}

		// Reached even after a handled item, so the result comes from the superclass rather than a
		// fixed true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Keeps the drawer's checked row and title on a remembered page position.
	 */
	public void highlightSelectedCountry() {

		// Positions 0 to 4 are remembered; for positions 5 and above the check moves back to the
		// last remembered row.
		int selectedItem = mDrawerList.getCheckedItemPosition();
		if (selectedItem > 4) {
			mDrawerList.setItemChecked(mPosition, true);
			} else {
			mPosition = selectedItem;
		}
		// A title is set only once some position has been remembered.
		if (mPosition != -1)
			this.getSupportActionBar().setTitle(mCountries[mPosition]);
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isNet() { // VERIFICAR CONEXAO

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, hence the null check
		// before isConnected.
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;

	}

	/**
	 * Asks for a search term and loads the site's search results for it.
	 */
	public void onPesquisa(){
		
		
		
		AlertDialog dialog = new AlertDialog.Builder(
				MainActivity.this).create();

		dialog.setTitle(getString(R.string.Procurar));
		dialog.setMessage(getString(R.string.ProcurarD));
				
		// The EditText is created in code and set as the dialog's content view.
		final EditText input = new EditText(this);
		dialog.setView(input);
		
				
		input.setHint(getString(R.string.DigiteAqui));
		
		// The first slot is the back button; its empty handler only dismisses the dialog.
		dialog.setButton(
				getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.setButton2(
				getString(R.string.Procurar),

				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed before storing; an empty input still loads a search with an
						// empty query.
						txtPesquisa =input.getText().toString().trim();
						
						// Code 0 reads txtPesquisa, so it must be set on the line above.
						MudarLink(0);
						
					}
				});
		
		

		dialog.show();
	}
	
	/**
	 * Central navigation: turns a page code into a URL for the WebView, with per-package variants
	 * for some codes.
	 */
	private void MudarLink(int Link) {
		// Cache mode is recomputed before each navigation so the request goes to the network or
		// cache as connectivity allows.
		NetCache();
		// Stops any page still loading so its remaining progress does not mix with the new one.
		w.stopLoading();
		aLink = Link;
		
		
    	
    	
    	
    	// Code 0 is a search; Uri.encode percent-encodes the query, so a term with a space such as
    	// "asa branca" becomes "asa%20branca".
    	if (Link==0) {
						w.loadUrl("https://melodybook.example/search?q="
								+ Uri.encode(txtPesquisa));
				
		}else
		if (Link == 1) {
			// Codes 1, 3 and 33 to 36 check for the anime and gospel packages first and load
			// label-filtered pages for them; all other packages get the general page.
			if (pack.equals("com.WelreRa.cifrasanime")) {
				w.loadUrl("https://melodybook.example/search/label/Anime%20%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
			}else{
				if (pack.equals("com.WelreRa.cifrasgospel")) {
			w.loadUrl("https://melodybook.example/search/label/Gospel%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
		}else{
		w.loadUrl("https://melodybook.example/");
		}}
		}else
		if (Link == 2) {
			w.loadUrl("https://melodybook.example/p/categorias.html");
		}else
		if (Link == 3) {
			if (pack.equals("com.WelreRa.cifrasanime")) {
				w.loadUrl("http://melodybook.example/p/anime.html");
			}else {		
				
				if (pack.equals("com.WelreRa.cifrasgospel")) {
					w.loadUrl("http://melodybook.example/p/artistas-gospel.html");
				}else{
			w.loadUrl("https://melodybook.example/p/artistas-0-9.html");
		}}
		}else
		if (Link == 4) {
			w.loadUrl("https://melodybook.example/p/dificuldade.html");
		}else
		if (Link == 5) {
			w.loadUrl("https://melodybook.example/search/label/O%20que%20é%3F");
		}else
		if (Link == 6) {
			// Code 6, how to play: five exact package matches come first, then substring checks in
			// the order violino, violao, piano, teclado, ukelele, cavaquinho, quena, and the first
			// hit wins. A package matching none, such as guitareasytabsS, gets the general
			// how-to-play label.
			if (pack.equals("com.WelreRa.guitareasytabs")) {
				w.loadUrl("https://melodybook.example/2015/11/como-tocar-violao-usando-cifras_10.html");
			}else{
				if (pack.equals("com.WelreRa.cifrasdeflauta")) {
					w.loadUrl("https://melodybook.example/2015/11/como-tocar-flauta-usando-cifras.html");}else{
				if (pack.equals("com.WelreRa.ciframelodica")) {
					w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F");}else{	
				if (pack.equals("com.WelreRa.cifrasparaescaleta")) {
					w.loadUrl("https://melodybook.example/2016/01/como-tocar-escaleta-usando-cifras.html");}else{
						if (pack.equals("com.WelreRa.cifrasparalira")) {
						w.loadUrl("https://melodybook.example/2016/01/como-tocar-lira-usando-cifras-melodicas.html");}else{

							if (pack.contains ("violino")) {
								w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Violino");}else{
							if (pack.contains ("violao")) {
								w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Violão");}else{
							if (pack.contains ("piano")) {
								w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Piano");}else{
									if (pack.contains ("teclado")) {
										w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Teclado");}else{
											
											
											if (pack.contains ("ukelele")) {
												w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Ukelele");}else{
													if (pack.contains ("cavaquinho")) {
														w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Cavaquinho");}else{
															if (pack.contains ("quena")) {
																w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F+Quena");}else{
																	
																	
									w.loadUrl("https://melodybook.example/search/label/Como%20tocar%3F");}}}}}}}}}}}}
			
		}else
		if (Link == 7) {
			// Codes 7 to 17 load fixed pages: FAQ, the instruments label, then one label per
			// instrument used by InstrumentosStudio and Instrumentos.
			w.loadUrl("https://melodybook.example/search/label/FAQ");
		} else
			if (Link == 8) {
				w.loadUrl("\thttps://melodybook.example/search/label/Instrumentos");
			} else
				if (Link == 9) {
					w.loadUrl("https://melodybook.example/search/label/Viol%C3%A3o");
				} else
					if (Link == 10) {
						w.loadUrl("https://melodybook.example/search/label/Ocarina");
					}else
						if (Link == 11) {
							w.loadUrl("https://melodybook.example/search/label/flauta");	
			} else
				if (Link == 12) {
					w.loadUrl("https://melodybook.example/search/label/Gaita");
			} else
						if (Link == 13) {
							w.loadUrl("https://melodybook.example/search/label/Teclado");
			} else
				if (Link == 14) {
					w.loadUrl("https://melodybook.example/search/label/Escaleta");
			} else
				if (Link == 15) {
					w.loadUrl("https://melodybook.example/search/label/Piano");
			} else
				if (Link == 16) {
					w.loadUrl("https://melodybook.example/search/label/Flauta%20de%20P%C3%A3%2FZampo%C3%B1a");
			} else
				if (Link == 17) {
					w.loadUrl("https://melodybook.example/search/label/Violino");
			} else
				if (Link == 20) {
					// Codes 20 to 23 load the numeric-chord pages: latest posts, categories,
					// artists and difficulty.
					w.loadUrl("https://melodybook.example/search?q=Cifras+Num%C3%A9ricas&max-results=20&by-date=true");
			} else
				if (Link == 21) {
					w.loadUrl("https://melodybook.example/p/categorias-cifras-numericas.html");
			} else
				if (Link == 22) {
					w.loadUrl("https://melodybook.example/p/artistas-cifras-numericas.html");
			} else
				if (Link == 23) {
					w.loadUrl("https://melodybook.example/2015/10/dificuldade-cifras-numericas.html");
			} else
				if (Link == 24) {
					// Code 24 is the contribute page and 25 the equivalences page, both reached
					// from Sobre.
					w.loadUrl("https://melodybook.example/search/label/Como%20contribuir%3F");
			} else
				if (Link == 25) {
					w.loadUrl("https://melodybook.example/search/label/Equivalencias");
			} else
				if (Link == 26) {
					// Codes 26 to 32 are more instrument labels plus the top-10 page (29), shared
					// by Instrumentos, InstrumentosStudio and Listas.
					w.loadUrl("https://melodybook.example/search/label/Lira");
			} else
				if (Link == 27) {
					w.loadUrl("https://melodybook.example/search/label/Saxofone%20Alto");
			} else
				if (Link == 28) {
					w.loadUrl("https://melodybook.example/search/label/Trompete");
			} else
				if (Link == 29) {
					w.loadUrl("https://melodybook.example/p/top-10.html");
			} else
				if (Link == 30) {
					w.loadUrl("https://melodybook.example/search/label/Ukelele");
			} else
				if (Link == 31) {
					w.loadUrl("https://melodybook.example/search/label/Quena");
			} else
				if (Link == 32) {
					w.loadUrl("https://melodybook.example/search/label/Cavaquinho");
			} else
			if (Link == 33) {
				// Code 33 lists posts with video, used by the Site button of Aula.
				if (pack.equals("com.WelreRa.cifrasanime")) {
					w.loadUrl("https://melodybook.example/search/label/Com%20Vídeo+Anime%20%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");}
					else{
					if (pack.equals("com.WelreRa.cifrasgospel")) {
						w.loadUrl("https://melodybook.example/search/label/Com%20Vídeo+Gospel%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
					}else{
				w.loadUrl("https://melodybook.example/search/label/Com%20Vídeo");}}
			} else
				if (Link == 34) {
					// Codes 34 to 36 are the beginner, intermediate and advanced difficulty labels
					// chosen in Nivel.
					if (pack.equals("com.WelreRa.cifrasanime")) {
						w.loadUrl("https://melodybook.example/search/label/Iniciante%20%28Cifras%20Mel%C3%B3dicas%2Fflauta%29+Anime%20%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
					}else{
					if (pack.equals("com.WelreRa.cifrasgospel")) {
						w.loadUrl("https://melodybook.example/search/label/Iniciante%20%28Cifras%20Mel%C3%B3dicas%2Fflauta%29+Gospel%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
					}else{
					w.loadUrl("http://melodybook.example/search/label/Iniciante%20%28Cifras%20Mel%C3%B3dicas%2Fflauta%29");
					}}
				} else
					if (Link == 35) {
						if (pack.equals("com.WelreRa.cifrasanime")) {
							w.loadUrl("https://melodybook.example/search/label/Intermedi%C3%A1rio%20%28Cifras%20Mel%C3%B3dicas%29+Anime%20%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
						}else{
						if (pack.equals("com.WelreRa.cifrasgospel")) {
							w.loadUrl("https://melodybook.example/search/label/Intermedi%C3%A1rio%20%28Cifras%20Mel%C3%B3dicas%29+Gospel%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
						}else{
						w.loadUrl("http://melodybook.example/search/label/Intermedi%C3%A1rio%20%28Cifras%20Mel%C3%B3dicas%29");
						}}
					} else
						if (Link == 36) {
							if (pack.equals("com.WelreRa.cifrasanime")) {
								w.loadUrl("https://melodybook.example/search/label/Avan%C3%A7ado+Anime%20%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
							}else{
							if (pack.equals("com.WelreRa.cifrasgospel")) {
								w.loadUrl("https://melodybook.example/search/label/Avan%C3%A7ado+Gospel%28Cifras%20Mel%C3%B3dicas%2FFlauta%29");
							}else{
							w.loadUrl("http://melodybook.example/search/label/Avan%C3%A7ado");
							}}
						} else
							if (Link == 37) {
								w.loadUrl("https://melodybook.example/search/label/Sobre");
							} else{
				// Any code without a branch, for example 18 or 19, loads the site root.
				w.loadUrl("https://melodybook.example");
				}
	}

	
	
		
	
	/**
	 * Back navigates the WebView history first and asks before leaving the app only when there is
	 * no page to go back to.
	 */
	@Override
	public void onBackPressed() {
		// No history left: ask for confirmation instead of closing at once.
		if (!w.canGoBack()) {
		
			AlertDialog dialog = new AlertDialog.Builder(
					MainActivity.this).create();

			dialog.setTitle(getString(R.string.Sair));
			dialog.setMessage(getString(R.string.Sair1));

			

			dialog.setButton(
					getString(R.string.Yep),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							// Only the confirm button finishes the activity; the other button's
							// empty handler just closes the dialog.
							finish();
					}
				});
			

			dialog.setButton2(
					getString(R.string.Nop),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			dialog.show();
			}else
		if (w.canGoBack()==true) {
			
			// Stops the current load before going back so the previous page replaces it cleanly.
			w.stopLoading();
			w.goBack();
			
		}
	}

	/**
	 * Appends the current page to the saved list: title and URL go into two parallel
	 * comma-terminated strings.
	 */
	private void onSave() {

		// Saves only once some load has started, progress has reached 60, and the device is
		// online; otherwise the else branch tells which condition failed.
		if(progre>=60 && loadingStarted==true && isNet()){	String pagin = w.getTitle();
				// Strips the site suffix so the list shows only the song title.
				pagin = pagin.replaceAll(" - Melody Book", "");
				// Pattern.quote is needed because replaceAll takes a regex and parentheses form a
				// group; unquoted, only the inner words would be removed and "()" would stay in
				// the title.
				pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas/Flauta)"), "");
				pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas)"), "");
				pagin = pagin.replaceAll(Pattern.quote("(Cifras Numéricas)"), "");
				pagin = pagin.replaceAll(Pattern.quote("(Cifras de gaita)"), "");
				// Commas become spaces because a comma ends each entry; a title like "Song, Live"
				// would otherwise split into two names and break the pairing with URLs.
				pagin = pagin.replaceAll(",", " ");
				SharedPreferences linksName = getSharedPreferences("titulo", MODE_PRIVATE);
				SharedPreferences linksUrl = getSharedPreferences("urll", MODE_PRIVATE);

				 SharedPreferences.Editor editorTitulo = linksName.edit();
				 SharedPreferences.Editor editor = linksUrl.edit();

				// The default " " means the first save after install starts the list with a space,
				// e.g. " Song A,"; apagarEntrada trims before comparing for this reason.
				String salveTitulo = linksName.getString("titulo", " ");
				salveTitulo += pagin + ",";
				String salvaUrl = linksUrl.getString("urll", " ");
				// The URL is appended in the same call as its title, so the nth title always has
				// the nth URL in the other list.
				salvaUrl = salvaUrl + w.getUrl() + ",";
				editorTitulo.putString("titulo", salveTitulo);
				// commit writes synchronously, so the lists are stored before the toast appears.
				editorTitulo.commit();
				editor.putString("urll", salvaUrl);
				editor.commit();
			 
				Toast.makeText(MainActivity.this, pagin+" " +
						getString(R.string.SalvarOff), Toast.LENGTH_SHORT).show();

		}else{if(isNet() ==false){
			Toast.makeText(MainActivity.this,
					getString(R.string.Error2),
					Toast.LENGTH_SHORT).show();}else{
		Toast.makeText(MainActivity.this, getString(R.string.Loading),
				Toast.LENGTH_SHORT).show();};}
	}

	/**
	 * Same as onSave but into the favourites lists, keys tituloF and urllF, so saved pages and
	 * favourites are kept apart.
	 */
	private void onFavorite() {
		
		// Same gate as onSave: a load has started, progress is at least 60, and the device is
		// online.
		if(progre>=60 && loadingStarted==true && isNet()){
			String pagin = w.getTitle();
			pagin = pagin.replaceAll(" - Melody Book", "");
			// Same title clean-up as onSave, quoted for the same regex reason; commas become
			// spaces to keep the list separator unique.
			pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas/Flauta)"), "");
			pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas)"), "");
			pagin = pagin.replaceAll(Pattern.quote("(Cifras Numéricas)"), "");
			pagin = pagin.replaceAll(Pattern.quote("(Cifras de gaita)"), "");
			pagin = pagin.replaceAll(",", " ");

			SharedPreferences linksName2 = getSharedPreferences("tituloF", MODE_PRIVATE);
			SharedPreferences linksUrl2 = getSharedPreferences("urllF", MODE_PRIVATE);
			 SharedPreferences.Editor editorTitulo = linksName2.edit();
			 SharedPreferences.Editor editor = linksUrl2.edit();

			// Default " " on the first save, as in onSave, so the first favourite also carries a
			// leading space.
			String salveTitulo2 = linksName2.getString("tituloF", " ");
			salveTitulo2 += pagin + ",";
			String salvaUrl2 = linksUrl2.getString("urllF", " ");
			// Title and URL are appended together to keep the two favourite lists index-aligned.
			salvaUrl2 = salvaUrl2 + w.getUrl() + ",";

			editorTitulo.putString("tituloF", salveTitulo2);
			editorTitulo.commit();
			editor.putString("urllF", salvaUrl2);
			editor.commit();

		
			Toast.makeText(MainActivity.this,
					pagin +" "+ getString(R.string.SalvarFav),
					Toast.LENGTH_SHORT).show();
		}else{if(isNet() ==false){
			Toast.makeText(MainActivity.this,
					getString(R.string.Error2),
					Toast.LENGTH_SHORT).show();}else{
		Toast.makeText(MainActivity.this, getString(R.string.Loading),
				Toast.LENGTH_SHORT).show();};}

	}
	
	/**
	 * Confirms before downloading the page text; only online devices get the dialog.
	 */
	private void AvisoTexto() {
if(isNet()){
		AlertDialog dialog = new AlertDialog.Builder(
				MainActivity.this).create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Aguarde));

		dialog.setButton(getString(R.string.SemNet2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					// The dialog's single button starts the download; dismissing the dialog any
					// other way saves nothing.
					onSaveText();
					}
				});
					
		dialog.show();}else{
		Toast.makeText(MainActivity.this,
				getString(R.string.Error2),
				Toast.LENGTH_SHORT).show();}
	}
	
	/**
	 * Downloads the current page's post body, strips its markup and stores it with its title for
	 * offline reading.
	 */
	private void onSaveText() {
		
		String pagin = w.getTitle();
		// The raw title is kept as the first line of the stored text, while the cleaned one below
		// names the entry in the list.
		final String pagin2 = w.getTitle();
		pagin = pagin.replaceAll(" - Melody Book", "");
		
		pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas/Flauta)"), "");
		pagin = pagin.replaceAll(Pattern.quote("(Cifras Melódicas)"), "");
		pagin = pagin.replaceAll(Pattern.quote("(Cifras Numéricas)"), "");
		pagin = pagin.replaceAll(Pattern.quote("(Cifras de gaita)"), "");
		// Commas are replaced here too, although this list uses "/split/" as its separator.
		pagin = pagin.replaceAll(",", " ");
		final String titulo = pagin;
		// Title and URL are read here on the main thread, because WebView methods must be called
		// from the UI thread and the worker below cannot touch w.
		final String url = w.getUrl();
		
		// Android allows no network call on the main thread: the page is fetched and stored on a
		// worker thread, and only the toasts go back to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
		String salva;
	try {
	 // Jsoup fetches the page again over the network, independently of the WebView cache.
	 Document doc = Jsoup.connect(url).get();
	 // Only elements with class post-texto are kept; Elements.toString joins their outer HTML.
	 Elements body = doc.getElementsByClass("post-texto");	

	salva = pagin2 + "\n" + body.toString();
	 
	 salva= salva.replaceAll(" - Melody Book", "");
	 // These patterns contain no regex metacharacters, so each acts as a literal replace; "<br />"
	 // becomes a line break and the other listed tags are removed, while any unlisted tag stays in
	 // the stored text.
	 salva= salva.replaceAll("<br />", "\n");
	 salva= salva.replaceAll("<a name=\"more\"></a>", "");
	 salva= salva.replaceAll("</div>", "");
	 salva= salva.replaceAll("<div class=\"post-texto\" id=\"texto-post\">", "");
	 salva= salva.replaceAll("<div>", "");
	 salva= salva.replaceAll("<b>", "");
	 salva= salva.replaceAll("</b>", "");
	 salva= salva.replaceAll("<i>", "");
	 salva= salva.replaceAll("</i>", "");
	 salva= salva.replaceAll("<s>", "");
	 salva= salva.replaceAll("</s>", "");
	 // "&" is removed before the entity names so that an entity collapses to its base letter. For
	 // example "&atilde;" becomes "atilde;" here and then "a" after the "tilde;" step, and
	 // "&nbsp;" vanishes entirely.
	 salva= salva.replaceAll("&", "");
	 salva= salva.replaceAll("tilde;", "");
	 salva= salva.replaceAll("nbsp;", "");
	 salva= salva.replaceAll("acute;", "");
	 // A bare "<br>" is removed rather than turned into a line break.
	 salva= salva.replaceAll("<br>", "");
	 
	
	} catch (IOException e) {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		Toast.makeText(MainActivity.this, getString(R.string.Error1), Toast.LENGTH_SHORT).show();
			}
		});
		// On a failed fetch nothing is stored and the method ends after the error toast.
		return;
	}	
	
	
		SharedPreferences linksName3 = getSharedPreferences("titulo3", MODE_PRIVATE);
		SharedPreferences linksTxt = getSharedPreferences("texto3", MODE_PRIVATE);
		 SharedPreferences.Editor editorTitulo = linksName3.edit();
		 SharedPreferences.Editor editor = linksTxt.edit();
		// Default " " on first use, so the first stored title starts with a space.
		String salveTituloTxt = linksName3.getString("titulo3", " ");
		// "/split/" is used because page texts contain commas and line breaks; after two saves the
		// titles read " A/split/B/split/".
		salveTituloTxt += titulo + "/split/";
		String salveTxt = linksTxt.getString("texto3", " ");
		// The text is appended with the same terminator so the nth title pairs with the nth text.
		salveTxt = salveTxt + salva+ "/split/";
		editorTitulo.putString("titulo3", salveTituloTxt);
		editorTitulo.commit();
		editor.putString("texto3", salveTxt);
		editor.commit();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		Toast.makeText(MainActivity.this,
				titulo+" " + getString(R.string.SalvarOff),
				Toast.LENGTH_SHORT).show();
			}
		});
			}
		}).start();
		
	}

	/**
	 * Opens the instrument page matching this package, or the full instrument picker for packages
	 * without a fixed instrument.
	 */
	public void Instrumentos() {
		
		// Three guitar packages share code 9; each following exact match maps one package to its
		// instrument code.
		if (pack.equals("com.WelreRa.guitareasytabs")
				|| pack.equals("com.WelreRa.guitareasytabsS")
				|| pack.equals("com.WelreRa.cifrasparaviolao")) {

			MudarLink(9);
		} else {
			if (pack.equals("com.WelreRa.cifrasdeflauta")) {

				MudarLink(11);
			} else {
				if (pack.equals("com.WelreRa.cifrasparaescaleta")) {

					MudarLink(14);
				} else {
					if (pack.equals("com.WelreRa.cifrasparalira")) {

						MudarLink(26);
					} else {
						if (pack.equals("com.WelreRa.cifrasparaviolino")) {

							MudarLink(17);
						} else {
							if (pack.equals("com.WelreRa.cifrasparateclado")) {

								MudarLink(13);
							} else {
								if (pack.equals("com.WelreRa.cifrasparapiano")) {

									MudarLink(15);
								} else {
									if (pack.equals("com.WelreRa.cifrasparaukelele")) {
										
										MudarLink(30);
									}else {
										if (pack.equals("com.WelreRa.cifrasparaquena")) {
											
											MudarLink(31);
										}else {
											if (pack.equals("com.WelreRa.cifrasparacavaquinho")) {
												
												MudarLink(32);
											}else InstrumentosStudio(); 
											
											
								
								
								
								
								}
						
				
				
						}
						
					}
							}
				}
					}
				}
			}
		}

	}

	/**
	 * Shows every instrument as a list and loads the chosen instrument's page.
	 */
	public void InstrumentosStudio() {
				// Row order here must match the index chain in the click handler below.
				String[] instrumento = new String[] {getString(R.string.NovidadesI), getString(R.string.Violao),
						getString(R.string.Flauta), getString(R.string.Ocarina),
						getString(R.string.Gaita), getString(R.string.Teclado),
						getString(R.string.Escaleta), getString(R.string.Piano),
						getString(R.string.FlautaPan), getString(R.string.Violino),
						getString(R.string.Lira), getString(R.string.SaxAlto),
						getString(R.string.Trompete),
						getString(R.string.Ukelele),
						getString(R.string.Quena),
						getString(R.string.Cavaquinho) };

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				LayoutInflater inflater = getLayoutInflater();
				View convertView = inflater.inflate(
						R.layout.list_dialog, null);
				alt_bld.setView(convertView);
				alt_bld.setTitle(getString(R.string.Instrumentos));
				ListView lv = (ListView) convertView.findViewById(R.id.listView1);
				lv.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, instrumento));

				alt_bld.setPositiveButton(getString(R.string.Voltar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}

						});

				// show returns the dialog so the list listener can dismiss it; tapping a row of a
				// custom list view does not close the dialog by itself.
				final AlertDialog alert = alt_bld.show();

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("deprecation")
			@Override
					public void onItemClick(AdapterView<?> lv, View v, int which,
							long id) {
						
						// Rows map to codes that are not in sequence: 0 to 8, 1 to 9, 2 to 11, 3
						// to 10, 4 to 16 follow the table, then 10 to 26, 11 to 27, 12 to 28, 13
						// to 30, 14 to 31, 15 to 32.
						if (which == 0) {
							MudarLink(8);
								} else
								if (which == 1) {
									MudarLink(9);
											} else
											if (which == 2) {
												MudarLink(11);
													
													} else
														if (which == 3) {
															MudarLink(10);
																	} else
																	if (which == 4) {
																		MudarLink(12);
																			} else
																			if (which == 5) {
																				MudarLink(13);	
																					} else
																					if (which == 6) {
																						MudarLink(14);
																							} else
																							if (which == 7) {
																								MudarLink(15);
																									} else
																									if (which == 8) {
																										MudarLink(16);
																											} else
																											if (which == 9) {
																												MudarLink(17);
																										} else
																										if (which == 10) {
																											MudarLink(26);
																									} else
																									if (which == 11) {
																										MudarLink(27);
																								} else
																								if (which == 12) {
																									MudarLink(28);
																							} else
																							if (which == 13) {
																								MudarLink(30);
																									} else
																							if (which == 14) {
																								MudarLink(31);
																						} else
																						if (which == 15) {
																							MudarLink(32);
																					}else {
									// Any other index falls back to the general instruments page,
									// code 8.
									MudarLink(8);
								}

						alert.dismiss();

					}// onitem
				});// adapter
				
			}
	

	/**
	 * Offers video lessons either as the site's video page or as the video channel.
	 */
	public void Aula() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Video2));

		dialog.setButton(getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						

					}
				});

		dialog.setButton2("Site", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Code 33 picks the anime or gospel video label for those packages.
				MudarLink(33);
			}
		});

		dialog.setButton3("YouTube", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_VIEW lets the system open the channel in the YouTube app or a browser.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://m.youtube.com/channel/MELODY_BOOK_CHANNEL_ID"));
				startActivity(i);
			}
		});

		dialog.show();
	}

	/**
	 * Settings list: erase saved data, ad options, rating and store links.
	 */
	public void Config() {// funcao botão settings

		// Row order must match the index chain below: three erase options, ads, rate, more apps,
		// studio app.
		String config[] = new String[] { getString(R.string.o1),
				getString(R.string.o2),getString(R.string.o3),getString(R.string.Ads),
				getString(R.string.Avaliar), getString(R.string.Apps),
				getString(R.string.Studio) };

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.list_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Configuracoes));
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, config));
		alt_bld.setPositiveButton(getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		final AlertDialog alert = alt_bld.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> lv, View v, int which,
					long id) {

				// Each erase option asks for confirmation in its own dialog before clearing
				// anything.
				if (which == 0) {
					EraseSav();
				} else {
					if (which == 1) {
					EraseFav();
				} else {
					if (which == 2) {
						EraseTxt();
					} else {
					if (which == 3) {
						AdsOptions();
					} else {
						if (which == 4) {
							Avaliar();
						} else {
							if (which == 5) {
								Apps();
							} else {
								if (which == 6) {
									Studio();
								}
							}
						}
					}
				}
				}
				}

				// Closes the list after any row, since a custom list view does not dismiss the
				// dialog itself.
				alert.dismiss();

			}// onitem
		});
	}

	/**
	 * Lists social pages to open and offers sharing the app.
	 */
	public void Redes() {// rede social

			String social[] = new String[] { "Facebook (Pine Soft)",
					"Youtube (Pine Soft)", "Facebook (Melody Book)", "YouTube (Melody Book)"  };
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.list_dialog,
					null);
			alt_bld.setView(convertView);
			alt_bld.setTitle(getString(R.string.Social));
			ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			lv.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, social));

			// The positive button shares a text about the app rather than opening a page.
			alt_bld.setPositiveButton(getString(R.string.ShareTxt),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("text/plain");

							share.putExtra(Intent.EXTRA_SUBJECT,
									getString(R.string.ShareT));
							// The package name is appended to the share text, so the message names
							// this exact app variant.
							share.putExtra(
									Intent.EXTRA_TEXT,
									getString(R.string.ShareC)
											+ getPackageName());
							startActivity(Intent.createChooser(share,getString(R.string.ShareTxt1)));
						} // onclic

					});
			alt_bld.setNegativeButton(getString(R.string.Voltar),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			final AlertDialog alert = alt_bld.show();

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> lv, View v, int which, long id) {

					// Rows 0 to 3 each open one external page through ACTION_VIEW, in the same
					// order as the labels.
					if (which == 0) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://m.facebook.com/PineSoft"));
						startActivity(i);
					} else {
						if (which == 1) {
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://m.youtube.com/channel/PINE_SOFT_CHANNEL_ID"));
							startActivity(i);
						}  else{ 
							if (which == 2) {
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://m.facebook.com/MelodyBook"));
							startActivity(i);
						}
							else{
								if (which == 3) {
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse("https://m.youtube.com/channel/MELODY_BOOK_CHANNEL_ID"));
									startActivity(i);
								}
						
					}
						}
					}

					alert.dismiss();
				}// onitem
			});
	}

	/**
	 * Opens the store details page whose id parameter is this app's package name, so each variant
	 * is rated on its own page.
	 */
	public void Avaliar() {

		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
				+ pack);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(goToMarket);

	}

	/**
	 * Opens the store page of the studio app.
	 */
	public void Studio() {

		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.welreraCifrasMelodicasStudio"));
		startActivity(i);
	}

	/**
	 * Opens the developer's list of apps in the store.
	 */
	public void Apps() {

		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
		startActivity(i);
	}

	/**
	 * Opens a chooser for sending a contact email with the app name as subject and a preset body.
	 */
	public void email() {

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");

		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "contact@pinesoft.example" });
		emailIntent
				.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailtxt));

		startActivity(Intent.createChooser(emailIntent, ""));
	}

	/**
	 * Short confirmation toast shown after each erase, delete or ad choice.
	 */
	public void TxtAviso() {
		Toast.makeText(MainActivity.this, R.string.txtAviso, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Difficulty picker; rows 0 to 2 load codes 34 to 36, whose anime and gospel variants
	 * MudarLink chooses.
	 */
	public void Nivel() {

		String level[] = new String[] { getString(R.string.Ini), getString(R.string.Inter),getString(R.string.Avan) };

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.list_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Dificuldade));
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, level));

		alt_bld.setNeutralButton(getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		// Kept so the row listener can dismiss the dialog after a choice.
		final AlertDialog alert = alt_bld.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> lv, View v, int which,
					long id) {

				if (which == 0) {
					MudarLink(34);
				} else {
					if (which == 1) {

					MudarLink(35);

				} else {
					if (which == 2) {
						MudarLink(36);
					}
				}
				}
				

				alert.dismiss();

			}// onitem
		});
	}

	/**
	 * Clears all saved pages after confirmation.
	 */
	public void EraseSav() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Erase));

		dialog.setButton(getString(R.string.Yep),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						SharedPreferences.Editor editorTitulo = getSharedPreferences("titulo", MODE_PRIVATE).edit();
						SharedPreferences.Editor editorUrl = getSharedPreferences("urll", MODE_PRIVATE).edit();
						// Writes "" rather than removing the key, so later reads return "" instead
						// of the default: ListasSave sees length 0 and shows the empty message,
						// and the next onSave starts the list without a leading space.
						editorTitulo.putString("titulo", "");
						editorTitulo.commit();
						editorUrl.putString("urll", "");
						editorUrl.commit();

						
						
								TxtAviso();

					}
				});

		dialog.setButton2(getString(R.string.Nop),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.show();

	}

	/**
	 * Clears all favourites after confirmation, writing "" to both keys as EraseSav does.
	 */
	public void EraseFav() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Erase));

		dialog.setButton(getString(R.string.Yep),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						SharedPreferences.Editor editorTitulo = getSharedPreferences("tituloF", MODE_PRIVATE).edit();
						SharedPreferences.Editor editor = getSharedPreferences("urllF", MODE_PRIVATE).edit();
							// Both lists are cleared so titles and URLs stay aligned.
							editorTitulo.putString("tituloF", "");
							editorTitulo.commit();
							editor.putString("urllF", "");
							editor.commit();

						TxtAviso();

					}
										});

		dialog.setButton2(getString(R.string.Nop),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.show();
	}

	/**
	 * Clears all saved texts after confirmation, writing "" to both keys.
	 */
	public void EraseTxt() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Erase));

		dialog.setButton(getString(R.string.Yep),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editorTitulo = getSharedPreferences("titulo3", MODE_PRIVATE).edit();
						SharedPreferences.Editor editor = getSharedPreferences("texto3", MODE_PRIVATE).edit();
						 
						 	
							editorTitulo.putString("titulo3", "");
							editorTitulo.commit();
							editor.putString("texto3", "");
							editor.commit();
						 
						
						TxtAviso();

					}
				});

		dialog.setButton2(getString(R.string.Nop),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.show();
	}
	
	/**
	 * Lets the user pause ads for a day or open the ad-free variant's store page.
	 */
	public void AdsOptions () {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.Ads));

		dialog.setButton(getString(R.string.Ads1),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						
						// Stores today's day, so onCreate's dia!=day check fails and ads stay off
						// for launches later today; on another day they return.
						editorDia.putInt("day", day);
						editorDia.commit();
								TxtAviso();
									}
				});

		dialog.setButton2(getString(R.string.Ads2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Opens the store page of the ad-free variant.
						Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.WelreRa.ciframelodicasempropaganda"));	
						startActivity(i);
					}
				});
		
		dialog.setButton3(getString(R.string.Nop),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Stores tomorrow's day of month, wrapping at the month's end: day 12
						// stores 13, and day 30 in a 30-day month stores 30 % 30 + 1 = 1. Ads
						// therefore still show for the rest of today and are off on tomorrow's
						// launches.
						editorDia.putInt("day", day % Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
						editorDia.commit();
								TxtAviso();
					}
				});

		dialog.show();
	}

	/**
	 * Shows the interstitial only once loading has completed.
	 */
	private void showAd() {
		
		if (in.isLoaded()) {
			in.show();
		}
		
	}

	/**
	 * Lists the offline lists and, except for anime and gospel packages, the top-10 page.
	 */
	public void Listas() {
	
		String lista[]; 
		
		// Anime and gospel packages get three rows, others four; row 3, the top-10 page, exists
		// only in the four-row list.
		if (pack.contains("anime")||pack.contains("gospel")){
				 lista = new String[] { getString(R.string.Save),
						getString(R.string.Favoritos),
						getString(R.string.Texto)
						};}else
		{
			 lista = new String[] { getString(R.string.Save),
					getString(R.string.Favoritos),
					getString(R.string.Texto),getString(R.string.TopCifrasD)
					};
				} 

		

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.list_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Cifras));
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lista));

		alt_bld.setNeutralButton(getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		final AlertDialog alert = alt_bld.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@SuppressWarnings("deprecation")
					@Override
					public void onItemClick(AdapterView<?> lv, View v, int which,
							long id) {

						// Row 0 lists saved pages, 1 favourites, 2 saved texts and 3 loads code
						// 29.
						if (which == 0) {
					ListasSave();
				} else
				if (which == 1) {
						ListasFavoritos();
					} else
				if (which == 2) {
							ListasTexto();
								} else
				if (which == 3) {
									MudarLink(29);
						}

						

						alert.dismiss();

					}// onitem
				});
	}
	
	
		
		/**
		 * Shows saved page titles; tapping one opens a dialog to open or delete it.
		 */
		public void ListasSave(){
			
			
			linksName = getSharedPreferences("titulo", MODE_PRIVATE);
						
					// "," is the default when nothing was ever saved; the string is kept in the
					// activity field for DeleteLink to replace.
					salveTitulo = linksName.getString("titulo", ",");
					
			
					linksUrl = getSharedPreferences("urll", MODE_PRIVATE);
					
					salvaUrl = linksUrl.getString("urll", ",");
					
						
						// Strings under 3 characters count as empty: both the never-saved default
						// "," and the erased value "" show the empty message.
						if(salveTitulo.length()<3){
							SemCifras();
						}else{
					// split drops trailing empty strings, so " A,B," gives two names; titles and
					// URLs split the same way, keeping index n paired.
					String[] nomes=	salveTitulo.split(",");
					String[] links=	salvaUrl.split(",");
					
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = inflater.inflate(R.layout.list_dialog, null);
					alt_bld.setView(convertView);
					alt_bld.setTitle(getString(R.string.Cifras));
					ListView lv = (ListView) convertView.findViewById(R.id.listView1);
					lv.setAdapter(new ArrayAdapter<String>(this,
							android.R.layout.simple_list_item_1, nomes));

					alt_bld.setNeutralButton(getString(R.string.Voltar),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}

							});

					final AlertDialog alert = alt_bld.show();

					// The click object keeps both arrays and the list dialog so its buttons can
					// open or delete the tapped row and close the list.
					lv.setOnItemClickListener(new SavedListClick(nomes, links,alert));
						}
		}
		
		/**
		 * Rebuilds two paired lists without entry posi and its identical copies (same name and same
		 * link), each entry followed by fim, so the nth name still pairs with the nth link.
		 */
		private String[] apagarEntrada(String[] nomes, String[] links, int posi, String fim) {
			// Builds the strings kept after deleting; if every entry matches, both come back empty
			// and the list then reads as empty.
			String nomesFicam = "";
			String linksFicam = "";
			for (int i = 0; i < nomes.length; i++) {
				// Names and links are trimmed before comparing because the first entry carries a
				// leading space. Example: names {" A","B","A"}, links {u1,u2,u1}, posi 0, fim ",":
				// rows 0 and 2 match, so the result is {"B,","u2,"}.
				if (!nomes[i].trim().equals(nomes[posi].trim()) || !links[i].trim().equals(links[posi].trim())) {
					nomesFicam += nomes[i] + fim;
					linksFicam += links[i] + fim;
				}
			}
			// Names come first and links second; callers store them under their matching keys.
			return new String[] { nomesFicam, linksFicam };
		}

		/**
		 * Handles a tap in the saved-pages list and offers Open, Delete and Back for that row.
		 */
		public class SavedListClick implements AdapterView.OnItemClickListener {

			private String[] nomes;
			private String[] links;
			private AlertDialog alert;
			private SharedPreferences.Editor editor;
			private SharedPreferences.Editor editorTitulo;

			public SavedListClick(String[] nomes, String[] links, AlertDialog alert) {
				this.nomes=nomes;
				this.links=links;
				this.alert=alert;
			}

			/**
			 * Row last tapped; OpenLink and DeleteLink are inner classes of this instance and read
			 * it when their button is pressed.
			 */
			private int posi;
			
			@Override
			public void onItemClick(AdapterView<?> lv, View v, int which, long id) {
				posi=which;
				AlertDialog dialog = new AlertDialog.Builder(
						MainActivity.this).create();

				dialog.setTitle(getString(R.string.Cifras));
				dialog.setMessage(nomes[posi]);
						
				dialog.setButton(
						getString(R.string.Abrir),
						new OpenLink(links));

				dialog.setButton2(
						getString(R.string.Apagar),

						new DeleteLink(nomes, links));
				
				dialog.setButton3(
						getString(R.string.Voltar),

						new CancelLink());

				dialog.show();
					// The list dialog closes once the action dialog shows; after a delete the list
					// must be reopened to see the change.
					alert.dismiss();			
			}
			
			class OpenLink implements DialogInterface.OnClickListener {
				String[] links;
				
				public OpenLink(String[] links) {
					this.links=links;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stops the current load first, then loads the saved URL at the tapped index.
					w.stopLoading();
					w.loadUrl(links[posi]);
				}
				
			}
			
			class DeleteLink  implements DialogInterface.OnClickListener {
				
					
					

					public DeleteLink(String[] nomes, String[] links) {
						this.nomes=nomes;
						this.links=links;
						}
					private String[] nomes;

					private String[] links;
					
					/**
					 * Removes the chosen entry from both lists. If the same page was saved twice
					 * under the same name, all copies go in one delete. The lists loaded by
					 * ListasSave are written back whole.
					 */
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String[] ficam = apagarEntrada(nomes, links, posi, ",");
						salveTitulo = ficam[0];
						salvaUrl = ficam[1];
						
						// Uses the preference files ListasSave opened before creating this
						// listener.
						editorTitulo = linksName.edit();
						editor = linksUrl.edit();
						editorTitulo.putString("titulo", salveTitulo);
						editorTitulo.commit();
						editor.putString("urll", salvaUrl);
						editor.commit();
						TxtAviso();
					}
						
						
					
					
				}

			class CancelLink  implements DialogInterface.OnClickListener{

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
				
				
			}// cancel
			
				
			
		}
	
	
		
		
		/**
		 * Shows favourite titles, working like ListasSave but on the tituloF and urllF lists.
		 */
		public void ListasFavoritos() {
			
		
			linksName2 = getSharedPreferences("tituloF", MODE_PRIVATE);
									
								salveTitulo2 = linksName2.getString("tituloF", ",");
								
						
				
				linksUrl2 = getSharedPreferences("urllF", MODE_PRIVATE);
			
				salvaUrl2 = linksUrl2.getString("urllF", ",");
				
			
				// The same under-3-characters rule treats the default "," and the erased "" as no
				// favourites.
				if(salveTitulo2.length()<3){
					SemCifras();
				}else{
					// Titles and URLs split by comma stay paired by index.
					String[] nomes =salveTitulo2.split(",");
					String[] links =salvaUrl2.split(",");
		
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
							LayoutInflater inflater = getLayoutInflater();
							View convertView = inflater.inflate(R.layout.list_dialog, null);
							alt_bld.setView(convertView);
							alt_bld.setTitle(getString(R.string.Cifras));
							ListView lv = (ListView) convertView.findViewById(R.id.listView1);
							lv.setAdapter(new ArrayAdapter<String>(this,
									android.R.layout.simple_list_item_1, nomes));
		
							alt_bld.setNeutralButton(getString(R.string.Voltar),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
		
										}
		
									});
		
						final AlertDialog alert = alt_bld.show();
		
						lv.setOnItemClickListener(new FavListClick(nomes, links,alert));
						}
		
	}
		/**
		 * Handles a tap in the favourites list, with Open, Delete and Back for that row.
		 */
		public class FavListClick implements AdapterView.OnItemClickListener {

			private String[] nomes;

			private String[] links;

			private AlertDialog alert;
			
			public FavListClick(String[] nomes, String[] links, AlertDialog alert) {
				this.nomes=nomes;
				this.links=links;
				this.alert=alert;
			}

		/**
		 * Row last tapped, read by the button classes nested in this instance.
		 */
		private int posi;
	
			@Override
					public void onItemClick(AdapterView<?> lv, View v, int which,
				long id) {
		posi=which;
				
				AlertDialog dialog = new AlertDialog.Builder(
						MainActivity.this).create();

				dialog.setTitle(getString(R.string.Cifras));
				dialog.setMessage(nomes[posi]);
						
				dialog.setButton(
						getString(R.string.Abrir),
						new OpenFavLink(links));

				dialog.setButton2(
						getString(R.string.Apagar),

						new DeleteFavLink(nomes, links));
				
				dialog.setButton3(
						getString(R.string.Voltar),

						new CancelFavLink());

				dialog.show();
							
				
				alert.dismiss();
			}
			
			class OpenFavLink implements DialogInterface.OnClickListener {
				String[] links;
				
				public OpenFavLink(String[] links) {
					this.links=links;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					w.stopLoading();
					// Loads the favourite's URL at the tapped index after stopping the current
					// load.
					w.loadUrl(links[posi]);
				}
				
			}
			
			class DeleteFavLink implements DialogInterface.OnClickListener {
				private SharedPreferences.Editor editor2;
				private SharedPreferences.Editor editorTitulo2;
				private String[] nomes;
				private String[] links;

				public DeleteFavLink(String[] nomes, String[] links) {
					this.nomes=nomes;
					this.links=links;
				}
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Reopens both preference files here instead of relying on fields set
					// elsewhere, then writes back the shortened lists.
					linksName2 = getSharedPreferences("tituloF", MODE_PRIVATE);
					editorTitulo2 = linksName2.edit();

					
					linksUrl2 = getSharedPreferences("urllF", MODE_PRIVATE);
					editor2 = linksUrl2.edit();

					// Same removal rule as the saved pages: every entry matching both title and
					// URL of the tapped row is dropped.
					String[] ficam = apagarEntrada(nomes, links, posi, ",");
					salveTitulo2 = ficam[0];
					salvaUrl2 = ficam[1];
					editorTitulo2.putString("tituloF", salveTitulo2);
					editorTitulo2.commit();
					editor2.putString("urllF", salvaUrl2);
					editor2.commit();
					
					TxtAviso();

				}
					
					
				
				
			}

			class CancelFavLink  implements DialogInterface.OnClickListener{

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
				
				
			}
			
			
		}
			
	/**
	 * Shows the titles of saved page texts; tapping one offers reading or deleting it.
	 */
	public void ListasTexto(){
		
		 linksName3= getSharedPreferences ("titulo3", MODE_PRIVATE);
		 // Default "" when nothing was saved, which the length check below treats as empty.
		 salveTituloTxt =  linksName3.getString("titulo3", "");
		
		 linksTxt = getSharedPreferences("texto3", MODE_PRIVATE);
		 salveTxt =  linksTxt.getString("texto3", "");
		
		
		if(salveTituloTxt.length()<3){
			SemCifras();
		}else{
			// Both lists are split on "/split/"; here links holds page texts, not URLs, paired
			// with titles by index.
			String[] nomes=	salveTituloTxt.split("/split/");
			String[] links=	salveTxt.split("/split/");
	
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.list_dialog, null);
			alt_bld.setView(convertView);
			alt_bld.setTitle(getString(R.string.Cifras));
			ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			lv.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, nomes));

			alt_bld.setNeutralButton(getString(R.string.Voltar),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					});

		final AlertDialog alert = alt_bld.show();

		lv.setOnItemClickListener(new TextListClick(nomes, links,alert));
		}
	}
	
	/**
	 * Handles a tap in the saved-texts list and stores the index in the activity field posit.
	 */
	public class TextListClick implements AdapterView.OnItemClickListener {

		private String[] nomes;

		private String[] links;

		private AlertDialog alert;
		
		public TextListClick(String[] nomes, String[] links, AlertDialog alert) {
			this.nomes=nomes;
			this.links=links;
			this.alert=alert;
		}

	
		@Override
				public void onItemClick(AdapterView<?> lv, View v, int which,
			long id) {
	// posit is shared with MostrarTexto and DeleteTexto, which run after this tap.
	posit=which;
			
			AlertDialog dialog = new AlertDialog.Builder(
					MainActivity.this).create();

			dialog.setTitle(getString(R.string.Cifras));
			dialog.setMessage(nomes[posit]);
					
			dialog.setButton(
					getString(R.string.Abrir),
					new OpenTexto());

			dialog.setButton2(
					getString(R.string.Apagar),

					new DeleteTexto(nomes, links));
			
			dialog.setButton3(
					getString(R.string.Voltar),

					new CancelTexto());

			dialog.show();
						
			
			alert.dismiss();
		}
		
		class OpenTexto implements DialogInterface.OnClickListener {
			

			public OpenTexto() {
				
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
					// MostrarTexto re-reads the stored texts and shows the one at posit.
					MostrarTexto();
			}
			
		}
		
		/**
		 * Deletes the saved text at posit together with its title.
		 */
		class DeleteTexto implements DialogInterface.OnClickListener {
			private String[] nomes;
			private String[] links;

			public DeleteTexto(String[] nomes, String[] links) {
				this.nomes=nomes;
				this.links=links;
			}
			
			
			
			private SharedPreferences.Editor editorTxt;

			private SharedPreferences.Editor editorTxt2;
			/**
			 * Removes the chosen title and its text, each list kept "/split/"-terminated.
			 * Identical entries are removed together.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {

				
				
				
				// The terminator is "/split/" here, so the rebuilt strings keep the format
				// ListasTexto splits on.
				String[] ficam = apagarEntrada(nomes, links, posit, "/split/");
				salveTituloTxt = ficam[0];
				salveTxt = ficam[1];
				
				 // Uses the preference files opened by ListasTexto before this listener existed.
				 editorTxt = linksName3.edit();
				 editorTxt2 = linksTxt.edit();
				
				editorTxt.putString("titulo3", salveTituloTxt);
				editorTxt.commit();
				editorTxt2.putString("texto3", salveTxt);
				editorTxt2.commit();
				TxtAviso();

			}
				
				
			
			
		}

		class CancelTexto  implements DialogInterface.OnClickListener{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
			
			
		}
		
	}
		
		/**
		 * Tells the user a list is empty instead of showing an empty dialog.
		 */
		public void SemCifras(){
			AlertDialog dialog = new AlertDialog.Builder(
					MainActivity.this).create();

			dialog.setTitle(getString(R.string.SemNet));
			dialog.setMessage(getString(R.string.SemCifras1));
			
			dialog.setButton(getString(R.string.Voltar),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog.show();
		}
	
	/**
	 * Shows the full text of the saved entry chosen in TextListClick.
	 */
	public void MostrarTexto(){
		 linksName3= getSharedPreferences ("titulo3", MODE_PRIVATE);
		 salveTituloTxt =  linksName3.getString("titulo3", "");
		
		 linksTxt = getSharedPreferences("texto3", MODE_PRIVATE);
		 salveTxt =  linksTxt.getString("texto3", "");
		
		// Re-reads the texts rather than using the clicked list's array, so the display follows
		// what is stored.
		String[] links=	salveTxt.split("/split/");
		
			// The stored text begins with the raw page title line written by onSaveText, followed
			// by the cleaned body.
			String texto=	links[posit];	
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.scroll_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Cifras));
		TextView tv=(TextView) convertView.findViewById(R.id.tv1);
		tv.setText(texto);
		alt_bld.setNeutralButton(getString
				(R.string.Voltar),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		 alt_bld.show();
		
	}
	
	/**
	 * About list: help pages, version information and release notes.
	 */
	public void Sobre(){
		
		// Row order must match the index chain in SobreClick.
		String[] lista = new String[] { getString(R.string.OqCM), getString(R.string.Como),
				 "FAQ",getString(R.string.Equivalencias),getString(R.string.emailH),
				 getString(R.string.Versao),getString(R.string.Versao1),getString(R.string.Sobre) };
		 
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.list_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Sobre));
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lista));

		alt_bld.setPositiveButton(getString(R.string.Voltar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		final AlertDialog alert = alt_bld.show();

		lv.setOnItemClickListener(new SobreClick(alert));
		
	}
	
	/**
	 * Maps an About row to a page code, a version toast or the release-notes dialog.
	 */
	public class SobreClick implements AdapterView.OnItemClickListener {

		private AlertDialog alert;

		public SobreClick(AlertDialog alert) {
			this.alert = alert;
		}

		@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> lv, View v, int which,
					long id) {

				// Rows 0 to 4 load codes 5, 6, 7, 25 and 24; row 7 loads code 37.
				if (which == 0) {
					MudarLink(5);
				} else
			if (which == 1) {
					MudarLink(6);
				} else
			if (which == 2) {
						MudarLink(7);
							} else
			if (which == 3) {
								MudarLink(25);
								}else
           if (which == 4) {
	                 MudarLink(24);
	                	       }else
           if (which == 5) {
							// Row 5 only shows the version string; row 6 opens the release notes.
							Toast.makeText(MainActivity.this,getString(R.string.app_version), Toast.LENGTH_SHORT).show();

						
						}else
					if (which == 6) {
					MostrarNovidades();
						}else
					if (which == 7) {
							MudarLink(37);
							
					}
					
				alert.dismiss();

			}// onitem
		
	}// OnclickLisre sobre
	
	/**
	 * Builds release notes by pairing titles with texts from two string resources.
	 */
	public void MostrarNovidades(){
		// Titles are split on commas and texts on slashes; the text resource needs at least as
		// many parts as there are titles, since both are indexed by n.
		String[] AvisoTitulo=getString(R.string.AvisoD1).split(",");
		 String[] AvisoTexto=getString(R.string.AvisoC).split("/");
		 String texto = "";
		for(int n=0;n<AvisoTitulo.length;n++){
			
			// Example: titles "v2,v3" and texts "fix a/fix b" produce "v2 : fix a \n \n v3 : fix b
			// \n \n ".
			texto = texto+ AvisoTitulo[n]+" : "+AvisoTexto[n]+" \n \n ";
					}
			
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.scroll_dialog, null);
		alt_bld.setView(convertView);
		alt_bld.setTitle(getString(R.string.Cifras));
		TextView tv=(TextView) convertView.findViewById(R.id.tv1);
		tv.setText(texto);
		alt_bld.setNeutralButton(getString(R.string.Voltar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		 alt_bld.show();
	}


	/**
	 * One-button notice shown at launch when there is no network.
	 */
	public void SemNetAlerta() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.SemNet1));

		dialog.setButton(getString(R.string.SemNet2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		dialog.show();
	}
	/**
	 * One-button notice shown when gospel or anime packages open the category page.
	 */
	public void AvisoGenero() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.TopCifras));

		dialog.setButton(getString(R.string.SemNet2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		dialog.show();
	}

	/**
	 * One-button notice shown at launch by the numeric-chord package when online.
	 */
	public void AvisoNumerica() {

		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle(getString(R.string.SemNet));
		dialog.setMessage(getString(R.string.AvisoN));

		dialog.setButton(getString(R.string.SemNet2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		dialog.show();
	}
	
	/**
	 * Chooses how the WebView uses its cache from current connectivity; called before each
	 * navigation and on each progress tick.
	 */
	public void NetCache() {
		if (isNet()) {
			// Online: normal cache rules, with the network used as needed.
			w.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			if (!isNet()) {
				// Offline: only cached pages load, so a page never visited before fails to load.
				w.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			} else {
				w.getSettings()
						.setCacheMode(
								WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		}
	}


}// menu activity / final
