package com.welvoria.anyhelp.autotextviewexample;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter whose rows come from its own suggestions list, not from ArrayAdapter's internal
 * storage. getCount and getItem must stay overridden together or the dropdown would read an empty
 * list.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {
    private List<String> suggestions;
    protected static final String TAG ="SuggestionAdapter";
    public SuggestionAdapter(Activity context, String nameFilter) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        suggestions = new ArrayList<String>();
    }
    @Override
    public int getCount() {
        return suggestions.size();
    }
    @Override
    public String getItem(int index) {
        // index must be below getCount(), or the list throws.
        return suggestions.get(index);
    }
    @Override
    public Filter getFilter() {
        // A new Filter is built on every call, and each one writes into the same suggestions list.
        Filter nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    JsonParse jsonParse= new JsonParse();
                    // A null constraint leaves the list as it was and reports a count of zero.
                    if (constraint != null) {
                        List<SuggestGetSet> parsedSuggestions = jsonParse.getParseJsonWCF(constraint.toString());
                        suggestions.clear();
                        for(int i=0; i < parsedSuggestions.size(); i++){
                            SuggestGetSet suggestGetSet= parsedSuggestions.get(i);
                            suggestions.add(suggestGetSet.getName());
                        }
                        // values refers to the adapter's own list, not to a copy.
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                    // An empty result invalidates the dropdown instead of refreshing it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
        };
        return nameFilter;
    }
}
