package kr.co.branetor.kong.common

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES-128 (ECB, PKCS5 padding) for the auto-login string. The key is the first 16 bytes of the
 * key text (UTF-8); the result is Base64 without line breaks.
 */
class AesCipher {
    fun encrypt(plainText: String, key: String): String {
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
