// Stand-in for the game's backend API (not available here): a small HTTP server on loopback that
// serves every ApiService endpoint and the asset files (icons.zip, markers.png, markers.json) from
// its own data file (stubs/server/backend.json). It does the real work: login checks the password,
// found ids, tracked categories and notes change in memory while it runs, search matches titles.
// Purchase verification always refuses (402: nothing is ever paid). reset() reloads the file.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

@Suppress("UNCHECKED_CAST")
class BackendServer(private val port: Int, private val dataFile: File = File("stubs/server/backend.json")) {
    private class Fail(val code: Int, msg: String) : Exception(msg)
    private class Reply(val code: Int, val bytes: ByteArray, val type: String = "application/json; charset=utf-8")

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private var server: HttpServer? = null
    private var data: MutableMap<String, Any?> = LinkedHashMap()

    /** http://127.0.0.1:<port> (the bound port once started, so port 0 works too). */
    val baseUrl: String get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    /** When true, game data asked for without an X-Recaptcha-Token header answers 428. */
    @Volatile var recaptchaRequired = false

    init {
        System.setProperty("java.awt.headless", "true")
        reset()
    }

    /** Reloads the data file (accounts, notes, found ids, the game), dropping every change. */
    @Synchronized fun reset() {
        data = norm(json.fromJson(dataFile.readText())) as MutableMap<String, Any?>
    }

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { respond(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    companion object {
        /** Parses the port from a URL like http://127.0.0.1:18080 and starts a server there. */
        fun startOn(baseUrl: String, dataFile: File = File("stubs/server/backend.json")) =
            BackendServer(URI(baseUrl).port.let { if (it < 0) 80 else it }, dataFile).start()

        private const val ICON = 24

        // Moshi reads every number as a Double: whole ones become Longs so ids print as 1, not 1.0.
        private fun norm(v: Any?): Any? = when (v) {
            is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to norm(it.value) }
            is List<*> -> v.mapTo(ArrayList()) { norm(it) }
            is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
            else -> v
        }

        private fun Any?.int() = (this as Number).toInt()

        private fun form(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
    }

    private fun respond(ex: HttpExchange) {
        val r = try {
            synchronized(this) { route(ex) }
        } catch (e: Exception) {
            ok(mapOf("message" to e.message), (e as? Fail)?.code ?: 500)
        }
        ex.responseHeaders.add("Content-Type", r.type)
        ex.sendResponseHeaders(r.code, if (r.bytes.isEmpty()) -1 else r.bytes.size.toLong())
        ex.responseBody.use { it.write(r.bytes) }
    }

    private fun ok(v: Any?, code: Int = 200) = Reply(code, json.toJson(v).toByteArray())
    private val game get() = data["game"] as MutableMap<String, Any?>
    private val accounts get() = data["accounts"] as MutableList<MutableMap<String, Any?>>
    private fun items(kind: String) = game[kind] as List<Map<String, Any?>>
    private fun find(kind: String, id: Int) = items(kind).firstOrNull { it["id"].int() == id } ?: throw Fail(404, "no $kind $id")
    private fun Map<String, String>.int(k: String) = get(k)?.trim()?.toIntOrNull() ?: throw Fail(422, "$k is required")
    private fun ids(s: String?) = s?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet()?.takeIf { it.isNotEmpty() }
    private fun user(a: Map<String, Any?>) = a.filterKeys { it != "password" && it != "username" }
    private fun MutableMap<String, Any?>.list(k: String) = get(k) as MutableList<Any?>

    private fun route(ex: HttpExchange): Reply {
        val m = ex.requestMethod
        val path = ex.requestURI.path
        val q = form(ex.requestURI.rawQuery)
        val f = form(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        if (m == "GET" && path.startsWith("/images/games/${game["slug"]}/")) return asset(path.substringAfterLast('/'))
        if (!path.startsWith("/api/v1/")) throw Fail(404, "not found: $path")
        val s = path.removePrefix("/api/v1/").trimEnd('/').split('/')
        val key = "$m ${s[0]}/${s.size}"
        when (key) {
            "POST login/1" -> {
                val a = accounts.firstOrNull { (it["email"] as String).equals(f["email"]?.trim(), true) }
                if (a == null || a["password"] != f["password"]) throw Fail(401, "wrong email or password")
                return ok(user(a))
            }
            "POST register/1" -> {
                val email = f["email"]?.trim().orEmpty()
                val pw = f["password"].orEmpty()
                if ('@' !in email || pw.isEmpty() || pw != f["password_confirmation"]) throw Fail(422, "invalid email or password")
                if (accounts.any { (it["email"] as String).equals(email, true) }) throw Fail(422, "email taken")
                val a = linkedMapOf<String, Any?>(
                    "id" to accounts.maxOf { it["id"].int() } + 1, "email" to email, "password" to pw, "username" to f["username"],
                    "api_token" to UUID.randomUUID().toString(), "is_pro" to false, "is_member" to false, "has_ign_plus" to false
                )
                listOf("locations", "tracked_category_ids", "presets", "notes").forEach { a[it] = ArrayList<Any?>() }
                accounts.add(a)
                return ok(user(a))
            }
            "GET games/3" -> {
                if (s[2] != "full" || s[1].toIntOrNull() != game["id"].int()) throw Fail(404, "no game ${s[1]}")
                if (recaptchaRequired && ex.requestHeaders.getFirst("X-Recaptcha-Token").isNullOrBlank()) throw Fail(428, "recaptcha required")
                return ok(gameData())
            }
            "GET search/1" -> {
                val map = q.int("map_id")
                val text = q["query"].orEmpty().trim()
                return ok(mapOf("ids" to items("locations").filter { it["map_id"].int() == map && (it["title"] as String).contains(text, true) }.map { it["id"] }))
            }
            "GET nazar-cycles/1" -> return ok(data["nazar"])
        }
        if (s[0] !in setOf("user", "account", "verify-purchase")) throw Fail(404, "not found: $path")
        val a = auth(ex)
        val found = a.list("locations")
        val tracked = a.list("tracked_category_ids")
        val notes = a.list("notes") as MutableList<MutableMap<String, Any?>>
        val id = s.getOrNull(2)
        val n = id?.toIntOrNull() ?: -1
        when ("$key ${s.getOrNull(1)} ${s.getOrNull(3).orEmpty()}".trim()) {
            "GET user/2 full" -> return ok(user(a))
            "POST user/2 categories" -> {
                val c = find("categories", f.int("category"))["id"].int()
                if (tracked.none { it.int() == c }) tracked.add(c.toLong())
            }
            "DELETE user/3 categories" -> find("categories", n).let { tracked.removeIf { it.int() == n } }
            "POST user/4 categories reset" -> find("categories", n).let {
                found.removeIf { fid -> items("locations").any { it["id"].int() == fid.int() && it["category_id"].int() == n } }
            }
            "PUT user/3 locations" -> if (find("locations", n).let { found.none { it.int() == n } }) found.add(n.toLong())
            "DELETE user/3 locations" -> find("locations", n).let { found.removeIf { it.int() == n } }
            "POST account/2 reset" -> {
                if (f.int("game_id") != game["id"].int()) throw Fail(404, "no game")
                val cats = ids(f["category_ids"])
                val tags = ids(f["tag_ids"])
                // Without lists every found id goes; with them, only those of matching locations.
                found.removeIf { fid ->
                    val l = items("locations").firstOrNull { it["id"].int() == fid.int() }
                    cats == null && tags == null || l != null && (cats == null || l["category_id"].int() in cats) &&
                        (tags == null || (l["tags"] as List<Any?>).any { it.int() in tags })
                }
            }
            "POST user/2 notes" -> return ok(note(f, UUID.randomUUID().toString()).also { notes.add(it) })
            "PUT user/3 notes" -> {
                val i = notes.indexOfFirst { it["id"] == id }
                if (i < 0) throw Fail(404, "no note $id")
                notes[i] = note(f, id!!)
                return ok(notes[i])
            }
            "DELETE user/3 notes" -> if (!notes.removeIf { it["id"] == id }) throw Fail(404, "no note $id")
            "POST verify-purchase/2 google-play" -> throw Fail(402, "purchase not verified: unpaid")
            else -> throw Fail(404, "not found: $m $path")
        }
        return Reply(204, ByteArray(0))
    }

    private fun auth(ex: HttpExchange): MutableMap<String, Any?> {
        val h = ex.requestHeaders.getFirst("Authorization").orEmpty()
        return accounts.firstOrNull { h.startsWith("Bearer ") && it["api_token"] == h.substring(7).trim() } ?: throw Fail(401, "unauthenticated")
    }

    private fun note(f: Map<String, String>, id: String): MutableMap<String, Any?> {
        val title = f["title"]?.trim().orEmpty()
        val lat = f["latitude"]?.toDoubleOrNull()
        val lng = f["longitude"]?.toDoubleOrNull()
        val map = f.int("map_id")
        if (title.isEmpty()) throw Fail(422, "title is required")
        if (lat == null || lng == null || items("maps").none { it["id"].int() == map }) throw Fail(422, "invalid position")
        return linkedMapOf(
            "id" to id, "title" to title, "description" to f["description"].orEmpty(),
            "color" to f["color"]?.trim()?.takeIf { it.isNotEmpty() }, "latitude" to lat, "longitude" to lng, "map_id" to map
        )
    }

    private fun gameData(): Map<String, Any?> {
        val b = baseUrl
        val g = LinkedHashMap(game)
        g["urls"] = mapOf("base_url" to b, "marker_sprite" to "/images/games/${g["slug"]}/markers.png?${data["asset_hash"]}")
        g["maps"] = items("maps").map { it + mapOf("url" to "$b/map/${it["key"]}", "image_url" to "$b/map/${it["key"]}/{z}/{x}/{y}.png") }
        return g
    }

    // Assets, drawn at serve time: a filled circle per category key (plus "other") in its colour.
    private fun asset(name: String): Reply {
        val keys = items("categories").map { it["key"] as String } + "other"
        return when (name) {
            "icons.zip" -> {
                val out = ByteArrayOutputStream()
                ZipOutputStream(out).use { z -> keys.forEach { z.putNextEntry(ZipEntry("$it.png")); z.write(png(listOf(it))) } }
                Reply(200, out.toByteArray(), "application/zip")
            }
            "markers.png" -> Reply(200, png(keys), "image/png")
            "markers.json" -> ok(keys.withIndex().associate { (i, k) -> k to mapOf("x" to i * ICON, "y" to 0, "width" to ICON, "height" to ICON) })
            else -> throw Fail(404, "no asset $name")
        }
    }

    // A row of icons, one per key, ICON pixels square each.
    private fun png(keys: List<String>): ByteArray {
        val img = BufferedImage(ICON * keys.size, ICON, BufferedImage.TYPE_INT_ARGB)
        val g = img.createGraphics()
        keys.forEachIndexed { i, k ->
            val hex = (data["colors"] as Map<String, Any?>)[k] as? String
            g.color = hex?.let { Color(it.removePrefix("#").toInt(16)) } ?: Color.getHSBColor((k.hashCode() and 255) / 255f, .7f, .8f)
            g.fillOval(i * ICON + 2, 2, ICON - 4, ICON - 4)
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
