package io.zaltalia.rdr2map.model

/**
 * Read and written by TagFiltersJsonAdapter, which AppJsonAdapterFactory hands out.
 */
data class TagFilters(val cycles: Map<Int, Int>, val validForToday: Boolean)
