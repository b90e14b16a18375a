/*
 * Drives the canvas by key codes and taps and checks the state each input leaves: the intro menu
 * with its kept mark, the options sound line, and the corner button on each screen.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreensTest {

    @Test
    public void menuKeysOpenOptionsAndTheBoard() throws Exception {
        GameCanvas canvas = Host.menu();
        // The menu keeps its mark; a tap on Play and back puts it there.
        Host.tap(120, 110);
        canvas.keyPressed(-7);
        // From Play the first up wraps to Exit, the second lands on Options.
        canvas.keyPressed(-1);
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals("up past the top to Exit, up to Options", GameCanvas.STATE_OPTIONS, GameCanvas.currentState);
        canvas.keyPressed(-7);
        assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);
        // The mark stayed on Options, so one up reaches Play.
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void menuTapsOpenOptionsAndTheCornerButtonGoesBack() throws Exception {
        Host.menu();
        Host.tap(120, 160);
        assertEquals(GameCanvas.STATE_OPTIONS, GameCanvas.currentState);
        Host.tap(235, 315);
        assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);
        Host.tap(120, 20);
        assertEquals("above the items", GameCanvas.STATE_INTRO, GameCanvas.currentState);
        Host.tap(120, 110);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void optionsFlipTheSoundByKeyAndByTap() throws Exception {
        GameCanvas canvas = Host.menu();
        GameCanvas.openOptions();
        // Select flips the sound off; taps count only on the sound line, at y 160.
        canvas.keyPressed(-5);
        assertFalse(Host.midlet.isSoundOn);
        Host.tap(120, 60);
        assertFalse("away from the line", Host.midlet.isSoundOn);
        Host.tap(120, 160);
        assertTrue(Host.midlet.isSoundOn);
    }

    @Test
    public void cornerButtonStartsANewGameOnThePlayScreen() throws Exception {
        GameCanvas canvas = Host.playing();
        GameCanvas.score = 9;
        // On the play screen the corner tap clears the score and waits for a start instead of
        // leaving.
        Host.tap(235, 315);
        assertEquals("the release on the button stays", GameCanvas.STATE_PLAY, GameCanvas.currentState);
        assertEquals(0, GameCanvas.score);
        assertTrue(GameCanvas.waitingStart);
        Host.tap(120, 160);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);

        // From STATE_MENU, select after the corner button leaves the state; the back key below
        // returns to the intro.
        Host.tap(235, 315);
        canvas.keyPressed(-5);
        canvas.keyReleased(-5);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);

        Host.tap(235, 315);
        canvas.keyPressed(-7);
        assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);

        // Tap Play, then two corner taps end on the intro.
        Host.tap(120, 110);
        Host.tap(235, 315);
        Host.tap(235, 315);
        assertEquals("the button again", GameCanvas.STATE_INTRO, GameCanvas.currentState);
    }
}
