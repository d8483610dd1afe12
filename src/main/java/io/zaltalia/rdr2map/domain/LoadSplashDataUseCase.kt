/*
 * Fetches the game data and rejects it when it has no maps. It then brings the marker assets up to
 * date, loads tag filters and emits the game paired with them. On an emulator without a token, or
 * when the backend answers 428, the result fails with RecaptchaRequiredError; execute takes the
 * token on a later call.
 */
package io.zaltalia.rdr2map.domain

import io.reactivex.Single
import io.zaltalia.rdr2map.MapConfig
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.TagFilters
import io.zaltalia.rdr2map.repository.NazarRepository
import io.zaltalia.rdr2map.ui.NoMapsFoundException
import io.zaltalia.rdr2map.utils.MaybeKt
import io.zaltalia.rdr2map.utils.Outcome
import retrofit2.HttpException

/**
 * Loads what the splash screen needs: the game, its up-to-date marker assets and, in mode 1,
 * the Nazar cycles.
 */
object LoadSplashDataUseCase {
    // The backend answers this status when it wants a reCAPTCHA token
    const val HTTP_RECAPTCHA_REQUIRED = 428

    class RecaptchaRequiredError : Exception("reCAPTCHA required")

    fun execute(recaptchaToken: String?): Single<Pair<GameData, Outcome<TagFilters>>> {
        /**
         * Fails before any request is made.
         */
        if (recaptchaToken == null && EmulatorDetector().isEmulator()) {
            return Single.error(RecaptchaRequiredError())
        }
        val config = MapConfig.gameConfig
        /**
         * Only status 428 becomes RecaptchaRequiredError; other failures pass through unchanged.
         */
        return ApiProvider.getApi().getGameData(config.gameId, config.isMapbox, recaptchaToken)
            .onErrorResumeNext { e: Throwable ->
                Single.error(if (e is HttpException && e.code() == HTTP_RECAPTCHA_REQUIRED) RecaptchaRequiredError() else e)
            }
            .flatMap { data ->
                if (data.maps.isEmpty()) {
                    Single.error(NoMapsFoundException())
                } else {
                    // Tag filters load only once the asset step completes, and an asset failure
                    // fails the whole result.
                    LoadGameAssetsUseCase().ensureAssetsUpToDate(data)
                        .andThen(loadTagFilters())
                        .map { data to it }
                }
            }
    }

    private fun loadTagFilters(): Single<Outcome<TagFilters>> =
        if (MapConfig.gameConfig.mode == 1) {
            NazarRepository.getInstance().getNazarCycles()
                .map { MaybeKt.of(it) }
                .onErrorReturnItem(MaybeKt.of(null))
        } else {
            Single.just(MaybeKt.of(null))
        }
}
