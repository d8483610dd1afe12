package io.zaltalia.rdr2map.repository

import android.annotation.SuppressLint
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.backend.api.ApiService
import io.zaltalia.rdr2map.model.TagFilters
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class NazarRepository(val api: ApiService) {

    companion object {
        /**
         * Built once on companion load; every getInstance call shares it.
         */
        private val instance: NazarRepository =
            NazarRepository(
                ApiProvider.getApi()
            )

        /**
         * "d MMMM" gives, for example, "5 March", with the month name in the default locale and
         * the day in UTC.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat: SimpleDateFormat =
            SimpleDateFormat("d MMMM").apply { timeZone = TimeZone.getTimeZone("UTC") }

        fun getInstance(): NazarRepository = instance
    }

    /**
     * False until a getNazarCycles result reaches the R callback.
     */
    private var locationsValidForToday: Boolean = false

    fun areLocationsValidForToday(): Boolean = locationsValidForToday

    fun getCurrentNazarDate(): Date =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).time

    // Remembers whether the fetched cycle data is valid for the current day
    fun getNazarCycles(): Single<TagFilters> =
        api.getNazarCycles()
            .doOnSuccess {
                locationsValidForToday = it.validForToday
            }

    fun getFormattedNazarDate(): String =
        dateFormat.format(getCurrentNazarDate())
}
