/*
 * Drives the board of the real running MIDlet through Host with taps, key presses and direct edits
 * of sprites and private fields. Each test then waits for the canvas's 50 ms timer to act before
 * checking static GameCanvas state, sprites, storage or a painted pixel. Waits are sleeps or
 * bounded polls sized against that tick. Every test starts from Host.menu or Host.playing, because
 * the state is static and shared.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.FruitField;

public class BoardTest {

    /**
     * Paints a whole 240 x 320 frame off screen and returns one pixel's RGB with the alpha masked
     * off.
     */
    private static int pixel(GameCanvas canvas, int x, int y) {
        Image frame = Image.createImage(240, 320);
        canvas.paint(frame.getGraphics());
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void tapShowsReadyThenAHeldKeyMovesTheHead() throws Exception {
        GameCanvas canvas = Host.menu();
        Host.tap(120, 120);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
        Host.tap(120, 150);
        assertTrue(GameCanvas.showReady);
        assertFalse(GameCanvas.moveEnabled);
        // Ready ends after 20 ticks of 50 ms, about 1000 ms, so it is still up at 400 ms and gone
        // by 1600 ms.
        Thread.sleep(400);
        assertTrue("Ready lasts about a second", GameCanvas.showReady);
        Thread.sleep(1200);
        assertFalse(GameCanvas.showReady);
        assertTrue(GameCanvas.moveEnabled);

        int x = canvas.snakeSprite.getX();
        canvas.keyPressed(Canvas.KEY_NUM6);
        Thread.sleep(300);
        canvas.keyReleased(Canvas.KEY_NUM6);
        // The pause lets a tick already under way finish before x is read.
        Thread.sleep(100);
        x = canvas.snakeSprite.getX();
        assertTrue(x > 0);
        Thread.sleep(200);
        assertEquals("released, the snake stays", x, canvas.snakeSprite.getX());
        int y = canvas.snakeSprite.getY();
        canvas.keyPressed(Canvas.KEY_NUM8);
        Thread.sleep(300);
        canvas.keyReleased(Canvas.KEY_NUM8);
        Thread.sleep(100);
        assertTrue(canvas.snakeSprite.getY() > y);
    }

    @Test
    public void selectTwiceShowsReady() throws Exception {
        GameCanvas canvas = Host.menu();
        Host.tap(120, 120);
        canvas.keyPressed(-5);
        assertFalse(GameCanvas.showReady);
        canvas.keyPressed(-5);
        assertTrue(GameCanvas.showReady);
    }

    @Test
    public void headOnAFruitScoresItAndAllFourLayOutANewSet() throws Exception {
        GameCanvas canvas = Host.playing();
        // The snake is paused so it stays put while fruit are moved onto its head; the test
        // expects scoring to go on regardless.
        GameCanvas.moveEnabled = false;
        Object fruit = canvas.fruitField;
        int[] xs = (int[]) Host.field(fruit, "xPositions");
        int[] ys = (int[]) Host.field(fruit, "yPositions");
        // Slot 4 is the apple, worth 3.
        xs[4] = canvas.snakeSprite.getX();
        ys[4] = canvas.snakeSprite.getY();
        // Polls for up to 40 x 25 ms = 1 s until a tick scores.
        for (int i = 0; i < 40 && GameCanvas.score == 0; i++) {
            Thread.sleep(25);
        }
        assertEquals(3, GameCanvas.score);
        // Slots 1 to 3 are expected to be worth 4, 5 and 2, so the total reaches 14.
        for (int slot = 1; slot < 4; slot++) {
            xs[slot] = canvas.snakeSprite.getX();
            ys[slot] = canvas.snakeSprite.getY();
        }
        for (int i = 0; i < 40 && GameCanvas.score < 14; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        assertEquals(3 + 4 + 5 + 2, GameCanvas.score);
        assertTrue("a new set", ((Sprite) Host.field(fruit, "appSprite")).isVisible());
    }

    @Test
    public void everyNewSetOfFruitLiesWhollyOnTheBoard() throws Exception {
        FruitField fruit = Host.menu().fruitField;
        int width = ((Sprite) Host.field(fruit, "appSprite")).getWidth();
        for (int i = 0; i < 50; i++) {
            // Every slot is checked with appSprite's width, so all fruit are taken to be that
            // wide.
            fruit.reset();
            int[] xs = (int[]) Host.field(fruit, "xPositions");
            for (int slot = 1; slot < 5; slot++) {
                assertTrue("slot " + slot + " at x " + xs[slot],
                        xs[slot] >= 0 && xs[slot] + width <= 240);
            }
        }
    }

    @Test
    public void obstacleOnTheHeadEndsTheGame() throws Exception {
        Sprite stone = (Sprite) Host.field(Host.menu().obstacle, "stoneSprite");
        // updateSpeed puts x at the screen width, 240.
        assertEquals("a new game starts it at the right edge", 240, stone.getX());
        GameCanvas canvas = Host.playing();
        // A press and release of 4 turns the head left, which frame 11 later shows.
        canvas.keyPressed(Canvas.KEY_NUM4);
        canvas.keyReleased(Canvas.KEY_NUM4);
        stone.setPosition(canvas.snakeSprite.getX(), canvas.snakeSprite.getY());
        for (int i = 0; i < 40 && !GameCanvas.gameOver; i++) {
            Thread.sleep(25);
        }
        assertTrue(GameCanvas.gameOver);
        assertFalse(GameCanvas.moveEnabled);
        Thread.sleep(100);
        assertEquals("dead, facing left", 11, canvas.snakeSprite.getFrame());
        assertEquals("the Game Over overlay", 0x960000, pixel(canvas, 120, 170));
    }

    @Test
    public void obstacleCrossesTheBoardWhileMoving() throws Exception {
        GameCanvas canvas = Host.playing();
        Sprite stone = (Sprite) Host.field(canvas.obstacle, "stoneSprite");
        // At 240 / 60 = 4 px a frame, the loop stops within 8 px of the left edge, before draw
        // sends the stone back once x + width < 0.
        for (int i = 0; i < 80 && stone.getX() > -stone.getWidth() + 8; i++) {
            Thread.sleep(50);
        }
        GameCanvas.moveEnabled = false;
        // The stone must have moved more than 100 px from 240.
        assertTrue(stone.getX() < 240 - 100);
        int x = stone.getX();
        Thread.sleep(200);
        assertEquals("paused, it stays", x, stone.getX());
    }

    @Test
    public void bestScoreIsStoredAndShownOnThePlayScreen() throws Exception {
        GameCanvas canvas = Host.playing();
        GameCanvas.moveEnabled = false;
        GameCanvas.score = 400;
        Thread.sleep(100);
        // The best is stored as a double's text, hence "400.0"; the 100 ms wait lets a tick store
        // it.
        assertEquals("400.0", Storage.load("HighScore"));
        // (239, 319) is on the corner button: with a side of 240 / 5 = 48, x must exceed 192 and y
        // must exceed 272.
        Host.tap(239, 319);
        // Zeroed so that only a reload from storage through Host.menu can make the next check
        // pass.
        GameCanvas.highScore = 0;
        Host.menu();
        assertEquals(400, (int) GameCanvas.highScore);
        assertEquals(0, GameCanvas.score);
    }

    @Test
    public void hiddenCanvasPausesAndATapResumes() throws Exception {
        GameCanvas canvas = Host.playing();
        canvas.hideNotify();
        assertFalse(GameCanvas.moveEnabled);
        assertEquals("the pause overlay", 0x787878, pixel(canvas, 120, 160));
        Host.tap(120, 150);
        assertTrue(GameCanvas.moveEnabled);
    }

    @Test
    public void soundButtonAndKeyFlipTheGameSound() throws Exception {
        GameCanvas canvas = Host.playing();
        assertEquals("the button, bottom left", 0xF0F0F0, pixel(canvas, 5, 315));
        Host.tap(10, 310);
        assertEquals(0, canvas.soundEnabled);
        Host.tap(10, 310);
        assertEquals(1, canvas.soundEnabled);
        // Key -6 flips the sound on release, not on press.
        canvas.keyReleased(-6);
        assertEquals(0, canvas.soundEnabled);
    }

    @Test
    public void rightSoftKeyLeavesForTheMenu() throws Exception {
        GameCanvas canvas = Host.playing();
        canvas.keyPressed(-7);
        assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);
        assertTrue(GameCanvas.waitingStart);
        assertFalse(GameCanvas.moveEnabled);
    }

    @Test
    public void anotherScreenSizeShowsTheNoticeAndIgnoresInput() throws Exception {
        GameCanvas canvas = Host.menu();
        // Any size other than 240 x 320 marks the board unusable.
        canvas.sizeChanged(320, 240);
        try {
            canvas.keyPressed(-5);
            Host.tap(120, 120);
            assertEquals(GameCanvas.STATE_INTRO, GameCanvas.currentState);
            assertEquals("the notice's dark ground", 0x191919, pixel(canvas, 5, 5));
        } finally {
            // Restored because every later test shares this canvas.
            canvas.sizeChanged(240, 320);
        }
    }
}
