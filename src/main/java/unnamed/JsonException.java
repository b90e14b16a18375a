package unnamed;

/**
 * A JSON text that cannot be read or a value that cannot be written.
 */
public final class JsonException extends Exception {
    /**
     * JsonReader.error adds the character position to the message.
     */
    public JsonException(String message) {
        super(message);
    }
}
