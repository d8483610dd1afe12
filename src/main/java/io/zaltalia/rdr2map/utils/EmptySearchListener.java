package io.zaltalia.rdr2map.utils;

import io.zaltalia.rdr2map.ui.view.SearchBox;

import search.SearchResult;

/**
 * Implements every SearchBox.SearchListener callback as a no-op, so a subclass can override only
 * the events it needs.
 */
public class EmptySearchListener implements SearchBox.SearchListener {

    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchTextChanged(String query) {

    }

    @Override
    public void onSearchStop() {

    }

    @Override
    public void onSearchDismiss() {

    }

    @Override
    public void onSearchSubmit(String query) {

    }

    @Override
    public void onSearchResult(SearchResult item) {

    }
}
