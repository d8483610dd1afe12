package search

/**
 * A suggestion the search box offers.
 */
data class SearchResult(val title: String)
