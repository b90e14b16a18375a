/*
 * Checks that start-up puts the menu on a 240 by 320 canvas, and that the rate prompt returns to
 * the canvas after Later or Rate and stops appearing once the player has rated.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MidletTest {

    @Test
    public void startShowsTheMenuOnTheCanvas() throws Exception {
        GameCanvas canvas = Host.menu();
        assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
    }

    @Test
    public void ratePromptIsAskedUntilThePlayerRates() throws Exception {
        GameCanvas canvas = Host.menu();
        // Clears the recorded platform requests so the Later path can be checked for none.
        Host.requests.removeAllElements();

        Host.midlet.checkRateMe();
        Alert prompt = (Alert) Host.shown(Alert.class);
        Host.midlet.commandAction(Host.midlet.laterCommand, prompt);
        assertSame(canvas, Host.shown(GameCanvas.class));
        assertTrue(Host.requests.isEmpty());

        Host.midlet.checkRateMe();
        prompt = (Alert) Host.shown(Alert.class);
        Host.midlet.commandAction(Host.midlet.rateCommand, prompt);
        assertEquals("http://www.studio.example/", Host.lastRequest());
        assertSame(canvas, Host.shown(GameCanvas.class));

        Host.midlet.checkRateMe();
        // Waits so a prompt shown later would still be seen; after rating, the canvas stays
        // current.
        Thread.sleep(200);
        assertSame(canvas, Display.getDisplay(Host.midlet).getCurrent());
    }
}
