// Stand-in for the TextBlock of Google Play services Vision (play-services-vision): one paragraph
// recognised by the TextRecognizer stand-in, its lines joined by "\n" as Vision does.
package com.google.android.gms.vision.text;

public class TextBlock {
    String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
