package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import moving.GameCanvas;
import moving.ImageScaler;

/**
 * The obstacle that crosses the board from right to left; touching it is the only way a game
 * ends.
 */
public final class GameObjectView {
    private GameCanvas game;
    private Image stoneImage;
    private Sprite stoneSprite;
    private int speed;
    private Random random = new Random();

    public GameObjectView(GameCanvas game) {
        this.game = game;
    }

    public final void loadImages() {
        try {
            // Scaled as the fruit are, so it is as large as they are.
            stoneImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/stone.png"),
                    (int) (game.minSide * 0.1375), (int) (game.maxSide * 0.078125));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void createSprites() {
        // One frame the size of the whole image, so loadImages must have run first.
        stoneSprite = new Sprite(stoneImage, stoneImage.getWidth(), stoneImage.getHeight());
    }

    /**
     * Called by resetGame: a new game starts with the obstacle at the right edge, moving a 60th
     * of the screen width a frame.
     */
    public final void updateSpeed() {
        // On 240 wide this is 4 pixels a frame; under 60 wide it is 0 and the stone stays put.
        speed = game.screenWidth / 60;
        returnToRightEdge();
    }

    /**
     * A random height between the two banners' tap zones.
     */
    private void returnToRightEdge() {
        // With topMargin 15 the top is 35, just below the top banner's zone.
        int top = 50 - GameCanvas.topMargin;
        // With a 25-high stone on 320 high, range is 225, so y runs 35 to 259 and the stone ends
        // above y 285.
        int range = game.screenHeight - 50 + GameCanvas.topMargin - stoneSprite.getHeight() - top;
        // The remainder lies between -(range - 1) and range - 1, so abs gives 0 to range - 1;
        // range must be positive.
        stoneSprite.setPosition(game.screenWidth, top + Math.abs(random.nextInt() % range));
    }

    public final void draw(Graphics g) {
        if (GameCanvas.moveEnabled) {
            stoneSprite.move(-speed, 0);
            // The stone is replaced only once wholly past the left edge.
            if (stoneSprite.getX() + stoneSprite.getWidth() < 0) {
                returnToRightEdge();
            }
        }
        stoneSprite.paint(g);
        // Tested every frame, even while paused, at pixel level through the images' alpha.
        if (game.snakeSprite.collidesWith(stoneSprite, true)) {
            GameCanvas.gameOver = true;
            GameCanvas.moveEnabled = false;
        }
    }
}
