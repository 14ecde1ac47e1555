// Stand-in for Firebase ML Vision's on-device text recognizer (firebase-ml-vision, not served here):
// it hands the image to Debian's tesseract-ocr and groups its words by block and line.
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionTextRecognizer {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, () -> recognize(image.getBitmap()));
    }

    /**
     * Runs "tesseract image stdout tsv"; each TSV row with text is a word, keyed by its block and
     * line numbers.
     */
    private static FirebaseVisionText recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            FirebaseVisionText result = new FirebaseVisionText();
            String lastBlock = null;
            String lastLine = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                reader.readLine();
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] cols = row.split("\t");
                    if (cols.length < 12 || cols[11].trim().isEmpty()) continue;
                    String block = cols[2];
                    String line = block + "/" + cols[3] + "/" + cols[4];
                    if (!block.equals(lastBlock)) {
                        result.getTextBlocks().add(new FirebaseVisionText.TextBlock());
                        lastBlock = block;
                        lastLine = null;
                    }
                    FirebaseVisionText.TextBlock current = result.getTextBlocks().get(result.getTextBlocks().size() - 1);
                    if (!line.equals(lastLine)) {
                        current.getLines().add(new FirebaseVisionText.Line());
                        lastLine = line;
                    }
                    current.getLines().get(current.getLines().size() - 1).getElements()
                            .add(new FirebaseVisionText.Element(cols[11].trim()));
                }
            }
            if (process.waitFor() != 0) throw new IOException("tesseract exited with " + process.exitValue());
            return result;
        } finally {
            png.delete();
        }
    }
}
