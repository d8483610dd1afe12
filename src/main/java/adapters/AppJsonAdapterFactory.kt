package adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.zaltalia.rdr2map.model.TagFilters
import io.zaltalia.rdr2map.model.TagFiltersJsonAdapter
import java.lang.reflect.Type

/**
 * Hands out the adapters of models that carry no generated one.
 */
class AppJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == TagFilters::class.java && annotations.isEmpty()) TagFiltersJsonAdapter(moshi).nullSafe() else null
}
