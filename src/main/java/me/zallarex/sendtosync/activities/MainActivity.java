/*
 * Hosts the map screen, a drawer of saved favorite places and an action-bar search field. The
 * favorites live in the one list held by FavoritesAdapter. This activity edits that list through
 * getItems(), keeps the ListView's checked row in step with the selected place, and tells
 * MapFragment when the favorite state changes. The list is loaded from PlaceStorage in onStart and
 * written back in onStop. Plain text shared from another app is put into the search view, and a
 * delayed task then opens the suggestion list. onResume sends the user to PhoneNumberActivity when
 * no phone number is stored.
 */
package me.zallarex.sendtosync.activities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.x;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.q;

import java.util.ArrayList;

import me.zallarex.sendtosync.FavoritesAdapter;
import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.SyncApplication;
import me.zallarex.sendtosync.autocomplete.ArrayAdapterSearchView;
import me.zallarex.sendtosync.autocomplete.PlaceAdapter;
import me.zallarex.sendtosync.fragments.MapFragment;
import me.zallarex.sendtosync.model.SyncDest;
import me.zallarex.sendtosync.utils.PlaceStorage;
import me.zallarex.sendtosync.utils.ToastHelper;

public class MainActivity extends x {
	static final String className = MainActivity.class.getName();
	/**
	 * Starts at 75 and, in onCreate, takes the theme's action bar height in pixels when that
	 * attribute resolves; being static, it keeps whatever value the last onCreate set.
	 */
	static public int actionBarSize = 75;

	private DrawerLayout drawerLayout;
	private RelativeLayout favoritesMenu;
	ArrayAdapterSearchView searchView;
	private MenuItem searchMenuItem;
	private ListView favoritesList;
	private FavoritesAdapter favoritesAdapter;

	private ActionBarDrawerToggle drawerToggle;
	private Context context;
	private String phoneNumber = null;
	private String searchQuery = null;
	private PlaceStorage store;
	/**
	 * Static so SearchItemClickListener can read the current results through
	 * MainActivity.suggestionAdapter; each onCreateOptionsMenu call replaces it.
	 */
	static PlaceAdapter suggestionAdapter;

	MapFragment mapFragment;
	ArrayList favorites;
	private Boolean shownOnce = true;
	/**
	 * Set when a shared address has been put into the search view; DelayedDropDownTask and
	 * StartupDropDownTask clear it after opening the suggestions.
	 */
	Boolean sharedAddressPending = false;
	/**
	 * currentTitle follows setTitle and is shown again when the drawer closes; originalTitle is
	 * the title at creation and is shown while the drawer is open.
	 */
	String currentTitle, originalTitle;
	/**
	 * The place last shown or chosen: saveFavorite stores this object, and the map menu item
	 * searches for its formatted address.
	 */
	private SyncDest selected;
	private ToastHelper messenger;

	void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * pos must be a valid index into the adapter's list; FavoriteItemClickListener passes the
	 * tapped row position.
	 */
	void openFavorite(int pos) {

		// Track favorite choice:
		q tracker = ((SyncApplication) getApplication())
				.getTracker();
		tracker.a(new l().a("MapFragment")
				.b("UseFavorite").a());

		selectFavorite((SyncDest) favoritesAdapter.getItems().get(pos));
		drawerLayout.i(favoritesMenu);
	}

	/**
	 * Matching is by place id, not by object, so a searched place that is already saved checks its
	 * favorite row and reaches the map with found set to true. selected is updated even when
	 * mapFragment is null.
	 */
	public void selectFavorite(SyncDest selectedFavorite) {
		ArrayList favoritesList = favoritesAdapter.getItems();
		boolean found = false;
		for (int index = 0; index < favoritesList.size(); index++) {
			if (((SyncDest) favoritesList.get(index)).getPlaceId().equals(
					selectedFavorite.getPlaceId())) {
				this.favoritesList.setItemChecked(index, true);
				found = true;
			}
		}
		if (mapFragment != null)
			mapFragment.showPlace(selectedFavorite, found);
		selected = selectedFavorite;

	}

