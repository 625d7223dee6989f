/*
 * Drives the launched activity under Robolectric as a user would, through its toolbar menu, drawer
 * and alert dialogs, and checks what each action leaves behind: the WebView's last URL, started
 * intents, the latest toast and SharedPreferences strings. Each test calls start() before touching
 * the screen, after first seeding preferences or removing the network where the launch must see
 * that state. The click helpers idle the main looper afterwards, so posted dialogs and toasts
 * exist for the next step. dialog(), row() and press() act on the latest alert dialog, so steps
 * follow the order in which the app opens dialogs.
 */
package com.WelreRa;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives MainActivity as a user does, one test a job of ../shared/JOBS.md, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Home page the app opens at launch; almost every expected WebView URL is built by appending a
	 * path to it.
	 */
	private static final String SITE = "https://melodybook.example/";
	/**
	 * Day of month read once when the class loads; choosing the ad-free-today option must store
	 * this same value under the "day" key.
	 */
	private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	private MainActivity activity;
	private WebView web;

	/**
	 * Relaunches from scratch on each call, so a test may call it twice to see how stored
	 * preferences change the next launch. It idles first so that work the activity posted during
	 * setup, such as the interstitial's load callback, has run before the WebView is looked up.
	 */
	private void start() throws Exception {
		activity = Start.launch();
		idle();
		web = (WebView) activity.findViewById(R.id.ww);
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Takes away the active network so the app's connectivity check fails; it must run before
	 * start() for the launch to see it.
	 */
	private static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String str(int id) {
		return activity.getString(id);
	}

	/** The URL the WebView was last asked to load; the WebView drops leading blanks as a browser does. */
	private String url() {
		return shadowOf(web).getLastLoadedUrl().trim();
	}

	/**
	 * Feeds a load percentage straight to the app's chrome client, as the WebView would while
	 * loading; both the progress bar and the save rules read this value.
	 */
	private void progress(int percent) {
		shadowOf(web).getWebChromeClient().onProgressChanged(web, percent);
		idle();
	}

	private void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/**
	 * Clicks the drawer row at this index with no view, using the index as both position and id;
	 * rows follow the order of the countries array.
	 */
	private void drawer(int row) {
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		list.performItemClick(null, row, row);
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static ListView rows() {
		return (ListView) dialog().findViewById(R.id.listView1);
	}

	/**
	 * Works only on the latest dialog's listView1, so the dialog holding the list must be the one
	 * shown last.
	 */
	private static void row(int row) {
		rows().performItemClick(null, row, row);
		idle();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Checks that the started intent is a chooser and returns the intent it wraps, which is what
	 * the user would send.
	 */
	private Intent chosen() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private boolean banner() {
		return Start.hasBanner(activity);
	}

	/** Waits for the offline-text fetch's worker thread, then runs the toast it hands back to the main thread. */
	private static void awaitFetch() throws InterruptedException {
		// Polls for up to 200 rounds of 25 ms, about five seconds, idling the looper each round so
		// a toast posted from the worker gets shown. It stops at the first toast of the test, so
		// no toast may have been shown earlier. On timeout it returns without failing, and the
		// next assertion fails instead.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	/** Opens Listas row {@code list} from the drawer, then taps saved entry {@code entry}. */
	private void entry(int list, int entry) {
		// Drawer row 1 opens the saved-lists picker, whose rows 0, 1 and 2 are bookmarks,
		// favourites and offline texts; the second click opens the chosen entry's dialog.
		drawer(1);
		row(list);
		row(entry);
	}

	/** Plays the renderer's part: it calls computeScroll each frame while the drawer slides. */
	private void settle(DrawerLayout layout) {
		// Sixty frames of 16 ms each advance about one second of looper time, long enough for the
		// open or close animation to finish before isDrawerOpen is read.
		for (int frame = 0; frame < 60; frame++) {
			ShadowLooper.idleMainLooper(16, MILLISECONDS);
			layout.computeScroll();
		}
	}

	// ---- one test a job ----

	@Test
	public void start_showsDrawerHomePageProgressAdsAndMenu() throws Exception {
		start();
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		String[] names = activity.getResources().getStringArray(R.array.countries);
		// The drawer holds exactly the 11 names of the countries array, and each row shows its
		// name and a flag drawable.
		assertEquals(11, list.getCount());
		for (int i = 0; i < 11; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.country)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.flag)).getDrawable());
		}
		assertEquals(SITE, url());

		View load = activity.findViewById(R.id.progressbar);
		// The bar hides at 70 percent or more and shows below that: 80 hides it, 10 shows it, 69
		// still shows it and 70 hides it again.
		progress(80);
		assertEquals(View.GONE, load.getVisibility());
		progress(10);
		assertEquals(View.VISIBLE, load.getVisibility());
		progress(69);
		assertEquals(View.VISIBLE, load.getVisibility());
		progress(70);
		assertEquals(View.GONE, load.getVisibility());

		assertTrue(banner());
		// The private field in holds the interstitial; isLoaded is true only because the idle in
		// start() ran the load callback that the ad stub posts.
		assertTrue(ReflectionHelpers.<com.google.android.gms.ads.InterstitialAd>getField(activity, "in").isLoaded());

		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		for (int id : new int[] { R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4 }) {
			assertNotNull(bar.getMenu().findItem(id));
		}
	}

	@Test
	public void drawerBrowsing_loadsRowsAndTitlesFollowTheDrawer() throws Exception {
		start();
		DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The home button opens the drawer, and the title reads Select while it is open; picking a
		// row loads its page, closes the drawer and restores the app name.
		menu(android.R.id.home);
		settle(layout);
		assertTrue(layout.isDrawerOpen(activity.findViewById(R.id.drawer)));
		assertEquals(str(R.string.Select), activity.getSupportActionBar().getTitle());

		drawer(2);
		assertEquals(SITE + "p/categorias.html", url());
		settle(layout);
		assertFalse(layout.isDrawerOpen(activity.findViewById(R.id.drawer)));
		assertEquals(str(R.string.app_name), activity.getSupportActionBar().getTitle());

		drawer(3);
		assertEquals(SITE + "p/artistas-0-9.html", url());
		drawer(0);
		assertEquals(SITE, url());
	}

	@Test
	public void search_loadsTheEncodedTermAndAnEmptyTermStillSearches() throws Exception {
		start();
		menu(R.id.menu4);
		assertEquals(str(R.string.Procurar), shadowOf(dialog()).getTitle());
		((EditText) shadowOf(dialog()).getView()).setText("  ode a alegria ");
		press(BUTTON_NEGATIVE);
		assertEquals(SITE + "search?q=ode%20a%20alegria", url());

		menu(R.id.menu4);
		// With the field left empty the search still runs, leaving q= with nothing after it.
		press(BUTTON_NEGATIVE);
		assertEquals(SITE + "search?q=", url());
	}

	@Test
	public void bookmarks_saveCleanedTitleOpenAndDelete() throws Exception {
		start();
		String page = SITE + "asa-branca.html Asa Branca (Cifras Melódicas) - Melody Book";
		// The saved title is cleaned from the loaded page: the text from "(Cifras Melódicas)" to
		// the end is cut, which keeps the space before it, and a leading space is added.
		web.loadUrl(page);
		progress(100);
		menu(R.id.menu1);
		String name = " " + SITE + "asa-branca.html Asa Branca ";
		// Each entry is stored with a leading space and a trailing comma, with titles in titulo
		// and URLs in urll at the same position.
		assertEquals(name + ",", prefs("titulo").getString("titulo", null));
		assertEquals(" " + page + ",", prefs("urll").getString("urll", null));
		assertEquals(name.substring(1) + " " + str(R.string.SalvarOff), toast());

		drawer(1);
		row(0);
		// The list row shows the stored name with its leading space; tapping it opens a dialog
		// whose positive button loads the stored URL.
		assertEquals(name, rows().getItemAtPosition(0));
		row(0);
		assertEquals(name, shadowOf(dialog()).getMessage());
		// Loading the home page first lets the url() check below prove that the positive button
		// loaded the saved page.
		web.loadUrl(SITE);
		press(BUTTON_POSITIVE);
		assertEquals(page, url());

		entry(0, 0);
		// Deleting the only entry leaves both files holding empty strings rather than missing
		// keys, and shows txtAviso.
		press(BUTTON_NEGATIVE);
		assertEquals("", prefs("titulo").getString("titulo", null));
		assertEquals("", prefs("urll").getString("urll", null));
		assertEquals(str(R.string.txtAviso), toast());
	}

	@Test
	public void favourites_saveOpenAndDelete() throws Exception {
		start();
		// Sixty percent is the lowest progress at which saving is allowed; the favourite keeps the
		// bare URL as its name, so both files hold the same entry.
		progress(60);
		menu(R.id.menu2);
		assertEquals(" " + SITE + ",", prefs("tituloF").getString("tituloF", null));
		assertEquals(" " + SITE + ",", prefs("urllF").getString("urllF", null));
		assertEquals(SITE + " " + str(R.string.SalvarFav), toast().trim());

		// Loading categories first means the home-page URL checked below must come from the
		// favourite's positive button.
		drawer(2);
		entry(1, 0);
		press(BUTTON_POSITIVE);
		assertEquals(SITE, url());

		entry(1, 0);
		press(BUTTON_NEGATIVE);
		assertEquals("", prefs("tituloF").getString("tituloF", null));
		assertEquals("", prefs("urllF").getString("urllF", null));
	}

	@Test
	public void offlineTexts_fetchStripShowAndDelete() throws Exception {
		// Local server on a free port whose handler holds its reply on the latch for up to five
		// seconds, so the test can inspect the preferences while the fetch is still pending.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		CountDownLatch answer = new CountDownLatch(1);
		server.createContext("/", exchange -> {
			try {
				answer.await(5, SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Only the text of the texto-post div is kept: the menu paragraph outside it is
			// dropped, tags are removed and entities decoded, leaving nothing between Qual and
			// fogueira.
			byte[] body = ("<html><body><p>menu</p><div class=\"post-texto\" id=\"texto-post\">"
					+ "<b>Asa Branca</b><br />Quando olhei a terra ard&ecirc;ndo<br />"
					+ "<i>Qual</i>&nbsp;fogueira de S&atilde;o Jo&atilde;o</div></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			start();
			String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/asa";
			web.loadUrl(page);
			// The offline-text item first shows an Aguarde message; its positive button starts the
			// fetch of the page loaded in the WebView.
			menu(R.id.menu3);
			assertEquals(str(R.string.Aguarde), shadowOf(dialog()).getMessage());
			press(BUTTON_POSITIVE);
			// The click returns while the page is still being fetched: the fetch runs off the main thread.
			assertNull(prefs("titulo3").getString("titulo3", null));
			// Releasing the latch lets the server answer; the finally block stops the server even
			// if an assertion fails.
			answer.countDown();
			awaitFetch();
		} finally {
			server.stop(0);
		}
		String page = url();
		// Titles of offline texts are stored as " url/split/", with /split/ as the separator
		// instead of commas.
		assertEquals(" " + page + "/split/", prefs("titulo3").getString("titulo3", null));
		String text = prefs("texto3").getString("texto3", null);
		// The stored text starts with the page URL, and whitespace is collapsed before comparing,
		// so the line breaks from the br tags do not matter.
		assertEquals(" " + page + " Asa Branca Quando olhei a terra ardêndo Qualfogueira de São João /split/",
				text.replaceAll("\\s+", " "));

		entry(2, 0);
		press(BUTTON_POSITIVE);
		TextView shown = (TextView) shadowOf(dialog()).getView().findViewById(R.id.tv1);
		// The shown text is the stored entry without its trailing /split/, with the leading space
		// and URL included.
		assertEquals(text.substring(0, text.length() - "/split/".length()), shown.getText().toString());

		entry(2, 0);
		press(BUTTON_NEGATIVE);
		assertEquals("", prefs("titulo3").getString("titulo3", null));
		assertEquals("", prefs("texto3").getString("texto3", null));
	}

	@Test
	public void topList_opensLink29() throws Exception {
		start();
		drawer(1);
		// The saved-lists picker has a fourth row, index 3, which opens the top-10 page instead of
		// a list.
		assertEquals(4, rows().getCount());
		row(3);
		assertEquals(SITE + "p/top-10.html", url());
	}

	@Test
	public void difficulty_rowsOpenLinks34To36() throws Exception {
		start();
		// These label links use http and a fixed host instead of SITE, with the labels
		// percent-encoded as UTF-8.
		String[] links = { "Iniciante%20%28Cifras%20Mel%C3%B3dicas%2Fflauta%29",
				"Intermedi%C3%A1rio%20%28Cifras%20Mel%C3%B3dicas%29", "Avan%C3%A7ado" };
		for (int i = 0; i < 3; i++) {
			drawer(4);
			row(i);
			assertEquals("http://melodybook.example/search/label/" + links[i], url());
		}
	}

	@Test
	public void instruments_pickerMapsSixteenRowsToTheirLabels() throws Exception {
		start();
		// Row i of the instruments picker maps to labels[i]; row 0 opens the general Instrumentos
		// label.
		String[] labels = { "Instrumentos", "Viol%C3%A3o", "flauta", "Ocarina", "Gaita", "Teclado", "Escaleta",
				"Piano", "Flauta%20de%20P%C3%A3%2FZampo%C3%B1a", "Violino", "Lira", "Saxofone%20Alto", "Trompete",
				"Ukelele", "Quena", "Cavaquinho" };
		for (int i = 0; i < 16; i++) {
			drawer(5);
			assertEquals(16, rows().getCount());
			row(i);
			assertEquals(SITE + "search/label/" + labels[i], url());
		}
	}

	@Test
	public void videoLessons_siteOpensLink33AndYouTubeAnIntent() throws Exception {
		start();
		drawer(6);
		// Negative opens the site's video label, with the í left unencoded; neutral starts a view
		// intent for the channel instead of loading the WebView.
		press(BUTTON_NEGATIVE);
		assertEquals(SITE + "search/label/Com%20Vídeo", url());
		drawer(6);
		press(BUTTON_NEUTRAL);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://m.youtube.com/channel/MELODY_BOOK_CHANNEL_ID", view.getDataString());
	}

	@Test
	public void contact_sendsAnEmailThroughAChooser() throws Exception {
		start();
		// The contact row opens no dialog: it starts a chooser around a send intent straight away.
		drawer(7);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@pinesoft.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(str(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(str(R.string.emailtxt), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void social_rowsOpenPagesAndShareSendsThePackage() throws Exception {
		start();
		String[] pages = { "https://m.facebook.com/PineSoft", "https://m.youtube.com/channel/PINE_SOFT_CHANNEL_ID",
				"https://m.facebook.com/MelodyBook", "https://m.youtube.com/channel/MELODY_BOOK_CHANNEL_ID" };
		for (int i = 0; i < 4; i++) {
			drawer(8);
			row(i);
			Intent view = started();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(pages[i], view.getDataString());
		}
		drawer(8);
		// The positive button shares ShareC followed by the package name.
		press(BUTTON_POSITIVE);
		Intent share = chosen();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(str(R.string.ShareC) + "com.WelreRa", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eraseLists_yepEmptiesNopKeeps() throws Exception {
		// Each list's two files are seeded with one entry before start(), so the launched app
		// reads them.
		String[][] lists = { { "titulo", "urll" }, { "tituloF", "urllF" }, { "titulo3", "texto3" } };
		for (String[] files : lists) {
			for (String file : files) {
				prefs(file).edit().putString(file, " kept,").commit();
			}
		}
		start();
		// Rows 0 to 2 of the options picker erase bookmarks, favourites and offline texts in that
		// order; negative must leave both files untouched, and positive empties both.
		for (int i = 0; i < 3; i++) {
			drawer(9);
			row(i);
			assertEquals(str(R.string.Erase), shadowOf(dialog()).getMessage());
			press(BUTTON_NEGATIVE);
			for (String file : lists[i]) {
				assertEquals(" kept,", prefs(file).getString(file, null));
			}
			drawer(9);
			row(i);
			press(BUTTON_POSITIVE);
			for (String file : lists[i]) {
				assertEquals("", prefs(file).getString(file, null));
			}
			assertEquals(str(R.string.txtAviso), toast());
		}
	}

	@Test
	public void adOptions_todayTomorrowAndTheAdFreePage() throws Exception {
		start();
		drawer(9);
		row(3);
		// Neutral stores tomorrow's day of month, which Calendar.add wraps at the end of the
		// month, so on a month's last day it stores 1.
		press(BUTTON_NEUTRAL);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), prefs("day").getInt("day", 0));
		drawer(9);
		row(3);
		// Negative opens the store page of the ad-free app without changing the stored day.
		press(BUTTON_NEGATIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.WelreRa.ciframelodicasempropaganda",
				started().getDataString());
		drawer(9);
		row(3);
		press(BUTTON_POSITIVE);
		// Positive stores today's day; on the next launch that match turns ads off, so no banner
		// is added and the interstitial field stays null.
		assertEquals(TODAY, prefs("day").getInt("day", 0));
		assertEquals(str(R.string.txtAviso), toast());

		start();
		assertFalse(banner());
		assertNull(ReflectionHelpers.getField(activity, "in"));
	}

	@Test
	public void storePages_openThisAppTheDeveloperAndStudio() throws Exception {
		start();
		// Rows 4 to 6 open store pages as view intents instead of in the WebView.
		String[] pages = { "details?id=com.WelreRa", "dev?id=YOUR_DEVELOPER_ID",
				"details?id=com.welreraCifrasMelodicasStudio" };
		for (int i = 0; i < 3; i++) {
			drawer(9);
			row(4 + i);
			Intent view = started();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://play.google.com/store/apps/" + pages[i], view.getDataString());
		}
	}

	@Test
	public void about_rowsOpenLinksVersionAndChanges() throws Exception {
		start();
		String[] links = { "search/label/O%20que%20é%3F", "search/label/Como%20tocar%3F", "search/label/FAQ",
				"search/label/Equivalencias", "search/label/Como%20contribuir%3F" };
		for (int i = 0; i < 5; i++) {
			drawer(10);
			row(i);
			assertEquals(SITE + links[i], url());
		}
		drawer(10);
		// Row 5 only toasts the version string; row 7 opens the about label.
		row(5);
		assertEquals(str(R.string.app_version), toast());
		drawer(10);
		row(7);
		assertEquals(SITE + "search/label/Sobre", url());

		drawer(10);
		row(6);
		TextView changes = (TextView) shadowOf(dialog()).getView().findViewById(R.id.tv1);
		// The changes dialog pairs the i-th comma-separated title of AvisoD1 with the i-th
		// slash-separated text of AvisoC, each written as "title : text" plus two blank lines. For
		// titles "A,B" and texts "x/y" it shows "A : x \n \n B : y \n \n ".
		String[] titles = str(R.string.AvisoD1).split(",");
		String[] texts = str(R.string.AvisoC).split("/");
		String expected = "";
		for (int i = 0; i < titles.length; i++) {
			expected += titles[i] + " : " + texts[i] + " \n \n ";
		}
		assertEquals(expected, changes.getText().toString());
		assertTrue(texts.length >= titles.length);
	}

	@Test
	public void back_goesBackWithHistoryElseAsksToExit() throws Exception {
		start();
		// A full key press with no WebView history opens the exit dialog, and its negative button
		// keeps the activity running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog exit = dialog();
		assertEquals(str(R.string.Sair1), shadowOf(exit).getMessage());
		press(BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// With history, the back press only calls goBack once, and the latest dialog is still the
		// earlier exit dialog, which proves no new one opened.
		shadowOf(web).setCanGoBack(true);
		activity.onBackPressed();
		idle();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(exit, dialog());

		// Without history, the back press asks again, and the positive button finishes the
		// activity.
		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		idle();
		press(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void saving_isRefusedBeforeSixtyPercentAndOffline() throws Exception {
		start();
		// At 59 percent, bookmark and favourite saves are refused with Loading; the offline-text
		// item is not tried here.
		progress(59);
		for (int item : new int[] { R.id.menu1, R.id.menu2 }) {
			menu(item);
			assertEquals(str(R.string.Loading), toast());
		}
		progress(100);
		// Offline after a full load, all three save items are refused with Error2 whatever the
		// progress.
		offline();
		for (int item : new int[] { R.id.menu1, R.id.menu2, R.id.menu3 }) {
			menu(item);
			assertEquals(str(R.string.Error2), toast());
		}
		// Refused saves never write, so the files still have no key at all, which getString shows
		// as null.
		for (String file : new String[] { "titulo", "urll", "tituloF", "urllF", "titulo3" }) {
			assertNull(prefs(file).getString(file, null));
		}
	}

	/** The first two pages' titles are the same once cleaned; deleting the second keeps the first. */
	@Test
	public void deletingOneOfSeveralEntries_keepsTheOthersPaired() throws Exception {
		start();
		progress(100);
		int[][] lists = { { R.id.menu1, 0 }, { R.id.menu2, 1 } };
		for (int[] list : lists) {
			// The first two URLs differ only in their parenthesised suffix, which cleaning
			// removes, so both entries get the same name. The loop runs once for bookmarks (picker
			// row 0) and once for favourites (row 1).
			web.loadUrl(SITE + "a (Cifras Melódicas)");
			menu(list[0]);
			web.loadUrl(SITE + "a (Cifras Numéricas)");
			menu(list[0]);
			web.loadUrl(SITE + "c.html");
			menu(list[0]);
			// Deleting entry 1 must remove the second pair by position rather than by name, so
			// entry 0 still opens the Melódicas URL and entry 1 is now c.html.
			entry(list[1], 1);
			press(BUTTON_NEGATIVE);

			drawer(1);
			row(list[1]);
			assertEquals(2, rows().getCount());
			row(1);
			assertEquals(SITE + "c.html", shadowOf(dialog()).getMessage());
			press(BUTTON_POSITIVE);
			assertEquals(SITE + "c.html", url());
			entry(list[1], 0);
			press(BUTTON_POSITIVE);
			assertEquals(SITE + "a (Cifras Melódicas)", url());
		}

		// Offline texts are seeded directly with two equal titles; deleting the second must keep
		// the first text, which shows as " one".
		prefs("titulo3").edit().putString("titulo3", " Asa/split/Asa/split/").commit();
		prefs("texto3").edit().putString("texto3", " one/split/two/split/").commit();
		entry(2, 1);
		press(BUTTON_NEGATIVE);
		entry(2, 0);
		press(BUTTON_POSITIVE);
		assertEquals(" one", ((TextView) shadowOf(dialog()).getView().findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void emptyLists_showTheNothingSavedDialog() throws Exception {
		// Bookmarks hold an empty string while the other lists were never written; both states
		// must show SemCifras1.
		prefs("titulo").edit().putString("titulo", "").commit();
		start();
		for (int list = 0; list < 3; list++) {
			drawer(1);
			row(list);
			assertEquals(str(R.string.SemCifras1), shadowOf(dialog()).getMessage());
		}
	}

	@Test
	public void offlineStart_showsTheNoNetworkAlertAndNoAds() throws Exception {
		// Offline at launch, the app shows SemNet1 and adds no banner, yet still loads the home
		// page.
		offline();
		start();
		assertEquals(str(R.string.SemNet1), shadowOf(dialog()).getMessage());
		assertFalse(banner());
		assertEquals(SITE, url());
	}

	@Test
	public void failedFetch_showsError1AndStoresNothing() throws Exception {
		int closed;
		// Binding port 0 and then closing the socket yields a port on which nothing listens, so
		// the fetch's connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		start();
		web.loadUrl("http://127.0.0.1:" + closed + "/asa");
		menu(R.id.menu3);
		press(BUTTON_POSITIVE);
		// awaitFetch ends at the Error1 toast, which is the first toast in this test.
		awaitFetch();
		assertEquals(str(R.string.Error1), toast());
		assertNull(prefs("titulo3").getString("titulo3", null));
		assertNull(prefs("texto3").getString("texto3", null));
	}
}
