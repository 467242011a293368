/*
 * Wraps the toolbar found in a layout, and the search view inside it, and forwards their events to
 * a ToolbarInterface callback. In TV mode the search view starts expanded, full width and
 * invisible. Its text is then built through appendSymbol, deleteSymbol and clearQuery, all of
 * which go through updateSearchView. Query-text changes reach the callback only after a 300 ms
 * pause. In TV mode, activeSearchQuery tracks whether the query is empty and reports each switch
 * through onChangeIcon. The constructor needs R.id.toolbar to hold R.id.search_view, and it hands
 * the toolbar to setSupportActionBar only after all listeners are attached.
 */
package alnera.ru.ctv.Others;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import alnera.ru.ctv.R;

public abstract class BaseToolbar {

    /**
     * Callback that receives the search view's close, query and search-click events, plus
     * toolbar-specific notifications.
     */
    public interface ToolbarInterface extends SearchView.OnCloseListener, SearchView.OnQueryTextListener, View.OnClickListener {

        void setSupportActionBar(Toolbar toolbar);
        void onChangeIcon(boolean isActive);
        void onEditTextClickListener();

    }


    private final ToolbarInterface toolbarInterface;
    private final SearchView searchView;
    private final Toolbar toolbar;
    private final boolean tvMode;
    /**
     * Changed only by updateSearchView in TV mode, where it is true while the query is non-empty.
     */
    private boolean activeSearchQuery;
    private final EditText editText;
    private final View view;
    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's Looper
     * and the delayed query callbacks run on that thread.
     */
    private Handler searchDelay = new Handler();
    /**
     * Stays null until setToolbarTheme runs, so hideSearchCloseButton does nothing before that
     * call.
     */
    private AppCompatImageView closeButton;


    public BaseToolbar(View view, boolean tvMode, ToolbarInterface toolbarInterface) {

        this.view = view;
        this.toolbarInterface = toolbarInterface;
        this.tvMode = tvMode;

        toolbar = view.findViewById(R.id.toolbar);
        searchView = toolbar.findViewById(R.id.search_view);

        setSearchQueryHint(false);

        if(tvMode)  {

            // The view is expanded at once and stretched to any width, but kept invisible until
            // showSearchView or showElements makes it visible.
            searchView.onActionViewExpanded();
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setVisibility(View.INVISIBLE);

        }

        editText = searchView.findViewById(R.id.search_src_text);

        editText.setOnClickListener(v -> toolbarInterface.onEditTextClickListener());
        // With focus disabled, a tap on the text field goes to onEditTextClickListener instead of
        // moving focus into the field.
        editText.setFocusable(false);

        searchView.setOnSearchClickListener(v -> {
            // Widens the search view to fill the toolbar while expanded; the close listener below
            // sets it back to WRAP_CONTENT.
            searchView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            toolbarInterface.onClick(v);
        });

        searchView.setOnCloseListener(() -> {
            searchView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            toolbarInterface.onClose();
            // Returning false keeps SearchView's default close behaviour of clearing and
            // collapsing the field.
            return false;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                toolbarInterface.onQueryTextSubmit(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Debounce: only the last change within 300 ms is forwarded
                searchDelay.removeCallbacksAndMessages(null);
                // Example: if "a", "ab" and "abc" arrive within 300 ms of each other, each one
                // cancels the pending post, so only "abc" is forwarded.
                searchDelay.postDelayed(() -> {
                    toolbarInterface.onQueryTextChange(newText);
                }, 300);
                return true;
            }
        });

        toolbarInterface.setSupportActionBar(toolbar);
    }

    public void setToolbarVisibility(int visibility) {

        if(toolbar == null) {
            return;
        }

        toolbar.setVisibility(visibility);
    }

    /**
     * Picks the favourites hint when true and the general search hint otherwise; it is skipped
     * when the view or its context is null.
     */
    public void setSearchQueryHint(boolean forFavoriteTab) {

        if(searchView != null && searchView.getContext() != null) {
            searchView.setQueryHint(searchView.getContext().getResources().getString(!forFavoriteTab ? R.string.search_hint_title : R.string.search_fav_hint_title));
        }
    }