	/**
	 * Linear scan by place id that stops at the first match; an empty list gives false.
	 */
	public boolean isFavorite(SyncDest place) {
		boolean found = false;
		ArrayList allFaves = favoritesAdapter.getItems();
		for (int i = 0; i < allFaves.size(); i++) {
			if (((SyncDest) allFaves.get(i)).getPlaceId().equals(
					place.getPlaceId())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Updates the map's favorite button after removing. All checks are cleared afterwards because
	 * positions shift after a removal.
	 */
	public void removeFavorite(SyncDest sync) {
		for (int i = 0; i < favoritesAdapter.getItems().size(); i++) {
			if (sync.getPlaceId().equals(
					((SyncDest) favoritesAdapter.getItems().get(i))
							.getPlaceId())) {
				// After each removal the adapter is told to redraw, and the map's favorite button
				// is refreshed only while a place is shown.
				favoritesAdapter.getItems().remove(i);
				if (mapFragment.isPlaceShown()) {
					mapFragment.updateFavoriteButton();
				}
				favoritesAdapter.notifyDataSetChanged();
			}
		}
		uncheckAll();

	}

	public SyncDest getSelected() {
		return selected;
	}

	public void clearSelected() {
		selected = null;
	}

	public void uncheckAll() {
		for (int i = 0; i < favoritesAdapter.getItems().size(); i++) {
			favoritesList.setItemChecked(i, false);
		}
	}

	/**
	 * Stores selected as a favorite. An entry with the same place id is replaced, so an edited
	 * name takes effect; otherwise the place is appended. Either way its row ends up checked.
	 * Nothing is written to storage here; onStop saves the list.
	 */
	public void saveFavorite() {
		// Track favorite addition:
		q tracker = ((SyncApplication) getApplication())
				.getTracker();
		tracker.a(new l().a("MapFragment")
				.b("AddFavorite").a());

		// Let the map fragment know that the favorite has been added:
		if (mapFragment.isPlaceShown()) {
			mapFragment.showPlace(selected, true);
		}
		// if favorite is already saved in favorites, overwrite it
		// (in case of name change):
		for (int i = 0; i < favoritesAdapter.getItems().size(); i++) {
			if (selected != null
					&& selected.getPlaceId().equals(
							((SyncDest) favoritesAdapter.getItems().get(i))
									.getPlaceId())) {
				favoritesAdapter.getItems().set(i, selected);
				favoritesAdapter.notifyDataSetChanged();
				favoritesList.setItemChecked(i, true);
				return;
			}
		}

		// A new favorite goes to the end, so its row is size() - 1; e.g. with 3 favorites saved,
		// the new one becomes the 4th and index 3 is checked.
		favoritesAdapter.getItems().add(selected);
		favoritesAdapter.notifyDataSetChanged();
		favoritesList.setItemChecked(favoritesAdapter.getItems().size() - 1,
				true);
	}

	/**
	 * Does nothing until onCreateOptionsMenu has set searchMenuItem.
	 */
	public void expandSearch() {
		if (searchMenuItem != null)
			searchMenuItem.expandActionView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.a(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testmenu);

		// Size of Actionbar for offset of favorites drawer:
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());

		}

		// init context, messenger (used for Toast) and storage:
		context = this;
		messenger = new ToastHelper(context);
		store = new PlaceStorage(context);

		// Google Analytics tracking:
		SyncApplication application = (SyncApplication) getApplication();
		q tracker = application.getTracker();
		tracker.b(true);

		// init drawer layout:
		currentTitle = originalTitle = getTitle().toString();
		favorites = store.loadFavorites();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.a(R.drawable.drawer_shadow,
				Gravity.START);
		favoritesMenu = (RelativeLayout) findViewById(R.id.rlFavoritesMenu);
		favoritesList = (ListView) findViewById(R.id.lvFavorites);

		LinearLayout favoritesTitle = (LinearLayout) findViewById(R.id.llFavoriteTitle);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the drawer title below the action bar with a 15 px gap; e.g. a 168 px bar gives a
		// top margin of 183 px.
		titleParams.setMargins(0, actionBarSize + 15, 0, 0);
		favoritesTitle.setLayoutParams(titleParams);

		// init ListView adapter and attach it:
		favoritesAdapter = new FavoritesAdapter(context, favorites);
		favoritesList.setAdapter(favoritesAdapter);
		favoritesList.setOnItemClickListener(new FavoriteItemClickListener(
				this));

		// set actionBar to enable Home button:
		ActionBar actionbar = g();
		if (actionbar != null) {
			actionbar.a(true);
			actionbar.b(true);
		}

		drawerToggle = new MainDrawerToggle(this, this, // host Activity
				drawerLayout, // DrawerLayout object
				R.string.drawer_open, // "open drawer" description for
										// accessibility
				R.string.drawer_close); // "close drawer" description for
										// accessibility
		drawerLayout.setDrawerListener(drawerToggle);
		// Display the initial mapFragment:
		mapFragment = new MapFragment();
		f().a().a(R.id.content_frame, mapFragment)
				.a();
	}

	/**
	 * searchView and suggestionAdapter are first set here, so the drop-down tasks, the search
	 * listeners and the share handling in onNewIntent rely on the menu having been created.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchMenuItem = searchItem;

		SearchExpandListener searchExpandListener = new SearchExpandListener(
				this);
		MenuItemCompat.a(searchItem, searchExpandListener);
		searchView = (ArrayAdapterSearchView) searchItem.getActionView();
		suggestionAdapter = new PlaceAdapter(context,
				R.layout.auto_complete_item, R.id.tvVenueAddr);
		searchView.setAdapter(suggestionAdapter);
		searchView.setOnItemClickListener(new SearchItemClickListener(this, searchItem));
		searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

		// Handle an address shared from another app:
		Intent intent = getIntent();
		// A share is used only when its first clip item is described as text/plain and contains a
		// newline, and only the text before that newline is searched, e.g. "12 Main
		// St\nSpringfield" becomes "12 Main St". Text without a newline gets a toast instead.
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_SEND)) {
			if (intent.getClipData().getDescription().getMimeType(0)
					.equals("text/plain")) {
				String shared = intent.getClipData().getItemAt(0).getText()
						.toString();
				if(shared.contains("\n")){
					String address = shared.substring(0, shared.indexOf("\n"));
					sharedAddressPending = true;
					expandSearch();
					searchView.setQuery(address, true);
					// Track shared address:
					q tracker = ((SyncApplication) getApplication()).getTracker();
					tracker.a(new l().a("MapFragment")
							.b("SharedAddress").a());
				}
				else{
					q tracker = ((SyncApplication) getApplication()).getTracker();
					tracker.a(new l().a("MapFragment")
							.b("Bad_SharedAddress").a());
					messenger.showLongToast("Sorry, I'm not sure how to handle this!");
				}
				
			}
			// Replacing the intent with a plain MAIN action means later getIntent() calls no
			// longer see the share.
			setIntent(new Intent().setAction(Intent.ACTION_MAIN));
		}
		
		if (sharedAddressPending){
			Handler dropHandler = new Handler();
			StartupDropDownTask dropTask =  new StartupDropDownTask(this);
			dropHandler.postDelayed(dropTask, 1000);
		}
		return true;
	}

	/**
	 * Handles intents delivered to the running activity. A search intent without a PLACE_ID_QUERY
	 * extra only gets a toast asking for a drop-down choice. A plain-text share goes through the
	 * same newline rule as in onCreateOptionsMenu.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			String placeId = intent.getStringExtra("PLACE_ID_QUERY");
			searchQuery = query;
			if (placeId == null){
				messenger.showLongToast("Please select from drop-down!");
			}
				
		} else {
			if (Intent.ACTION_SEND.equals(intent.getAction())
					&& intent.getClipData().getDescription().getMimeType(0)
					.equals("text/plain")) {
				String shared = intent.getClipData().getItemAt(0).getText()
						.toString();
				if(shared.contains("\n")){
					String address = shared.substring(0, shared.indexOf("\n"));
					sharedAddressPending = true;
					expandSearch();
					searchView.setQuery(address, true);
					// Track shared address:
					q tracker = ((SyncApplication) getApplication()).getTracker();
					tracker.a(new l().a("MapFragment")
							.b("SharedAddress").a());
				}
				else{
					q tracker = ((SyncApplication) getApplication()).getTracker();
					tracker.a(new l().a("MapFragment")
							.b("Bad_SharedAddress").a());
					messenger.showLongToast("Sorry, I'm not sure how to handle this!");
				}
				
			}
			super.onNewIntent(intent);
			setIntent(new Intent().setAction(Intent.ACTION_MAIN));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.a(item)) {
			return true;
		}
		// Handle action buttons
		switch (item.getItemId()) {
		case R.id.action_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.action_edit_profile:
			startActivity(new Intent(context, PhoneNumberActivity.class));
			break;
		// The adapter's list and storage are both cleared, so the later save in onStop writes an
		// empty list.
		case R.id.action_clear_favs:
			favoritesAdapter.clear();
			favoritesAdapter.notifyDataSetChanged();
			store.clearFavorites();
			mapFragment.updateFavoriteButton();
			break;
		case R.id.action_map:
			// With nothing selected, the geo query is empty ("geo:0,0?q="). The address is encoded,
			// so a "#" or "&" in it does not cut the query short.
			String uri = selected != null ? selected.getFormattedAddress() : "";
			Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(uri));
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			// Restricts the intent to the Google Maps app; resolveActivity then returns null when
			// that app is missing, and a toast is shown instead.
			mapIntent.setPackage("com.google.android.apps.maps");
			if (mapIntent.resolveActivity(getPackageManager()) != null) {
			    startActivity(mapIntent);
			} else {
				messenger.showLongToast("Sorry, I can't find Google Maps on your device!");
			}
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.a();
	}

	/**
	 * Recomputed each time MainDrawerToggle invalidates the menu as the drawer opens or closes;
	 * the search item is visible only when drawerOpen is false.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout.j(favoritesMenu);
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check Google Play Services:
		com.google.android.gms.common.b googleApiAvailability = com.google.android.gms.common.b
				.a();
		int resultCode = googleApiAvailability.a(this);
		// resultCode will be 0 (success) if the proper (or newer) version of
		// Google Play Services is installed:
		if (resultCode != 0) {
			if (googleApiAvailability.a(resultCode)) {
				Dialog errorDialog = googleApiAvailability
						.a(this, resultCode, 1337);
				// setCancelable(false) keeps the back key and outside taps from dismissing the
				// error dialog.
				errorDialog.setCancelable(false);
				errorDialog.show();
			}
		}


		// Check for phone number, redirect if non-existent:
		if (store == null || (phoneNumber = store.getPhoneNumber()) == null) {
			startActivity(new Intent(context, PhoneNumberActivity.class));
			finish();
		}
		// When a share is still pending at resume, DelayedDropDownTask opens the suggestion list
		// one second later.
		if (sharedAddressPending){
			Handler dropHandler = new Handler();
			DelayedDropDownTask dropTask =  new DelayedDropDownTask(this);
			dropHandler.postDelayed(dropTask, 1000);
		}
		
	}

	/**
	 * Reloads favorites each time the activity becomes visible, replacing the adapter's list
	 * without a change notification.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (store != null) {
			favoritesAdapter.setItems(store
					.loadFavorites());
		}
	}

	/**
	 * Saves whatever list the adapter holds, so favorites added or removed in this session reach
	 * storage only when the activity stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (store != null) {
			store.saveFavorites(favoritesAdapter.getItems());
		}
	}

	/**
	 * Records the text in currentTitle, which MainDrawerToggle shows again on drawer close, then
	 * puts it on the action bar when there is one.
	 */
	@Override
	public void setTitle(CharSequence title) {
		currentTitle = title.toString();
		if (g() != null) {
			g().a(currentTitle);
		}
	}

}
