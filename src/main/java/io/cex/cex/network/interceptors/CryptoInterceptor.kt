/*
 * Swaps the JSON body of requests to a fixed list of API endpoints for an encrypted envelope and
 * sends every other request unchanged. For a matching path, a random filler number and the
 * endpoint name are added to the body, five random digits are put in front of it, and it is
 * encrypted with a new IV under a key hashed from the current profile's secret. The result goes
 * out as Base64 inside a CryptoRequest that Gson serializes.
 */
package io.cex.cex.network.interceptors

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mcxiaoke.koi.HASH
import io.cex.cex.app.utils.Encryptor
import io.cex.cex.logs.Logr
import io.cex.cex.network.requests.CryptoRequest
import io.cex.cex.ui.profile.CredentialStorage
import java.security.SecureRandom
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class CryptoInterceptor @Inject constructor() : Interceptor {
	private val parser: JsonParser by lazy { JsonParser() }
	@Inject lateinit var encryptor: Encryptor
	@Inject lateinit var gson: Gson
	@Inject lateinit var generator: SecureRandom
	@Inject lateinit var credentialStorage: CredentialStorage

	private val encryptedEndpoints: List<String> = listOf(
			"save_card_dossier",
			"update_extended_parameters",
			"submit_card_dossier",
			"deposit")

	override fun intercept(chain: Interceptor.Chain): Response {

		val request = chain.request()
		val requestBody = request.body

		// For example, /api/deposit becomes deposit, which is in the list, while a path without
		// the /api/ prefix stays whole and never matches.
		val path = request.url.encodedPath.removePrefix("/api/")

		if (path in encryptedEndpoints) {
			// A matching request must have a body, and that body must parse as a JSON object, or
			// this step throws.
			val requestString = bodyToString(requestBody!!)
			val jsonBody = parser.parse(requestString).asJsonObject

			jsonBody.addProperty("randomFillerPart", generateRandomID())
			jsonBody.addProperty("e", path)

			val bytesBody = jsonBody.toString().toByteArray()
			// Five random digit bytes are prepended before encryption
			val bytesBodyFilled = byteGenerator(5) + bytesBody

			Logr.d("CryptoInterceptor, bytes+5 ${bytesBodyFilled.size} bytes")

			// The IV comes from the same digit helper, so all 16 of its bytes are ASCII digits,
			// which is why the log line can print it as a String.
			val iv = byteGenerator(16)
			val encryptedBytes = encrypt(bytesBodyFilled, iv)

			Logr.d("CryptoInterceptor, vector ${String(iv)}")

			val encodedBody = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
			val base64EncodedIV = Base64.encodeToString(iv, Base64.NO_WRAP)

			// cid is read after the filler and path fields are added, and it stays null when the
			// body has no cid.
			val id = jsonBody.get("cid")?.asString

			val data = CryptoRequest(encodedBody, base64EncodedIV, id)

			return chain.proceed(request.newBuilder()
				.method(request.method, gson.toJson(data).toRequestBody(requestBody.contentType()))
				.build())

		} else {
			return chain.proceed(request)
		}

	}

	private fun encrypt(txt: ByteArray, vector: ByteArray): ByteArray {
		val secret = credentialStorage.currentProfile.secret.toByteArray()
		// The SHA-256 digest of the secret is always 32 bytes, whatever the length of the secret.
		return encryptor.encrypt(txt, HASH.sha256Bytes(secret), vector)
	}

	private fun generateRandomID(): Int = generator.nextInt(Int.MAX_VALUE)

	// Builds a string of random digits (0-8) of the given length and returns its bytes
	private fun byteGenerator(length: Int): ByteArray {
		// For example, a length of 5 gives a string such as 30718, returned as five ASCII bytes; a
		// length of 0 would make reduce throw on the empty list.
		return (0 until length).map { generator.nextInt(9).toString() }
			.reduce { acc, next -> acc + next }.toByteArray()
	}

	private fun bodyToString(request: RequestBody): String {
		val buffer = Buffer()
		request.writeTo(buffer)
		return buffer.readUtf8()
	}
}
