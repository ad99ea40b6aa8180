// Stand-in for the Supabase backend, which can't be had here. One small HTTP server on this
// machine serves, under one base URL and as supabase-kt calls them, the auth endpoints (a plain
// stand-in of the sign-in service: sign-up, password and refresh-token grants, logout, recover,
// user) and the data endpoints the repositories call (a small working replacement of PostgREST:
// users, user_profiles, consents, rpc/record_consent, user_devices). Rows are kept in memory per
// user and each request sees only its own user's rows, as row-level security does.
package com.eldaza.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object BackendStandIn {
    /** The port of the default build setting (`eldaza.supabaseUrl`). */
    const val Port = 54321
    private const val RunningServerKey = "eldaza.backendStandIn.server"

    private class AuthUser(val id: String, val email: String, val password: String, var confirmedAt: Instant?, val createdAt: Instant)
    private class Token(val authUserId: String, val expiresAtMillis: Long)

    private var server: HttpServer? = null
    private val authUsers = ConcurrentHashMap<String, AuthUser>() // by e-mail
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, String>() // refresh token -> auth user id
    private val usedRefreshTokens = ConcurrentHashMap.newKeySet<String>()
    private val tables = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val faults = ConcurrentHashMap<String, MutableList<IntArray>>() // path -> [status, times left] in turn

    /** When on, sign-up sends a confirmation e-mail instead of starting a session. */
    @Volatile var emailConfirmation = false

    /** Lifetime of issued access tokens. */
    @Volatile var accessTokenSeconds = 3600L

    /** Requests seen, as "METHOD path", for checking what the app sent. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    @Synchronized
    fun start(port: Int = Port) {
        if (server != null) return
        // Each Robolectric sandbox loads its own copy of this object: the server another sandbox
        // left running (kept in the JVM-wide properties) is stopped first to free the port.
        (System.getProperties()[RunningServerKey] as? HttpServer)?.stop(0)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        System.getProperties()[RunningServerKey] = server
    }

    /** Stops answering; requests then fail to connect, as when the backend can't be reached. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.getProperties().remove(RunningServerKey)
    }

    /** Forgets every user, token and row and switches the options back. */
    fun reset() {
        authUsers.clear(); accessTokens.clear(); refreshTokens.clear(); usedRefreshTokens.clear()
        tables.clear(); faults.clear(); requests.clear()
        emailConfirmation = false
        accessTokenSeconds = 3600L
    }

    /**
     * Makes the next [times] requests to [path] fail with [status], after any failures already
     * set for it. Status 0 drops the connection without an answer, as an unreachable backend does.
     */
    fun fail(path: String, status: Int, times: Int = Int.MAX_VALUE) {
        faults.getOrPut(path) { java.util.Collections.synchronizedList(mutableListOf()) } += intArrayOf(status, times)
    }

    /** Takes back the failures set for [path]. */
    fun heal(path: String) {
        faults.remove(path)
    }

    /** Confirms an address, as following the link in the confirmation e-mail does. */
    fun confirmEmail(email: String) {
        authUsers[email.lowercase()]?.confirmedAt = Instant.now()
    }

    /** The rows of [table] that belong to the user with [email]. */
    fun rowsOf(table: String, email: String): List<JsonObject> {
        val publicId = authUsers[email.lowercase()]?.let { publicUserId(it.id) } ?: return emptyList()
        return rows(table).filter { it.string("user_id") == publicId }
    }

    private fun rows(table: String) = tables.getOrPut(table) { java.util.Collections.synchronizedList(mutableListOf()) }

    private fun publicUserId(authUserId: String): String? =
        rows("users").firstOrNull { it.string("auth_user_id") == authUserId }?.string("id")

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val method = exchange.requestMethod
        requests += "$method $path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().decodeToString()
        faults[path]?.let { queue ->
            val fault = synchronized(queue) { queue.firstOrNull()?.also { if (--it[1] <= 0) queue.removeAt(0) } }
            if (fault != null) {
                val status = fault[0]
                if (status == 0) return exchange.close()
                return exchange.reply(status, if (path.startsWith("/rest/")) restError("XX000", "stand-in fault") else error("unexpected_failure", "stand-in fault", status))
            }
        }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        when {
            path == "/auth/v1/signup" && method == "POST" -> signUp(exchange, json(body))
            path == "/auth/v1/token" && method == "POST" -> token(exchange, query["grant_type"], json(body))
            path == "/auth/v1/logout" && method == "POST" -> {
                val token = bearer?.let { accessTokens[it] }
                if (token != null) {
                    // Logout here ends every session of the user whatever scope the query asks
                    // for; the Supabase auth service can also end only the current session or only
                    // the others.
                    accessTokens.entries.removeIf { it.value.authUserId == token.authUserId }
                    refreshTokens.entries.removeIf { it.value == token.authUserId }
                }
                exchange.reply(204, null)
            }
            path == "/auth/v1/recover" && method == "POST" -> exchange.reply(200, JsonObject(emptyMap()))
            path == "/auth/v1/user" && method == "GET" -> {
                val user = currentUser(bearer) ?: return exchange.reply(401, error("bad_jwt", "invalid JWT", 401))
                exchange.reply(200, userJson(user))
            }
            path.startsWith("/rest/v1/") -> rest(exchange, method, path.removePrefix("/rest/v1/"), query, body, bearer)
            else -> exchange.reply(404, error("not_found", "no such endpoint"))
        }
    }

    private fun signUp(exchange: HttpExchange, body: JsonObject) {
        val email = body.string("email")?.trim()?.lowercase().orEmpty()
        val password = body.string("password").orEmpty()
        // Only an address without an @ is refused here; the Supabase auth service checks addresses
        // more strictly.
        if (!email.contains('@')) return exchange.reply(400, error("validation_failed", "Unable to validate email address"))
        if (password.length < 6) {
            return exchange.reply(422, buildJsonObject {
                put("code", 422); put("error_code", "weak_password"); put("msg", "Password should be at least 6 characters.")
                put("weak_password", buildJsonObject { put("reasons", buildJsonArray { add(JsonPrimitive("length")) }) })
            })
        }
        if (authUsers.containsKey(email)) return exchange.reply(422, error("user_already_exists", "User already registered", 422))
        val now = Instant.now()
        val user = AuthUser(UUID.randomUUID().toString(), email, password, if (emailConfirmation) null else now, now)
        authUsers[email] = user
        // The backend's sign-up trigger: the domain user row and its empty profile.
        val publicId = UUID.randomUUID().toString()
        rows("users") += buildJsonObject { put("id", publicId); put("auth_user_id", user.id) }
        rows("user_profiles") += buildJsonObject { put("user_id", publicId); put("display_name", JsonNull); put("locale", "es") }
        if (emailConfirmation) {
            exchange.reply(200, JsonObject(userJson(user) + ("confirmation_sent_at" to JsonPrimitive(now.toString()))))
        } else {
            exchange.reply(200, session(user))
        }
    }

    private fun token(exchange: HttpExchange, grantType: String?, body: JsonObject) {
        when (grantType) {
            "password" -> {
                val user = authUsers[body.string("email")?.trim()?.lowercase()]
                if (user == null || user.password != body.string("password")) {
                    return exchange.reply(400, error("invalid_credentials", "Invalid login credentials"))
                }
                if (user.confirmedAt == null) return exchange.reply(400, error("email_not_confirmed", "Email not confirmed"))
                exchange.reply(200, session(user))
            }
            "refresh_token" -> {
                val refresh = body.string("refresh_token").orEmpty()
                // Any second use of a refresh token is refused here, while the Supabase auth
                // service still accepts a reused token within a short reuse interval.
                val userId = refreshTokens.remove(refresh)
                    ?: return exchange.reply(
                        400,
                        if (refresh in usedRefreshTokens) error("refresh_token_already_used", "Invalid Refresh Token: Already Used")
                        else error("refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found"),
                    )
                usedRefreshTokens += refresh
                val user = authUsers.values.first { it.id == userId }
                exchange.reply(200, session(user))
            }
            else -> exchange.reply(400, error("unsupported_grant_type", "unsupported grant type"))
        }
    }

    private fun session(user: AuthUser): JsonObject {
        // Access tokens are random strings here, where Supabase issues signed JWTs, so no claims
        // can be read from them.
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = Token(user.id, System.currentTimeMillis() + accessTokenSeconds * 1000)
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", accessTokenSeconds)
            put("refresh_token", refresh)
            put("user", userJson(user))
        }
    }

    private fun userJson(user: AuthUser) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email)
        put("created_at", user.createdAt.toString())
        user.confirmedAt?.let { put("email_confirmed_at", it.toString()); put("confirmed_at", it.toString()) }
        put("app_metadata", buildJsonObject { put("provider", "email") })
        put("user_metadata", JsonObject(emptyMap()))
    }

    /** The signed-in user of a live access token; null for the anon key or an unknown token. */
    private fun currentUser(bearer: String?): AuthUser? {
        val token = bearer?.let { accessTokens[it] } ?: return null
        if (token.expiresAtMillis <= System.currentTimeMillis()) return null
        return authUsers.values.firstOrNull { it.id == token.authUserId }
    }

    private fun rest(exchange: HttpExchange, method: String, resource: String, query: Map<String, String>, body: String, bearer: String?) {
        val user = currentUser(bearer)
        if (user == null && bearer != null && accessTokens.containsKey(bearer)) {
            return exchange.reply(401, buildJsonObject { put("code", "PGRST301"); put("message", "JWT expired") })
        }
        val publicId = user?.let { publicUserId(it.id) }
        val ownerColumn = if (resource == "users") "id" else "user_id"
        val visible = { row: JsonObject -> publicId != null && row.string(ownerColumn) == publicId }
        // Only the eq. operator is understood: a filter such as is.null or gt.5 is compared as
        // literal text, and order and limit are dropped rather than applied as PostgREST does.
        val filters = query.filterKeys { it !in setOf("select", "columns", "on_conflict", "order", "limit") }
            .mapValues { it.value.removePrefix("eq.") }
        val matches = { row: JsonObject -> filters.all { (k, v) -> row.string(k) == v } }
        val wantsRows = exchange.requestHeaders["Prefer"].orEmpty().any { "return=representation" in it }
        // select keeps plain column names only; embedded resources and renamed columns that
        // PostgREST resolves are simply absent from the result.
        val columns = query["select"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() && it != "*" }
        val project = { row: JsonObject -> if (columns == null) row else JsonObject(row.filterKeys { it in columns }) }
        when {
            resource == "rpc/record_consent" && method == "POST" -> {
                publicId ?: return exchange.reply(401, restError("42501", "permission denied"))
                val p = json(body)
                val requestId = p.string("p_request_id")
                val consents = rows("consents")
                if (consents.none { it.string("user_id") == publicId && it.string("request_id") == requestId }) {
                    consents += buildJsonObject {
                        put("user_id", publicId)
                        put("consent_type", p.string("p_consent_type"))
                        put("policy_version", p.string("p_policy_version"))
                        put("granted", p["p_granted"]?.jsonPrimitive?.booleanOrNull ?: false)
                        put("source", p.string("p_source"))
                        put("request_id", requestId)
                    }
                }
                exchange.reply(204, null)
            }
            method == "GET" -> {
                // A table never written yields an empty array here, where PostgREST answers an
                // unknown table with an error, and an Accept header asking for a single object is
                // ignored, so a list always comes back.
                exchange.reply(200, JsonArray(synchronized(rows(resource)) { rows(resource).filter { visible(it) && matches(it) } }.map(project)))
            }
            method == "PATCH" -> {
                publicId ?: return exchange.reply(401, restError("42501", "permission denied"))
                val changes = json(body)
                val table = rows(resource)
                val updated = synchronized(table) {
                    table.indices.filter { visible(table[it]) && matches(table[it]) }.map { i ->
                        JsonObject(table[i] + changes).also { table[i] = it }
                    }
                }
                if (wantsRows) exchange.reply(200, JsonArray(updated.map(project))) else exchange.reply(204, null)
            }
            method == "POST" && resource == "user_devices" -> {
                publicId ?: return exchange.reply(401, restError("42501", "permission denied"))
                val incoming = when (val element = Json.parseToJsonElement(body)) {
                    is JsonArray -> element.map { it.jsonObject }
                    else -> listOf(element.jsonObject)
                }
                if (incoming.any { it.string("user_id") != publicId }) {
                    return exchange.reply(403, restError("42501", "new row violates row-level security policy"))
                }
                val keys = query["on_conflict"]?.split(',').orEmpty()
                val table = rows(resource)
                val written = synchronized(table) {
                    incoming.map { row ->
                        val at = table.indexOfFirst { old -> keys.isNotEmpty() && keys.all { old.string(it) == row.string(it) } }
                        if (at >= 0) JsonObject(table[at] + row).also { table[at] = it } else row.also { table += it }
                    }
                }
                if (wantsRows) exchange.reply(201, JsonArray(written.map(project))) else exchange.reply(201, null)
            }
            else -> exchange.reply(405, restError("PGRST105", "not supported by the stand-in"))
        }
    }

    /** An auth error as the sign-in service sends it. */
    private fun error(code: String, message: String, status: Int = 400) = buildJsonObject {
        put("code", status); put("error_code", code); put("msg", message)
    }

    /** A data API error as PostgREST sends it. */
    private fun restError(code: String, message: String) = buildJsonObject {
        put("code", code); put("message", message); put("details", JsonNull); put("hint", JsonNull)
    }

    private fun json(body: String): JsonObject =
        if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }

    private fun HttpExchange.reply(status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.encodeToByteArray()
        if (bytes != null) responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, if (bytes == null || status == 204) -1 else bytes.size.toLong())
        if (bytes != null && status != 204) responseBody.use { it.write(bytes) }
    }
}
