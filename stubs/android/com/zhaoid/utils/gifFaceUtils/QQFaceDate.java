// Stand-in for the QQ face data class of the zhaoid gif-face utilities: the face names the chat
// screen puts between brackets, one per face drawable f000..f111 in grid order. The names here
// are the drawable codes themselves ("f000", "f001", ...).
package com.zhaoid.utils.gifFaceUtils;

public class QQFaceDate {

    private static final int FACE_COUNT = 112;

    public static String[] getFaceNames() {
        String[] names = new String[FACE_COUNT];
        for (int i = 0; i < FACE_COUNT; i++) {
            names[i] = String.format("f%03d", i);
        }
        return names;
    }
}
