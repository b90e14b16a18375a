package unnamed;

/**
 * Writes one value as JSON text, for JsonArray.
 */
public final class JsonEncoder {

    public static String encode(Object value) throws JsonException {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return quote((String) value);
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JsonArray) {
            return value.toString();
        }
        throw new JsonException("Not a JSON value: " + value);
    }

    private static String quote(String text) {
        StringBuffer buffer = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    buffer.append('\\').append(c);
                    break;
                case '\n':
                    buffer.append("\\n");
                    break;
                case '\r':
                    buffer.append("\\r");
                    break;
                case '\t':
                    buffer.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        String hex = Integer.toHexString(c);
                        buffer.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                    } else {
                        buffer.append(c);
                    }
            }
        }
        return buffer.append('"').toString();
    }
}
