/*
 * Runs on-device text recognition on a bitmap and gives the callback a flat list of recognized
 * word strings, or null. processImage checks Play services first, wraps the bitmap, then sends the
 * asynchronous task's success through processTextRecognitionResult and its failure to a null
 * result.
 */
package com.dorvarex.recognize_lib

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText

object TextRecognizer {

    /**
     * Built lazily on first use, so no recognizer is created until an image is processed with
     * services available.
     */
    private val mRecognizer by lazy {
        FirebaseVision.getInstance().onDeviceTextRecognizer
    }

    fun processImage(context: Context, bitmap: Bitmap, callback: (List<String>?) -> Unit) {
        // Without Play services the callback gets null synchronously and no recognition task
        // starts.
        if (!FirebaseAppInit.isGooglePlayServicesAvailable(context)) {
            callback(null)
            return
        }

        val image = FirebaseVisionImage.fromBitmap(bitmap)

        mRecognizer
            .processImage(image)
            .addOnSuccessListener(object : OnSuccessListener<FirebaseVisionText> {
                override fun onSuccess(firebaseVisionText: FirebaseVisionText) {
                    callback(processTextRecognitionResult(firebaseVisionText))
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    callback(null)
                }
            })
    }

    private fun processTextRecognitionResult(texts: FirebaseVisionText) : List<String>? {
        val  blocks = texts.textBlocks
        // No text blocks yields null rather than an empty list, the same value a failed task
        // produces.
        if (blocks.size == 0) {
            return null
        }
        val collectList = ArrayList<String>()
        for (i in blocks.indices) {
            // Element texts are added in block, line, element order; the per-line builder only
            // feeds the log.
            blocks[i].lines.forEach {
                val elements = it.elements
                val logsBuild = StringBuilder()
                elements.forEach { element ->
                    logsBuild.append(element.text).append("\n")
                    collectList.add(element.text)
                }
                Log.e("TextRecognizer", "text recognize result is -> $logsBuild")
            }
        }
        return collectList
    }

}
