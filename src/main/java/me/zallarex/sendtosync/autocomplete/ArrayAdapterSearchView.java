/*
 * SearchView whose inner auto-complete text field is exposed so an ArrayAdapter and item-click
 * listener can drive its dropdown. Both constructors locate that field, then clear its adapter and
 * listener. setQuery opens the suggestion list when a query is submitted.
 */
package me.zallarex.sendtosync.autocomplete;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import me.zallarex.sendtosync.R;

public class ArrayAdapterSearchView extends SearchView {
    private SearchAutoComplete mSearchAutoComplete;

    public ArrayAdapterSearchView(Context context) {
        super(context);
        initialize();
    }

    public ArrayAdapterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize() {
        // Looks up the support library's own text field by its id. Every other method depends on
        // this field being found.
        mSearchAutoComplete = (SearchAutoComplete) findViewById(R.id.search_src_text);
        setAdapter(null);
        setOnItemClickListener(null);
    }

    public void setAdapter(ArrayAdapter adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSearchAutoComplete.setOnItemClickListener(listener);
    }

    /**
     * Skipping super leaves the typed query in place when the view collapses.
     */
    @Override
    public void onActionViewCollapsed() {
        // Dont clear the text//
    }

    @Override
    public void setQuery(CharSequence query, boolean submit) {
        // The dropdown is shown before the query is set, and only when submit is true.
        if (submit)
            mSearchAutoComplete.showDropDown();
        super.setQuery(query, submit);
    }

    public void showDropDown() {
        mSearchAutoComplete.showDropDown();
    }
}
