package moving;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * STATE_PLAY, the play screen the corner button opens after a new game; it also loads the images
 * the other screens share.
 */
public final class GameAssets {
    private GameCanvas canvas;

    public GameAssets(GameCanvas canvas) {
        this.canvas = canvas;
        try {
            // A square of a fifth of the short side.
            int side = canvas.minSide / 5;
            // On 240 by 320 this is 48 by 48; onCornerButton reads its size, so it must load
            // before any tap.
            ImageScaler.cornerButtonImage = ImageScaler.scale(Image.createImage("/res/item/background/corner.png"), side, side);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // As wide as the screen and as high as a banner's tap zone.
            AdConfig.defaultAdImage = ImageScaler.scale(Image.createImage("/res/item/background/ad.png"), canvas.screenWidth, 50 - AdConfig.adOffset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(canvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("Play", canvas.screenWidth / 2, canvas.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("Best: " + (int) GameCanvas.highScore, canvas.screenWidth / 2, canvas.screenHeight / 2 + 30,
                Graphics.HCENTER | Graphics.BASELINE);
    }

    public final void handleKeyPressed(int keyCode) {
        // -7 is the right soft key: it leaves for the menu and ends the game, as the corner button
        // does.
        if (keyCode == -7) {
            canvas.midlet.StartMenuScreen();
        }
    }

    /**
     * Static, unlike the other handlers: it only sets the shared state and needs no canvas.
     */
    public static void handleKeyReleased(int keyCode) {
        if (keyCode == -5) {
            GameCanvas.currentState = GameCanvas.STATE_MENU;
        }
    }

    public final void handlePointerPressed(int x, int y) {
        if (onCornerButton(x, y)) {
            canvas.midlet.StartMenuScreen();
        }
    }

    /**
     * The release of the press that opened this screen lands on the corner button, so only a
     * release elsewhere plays.
     */
    public final void handlePointerReleased(int x, int y) {
        if (!onCornerButton(x, y)) {
            GameCanvas.currentState = GameCanvas.STATE_MENU;
        }
    }

    /**
     * The corner button sits bottom right on every screen.
     */
    static boolean onCornerButton(int x, int y) {
        // Strict and in the fixed 240 by 320, not the canvas size: with a 48 button, x 193 to 239
        // and y 273 to 319 count.
        return x > ScreenSize.WIDTH - ImageScaler.cornerButtonImage.getWidth()
                && y > ScreenSize.HEIGHT - ImageScaler.cornerButtonImage.getHeight();
    }
}