    /**
     * Drops the last character, so "abc" becomes "ab"; an empty query is left as it is.
     */
    public void deleteSymbol() {
        int length = searchView.getQuery().length();
        if (length > 0) {
            CharSequence deletedSymbol = searchView.getQuery().subSequence(0, length - 1);
            updateSearchView(deletedSymbol.toString());
        }
    }

    /**
     * Lowercases the symbol before appending, so "ab" plus "C" gives "abc".
     */
    public void appendSymbol(String symbol) {
        CharSequence appendedSymbol = searchView.getQuery() + symbol.toLowerCase();
        updateSearchView(appendedSymbol.toString());
    }


    public void clearQuery() {
        updateSearchView("");
    }

    public void closeSearching() {
        if(searchView != null) {
            searchView.setIconified(true);
        }
    }

    /**
     * Calling setQuery with submit set to false changes the text, which triggers the debounced
     * onQueryTextChange but never onQueryTextSubmit.
     */
    private void updateSearchView(String searchText){
        if (searchView == null){
            return;
        }

        searchView.setQuery(searchText, false);

        if(tvMode) {
            // The icon callback fires only on a transition: "" to "a" sends true once, "a" to "ab"
            // sends nothing, and "a" to "" sends false.
            if (activeSearchQuery) {
                if (searchText.length() < 1) {
                    activeSearchQuery = false;
                    toolbarInterface.onChangeIcon(false);
                }
            } else {
                if (searchText.length() > 0){
                    activeSearchQuery = true;
                    toolbarInterface.onChangeIcon(true);
                }
            }
        }
    }

    public boolean isActiveSearchQuery() { return  activeSearchQuery; }

    /**
     * Reads the search view's own text field, so this is the current query length.
     */
    public int getSymbolLenght() {
        return editText.getText().length();
    }

    public void setToolbarTheme(boolean isDefault) {

        if(toolbar == null) return;

        // The two colours swap roles: the default theme uses colorToolbarDefault for the
        // background and colorToolbarDark for the text, and the dark theme reverses them.
        int bgColor = view.getResources().getColor(isDefault ? R.color.colorToolbarDefault : R.color.colorToolbarDark);
        int foreColor = view.getResources().getColor(!isDefault ? R.color.colorToolbarDefault : R.color.colorToolbarDark);

        toolbar.setBackgroundColor(bgColor);
        editText.setTextColor(foreColor);

        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(foreColor);
        searchAutoComplete.setHintTextColor(view.getResources().getColor(android.R.color.darker_gray));

        AppCompatImageView searchBtn = searchView.findViewById(R.id.search_button);
        searchBtn.setColorFilter(view.getResources().getColor(isDefault ? R.color.menuItemLightColor :  R.color.menuItemDarkColor));

        // Also stores the close button here so that hideSearchCloseButton can reach it later.
        closeButton =  searchView.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(view.getResources().getColor(isDefault ? R.color.menuItemLightColor :  R.color.menuItemDarkColor));
    }

    public void hideElements() {
        searchView.setVisibility(View.GONE);
    }

    public void showElements() {
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Never returns null; a missing view or query yields an empty string.
     */
    public CharSequence getSearchQuery() {
        if(searchView == null || searchView.getQuery() == null) {
            return "";
        }

        return searchView.getQuery();
    }

    public void showSearchView() {

        // When text is present, this clears the query and returns without opening the view, so a
        // second call after typing resets the search.
        if(editText != null && editText.getText().length() > 0) {
            clearQuery();
            return;
        }

        searchView.setIconified(false);
        searchView.setVisibility(View.VISIBLE);
        toolbarInterface.onEditTextClickListener();
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike hideElements, which uses GONE.
     */
    public void hideSearchView() {
        searchView.setVisibility(View.INVISIBLE);
    }

    public void hideSearchCloseButton(){
        if(closeButton != null){
            closeButton.setVisibility(View.GONE);
        }
    }
}
