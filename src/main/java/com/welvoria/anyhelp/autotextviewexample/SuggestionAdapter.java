/*
 * Feeds an auto-complete dropdown from a remote lookup instead of from items held in the base
 * adapter. The filter from getFilter passes the typed text to JsonParse and keeps only the name of
 * each returned entry. publishResults then installs that list in suggestions, the one field that
 * getCount and getItem read.
 */
package com.welvoria.anyhelp.autotextviewexample;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {
    private List<String> suggestions;
    protected static final String TAG ="SuggestionAdapter";
    public SuggestionAdapter(Activity context, String nameFilter) {
        // No items are passed to the base class, so the row count and the rows come only from
        // suggestions through the overrides below.
        super(context, android.R.layout.simple_dropdown_item_1line);
        suggestions = new ArrayList<String>();
    }
    @Override
    public int getCount() {
        return suggestions.size();
    }
    @Override
    public String getItem(int index) {
        return suggestions.get(index);
    }
    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. Each one builds a new list on the worker thread, and
        // publishResults puts it in place on the UI thread, where getCount and getItem read it.
        Filter nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    JsonParse jsonParse= new JsonParse();
                    // A null constraint leaves values null and count 0, so publishResults keeps
                    // the previous list but still invalidates the dropdown.
                    if (constraint != null) {
                        List<SuggestGetSet> parsedSuggestions = jsonParse.getParseJsonWCF(constraint.toString());
                        List<String> newSuggestions = new ArrayList<String>();
                        for(int i=0; i < parsedSuggestions.size(); i++){
                            SuggestGetSet suggestGetSet= parsedSuggestions.get(i);
                            newSuggestions.add(suggestGetSet.getName());
                        }
                        filterResults.values = newSuggestions;
                        filterResults.count = newSuggestions.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        suggestions = (List<String>) results.values;
                    }
                    // For example, text with no matches yields an empty list. suggestions becomes
                    // empty and, since count is 0, the dropdown is invalidated rather than
                    // redrawn.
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
