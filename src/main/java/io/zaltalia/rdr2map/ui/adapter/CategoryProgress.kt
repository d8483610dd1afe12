package io.zaltalia.rdr2map.ui.adapter

import io.zaltalia.rdr2map.model.Category

// A tracked category and how many of its locations are found on the map
data class CategoryProgress(val mapId: Int, val category: Category, val foundCount: Int) : AdapterItem()

object CategoryProgressFooter : AdapterItem()
