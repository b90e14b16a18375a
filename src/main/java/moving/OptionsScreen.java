package moving;

import javax.microedition.lcdui.Graphics;

/**
 * STATE_OPTIONS: one line that turns the game's sound on and off.
 */
public final class OptionsScreen {
    private GameCanvas canvas;
    private Midlet midlet;

    public OptionsScreen(GameCanvas canvas, Midlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    public final void paint(Graphics g) {
        g.drawImage(canvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString(midlet.isSoundOn ? "Sound: On" : "Sound: Off", canvas.screenWidth / 2,
                canvas.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    public final void handleKeyPressed(int keyCode) {
        if (keyCode == -5) {
            toggleSound();
        } else if (keyCode == -7) {
            midlet.StartMenuScreen();
        }
    }

    public final void handlePointerPressed(int x, int y) {
        // The corner button is checked first, so a tap there only leaves.
        if (GameAssets.onCornerButton(x, y)) {
            midlet.StartMenuScreen();
        } else if (Math.abs(y - canvas.screenHeight / 2) < 20) {
            toggleSound();
        }
    }

    /**
     * The player exists whenever sound was on at start, so turning sound off must also silence it.
     */
    private void toggleSound() {
        midlet.isSoundOn = !midlet.isSoundOn;
        if (!midlet.isSoundOn) {
            // Turning sound on does not start the music here.
            canvas.musicPlayer.stopMusic();
        }
    }
}
