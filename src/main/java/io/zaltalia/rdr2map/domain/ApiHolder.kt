/*
 * Holds one ApiService and returns it through getApi.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.backend.api.ApiService

class ApiHolder(api: ApiService) {
    private val api: ApiService = api

    fun getApi(): ApiService {
        return api
    }
}
