/*
 * Turns an hdid into AES-encrypted bytes and then into one Base64 line with no wrapping. The key
 * is derived from a digest of a constant.
 */
package com.dorvarex.flashdog.utils

import android.util.Base64
import tv.athena.util.hash.MD5Utils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the hdid for the task server: AES with the app's key, as Base64.
 */
object HdidEncryptor {

    private const val KEY = "YOUR_HDID_KEY"

    fun encrypt(hdid: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The first 16 characters of the constant's MD5 string are taken as the key's bytes, which
        // gives the 16 bytes AES-128 needs when they are ASCII.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(MD5Utils.getMD5String(KEY).substring(0, 16).toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(hdid.toByteArray()), Base64.NO_WRAP)
    }
}
