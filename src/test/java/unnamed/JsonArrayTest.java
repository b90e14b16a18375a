package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    private static String roundTrip(String text) throws JsonException {
        return new JsonArray(new JsonReader(text)).toString();
    }

    @Test
    public void readsAndWritesAnArray() throws Exception {
        assertEquals("[1,\"a\\\"b\",[true,null],null,2.5]", roundTrip("[1, \"a\\\"b\", [true, null], ,2.5]"));
        assertEquals("[]", roundTrip(" [ ] "));
        assertEquals("[null,1]", roundTrip("[,1]"));
        assertEquals("[1]", roundTrip("[1,]"));
        assertEquals("[\"tab\\there\",-3,false]", roundTrip("[\"tab\\u0009here\";-3;false]"));
    }

    @Test
    public void badTextFails() {
        String[] bad = {"[1", "[1 2]", "[nope]", "[\"open]"};
        for (int i = 0; i < bad.length; i++) {
            try {
                roundTrip(bad[i]);
                fail(bad[i]);
            } catch (JsonException e) {
                if (i == 0) {
                    assertEquals("Expected a ',' or ']' at character 2", e.getMessage());
                }
            }
        }
    }
}
