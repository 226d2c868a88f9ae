package com.welvoria.anyhelp.autotextviewexample;

/**
 * One search suggestion from get_search_suggestions.php: its id and the name shown in the
 * dropdown.
 */
public class SuggestGetSet {

    String id, name;

    public SuggestGetSet(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
