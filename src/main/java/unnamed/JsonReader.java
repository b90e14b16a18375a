/*
 * Walks a JSON text with one cursor, position, which only moves forward apart from single steps
 * back. readValue picks the kind of value from its first non-blank character. It reads strings and
 * bare words itself, and hands arrays to JsonArray with this same reader, so each call continues
 * where the last one stopped. Errors carry the cursor's index.
 */
package unnamed;

/**
 * Reads JSON values from a text, one character at a time, for JsonArray.
 */
public final class JsonReader {
    private String text;
    private int position = 0;

    public JsonReader(String text) {
        this.text = text;
    }

    /**
     * Moves past white space and returns the next character, 0 at the end of the text.
     */
    public final char nextNonBlank() {
        while (position < text.length()) {
            char c = text.charAt(position++);
            if (c > ' ') {
                return c;
            }
        }
        return 0;
    }

    /**
     * Steps back one character, so that it is read again.
     */
    public final void back() {
        if (position > 0) {
            position--;
        }
    }

    /**
     * Reads a string, number, true, false, null or array from here.
     */
    public final Object readValue() throws JsonException {
        char c = nextNonBlank();
        if (c == '"') {
            return readString();
        }
        if (c == '[') {
            // JsonArray's constructor reads the '[' itself.
            back();
            return new JsonArray(this);
        }
        StringBuffer buffer = new StringBuffer();
        // A bare word ends at a blank, ',', ';', ']' or the end of the text. At the very end
        // nothing is read, so the empty word reaches parseLong and becomes a "Bad value" error.
        while (c > ' ' && ",;]".indexOf(c) < 0) {
            buffer.append(c);
            c = position < text.length() ? text.charAt(position++) : 0;
        }
        // The delimiter is put back so the caller sees it. At the end of the text the cursor never
        // moved past anything, so stepping back would reread the word's last character.
        if (c != 0) {
            back();
        }
        String word = buffer.toString();
        if (word.equals("true")) {
            return Boolean.TRUE;
        }
        if (word.equals("false")) {
            return Boolean.FALSE;
        }
        if (word.equals("null")) {
            return null;
        }
        try {
            // "12" becomes Long 12 and "1.5e3" becomes a Double. A whole number beyond long's
            // range fails parseLong and is reported as a bad value.
            if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0) {
                return Double.valueOf(word);
            }
            return Long.valueOf(Long.parseLong(word));
        } catch (NumberFormatException e) {
            throw error("Bad value '" + word + "'");
        }
    }

    private String readString() throws JsonException {
        StringBuffer buffer = new StringBuffer();
        while (position < text.length()) {
            char c = text.charAt(position++);
            if (c == '"') {
                return buffer.toString();
            }
            // A backslash as the last character is kept as text, and the loop then ends in the
            // unterminated error.
            if (c == '\\' && position < text.length()) {
                c = text.charAt(position++);
                switch (c) {
                    case 'b':
                        c = '\b';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'u':
                        try {
                            // Too few characters left and non-hex digits both throw a
                            // RuntimeException, which is turned into a JsonException here.
                            c = (char) Integer.parseInt(text.substring(position, position + 4), 16);
                        } catch (RuntimeException e) {
                            throw error("Bad \\u escape");
                        }
                        position += 4;
                        break;
                    // Unknown escapes are kept as the bare character, so \q reads as q.
                    default:
                        // '"', '\\' and '/' stand for themselves.
                        break;
                }
            }
            buffer.append(c);
        }
        throw error("Unterminated string");
    }

    public final JsonException error(String message) {
        // position is the index of the next unread character, so it points just past what failed.
        return new JsonException(message + " at character " + position);
    }
}
