// Stand-in for Firebase ML Vision's entry point (com.google.firebase:firebase-ml-vision), which is not
// served here: it hands out a text recognizer that runs Debian's tesseract-ocr.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {

    private static final FirebaseVision INSTANCE = new FirebaseVision();

    /**
     * Needs no FirebaseApp, unlike Firebase's, which throws without one.
     */
    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
