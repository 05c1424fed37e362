package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's SearchView: a collapsible action view around one
 * autocomplete field, which carries the app's id search_src_text.
 */
public class SearchView extends LinearLayout implements CollapsibleActionView {

    /** The search field. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }
    }

    private final SearchAutoComplete field;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new SearchAutoComplete(context);
        field.setId(getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
        field.setSingleLine();
        field.setThreshold(1);
        field.setHint("Search");
        // Light text, as on the app's dark action bar.
        field.setTextColor(0xFFFFFFFF);
        field.setHintTextColor(0xB3FFFFFF);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Takes all the width the action bar offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Puts the text in the field; filtering starts from it. */
    public void setQuery(CharSequence query, boolean submit) {
        field.setText(query);
        field.setSelection(field.length());
    }

    public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        field.setOnFocusChangeListener(listener);
    }

    @Override
    public void onActionViewExpanded() {
        field.requestFocus();
    }

    @Override
    public void onActionViewCollapsed() {
        setQuery("", false);
        field.clearFocus();
    }
}
