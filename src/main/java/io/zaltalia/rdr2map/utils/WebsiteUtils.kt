package io.zaltalia.rdr2map.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.zaltalia.sonsoftheforestmap.R

object WebsiteUtils {
    // Opens the website, or a page of it, in a browser
    fun openWebsite(context: Context, path: String = "") {
        val uri = Uri.parse(context.getString(R.string.website_url) + path)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
