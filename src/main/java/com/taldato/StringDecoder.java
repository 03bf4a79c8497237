package com.taldato;

/**
 * Stand-in that decodes nothing: the project keeps its strings hidden, so decode hands the hidden
 * text back as it is.
 */
class StringDecoder {
    static String fromCodes(int[] codes) {
        // Each int is one code point; an invalid one throws IllegalArgumentException.
        return new String(codes, 0, codes.length);
    }

    static String wrap(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // A null part appends as the text null.
            text.append(part);
        }
        return text.toString();
    }

    static String decode(int key, String text) {
        return text;
    }
}
