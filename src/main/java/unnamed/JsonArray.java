/*
 * Parses a JSON array from a JsonReader into a Vector of values and writes it back as text. The
 * constructor reads one value per loop, peeking with nextNonBlank and stepping back with back
 * before readValue takes over. toString joins each element's JsonEncoder output with commas inside
 * brackets.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array.
 */
public final class JsonArray {
    private Vector elements;
    public JsonArray() {
        elements = new Vector();
    }

    public JsonArray(JsonReader reader) throws JsonException {
        this();
        reader.nextNonBlank();
        if (reader.nextNonBlank() == ']') {
            return;
        }

        reader.back();

        while (true) {
            // A comma where a value should be stores null, so "[,1]" yields null then 1.
            if (reader.nextNonBlank() == ',') {
                reader.back();
                this.elements.addElement(null);
            } else {
                reader.back();
                this.elements.addElement(reader.readValue());
            }

            switch (reader.nextNonBlank()) {
                case ',':
                case ';':
                    // A separator followed by ']' ends the array, so a trailing comma as in "[1,]"
                    // is accepted.
                    if (reader.nextNonBlank() == ']') {
                        return;
                    }

                    reader.back();
                    continue;
                case ']':
                    return;
                default:
                    throw reader.error("Expected a ',' or ']'");
            }
        }
    }

    private String join(String separator) throws JsonException {
        int size = elements.size();
        StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < size; ++index) {
            if (index > 0) {
                buffer.append(separator);
            }

            buffer.append(JsonEncoder.encode(elements.elementAt(index)));
        }

        return buffer.toString();
    }

    public final String toString() {
        try {
            return "[" + join(",") + "]";
        } catch (Exception e) {
            return null;
        }
    }
}
