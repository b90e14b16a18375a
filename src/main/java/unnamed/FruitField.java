package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import moving.GameCanvas;
import moving.ImageScaler;
import moving.ScreenSize;

public final class FruitField {
    private GameCanvas game;
    private Image ballImage;
    private Image appImage;
    private Image orangeImage;
    private Image grapeImage;

    private int screenWidth = ScreenSize.WIDTH; 
    private int screenHeight= ScreenSize.HEIGHT;

    private int[] xPositions;
    private int[] yPositions;

     private Sprite appSprite;
    private Sprite ballSprite;
    private Sprite grapeSprite;
    private Sprite orangeSprite;

    /**
     * Arrays are sized slotCount, and indices 1 to 4 hold the four fruits' positions.
     */
    private int slotCount = 5; // fruit slots (0-4), slot 0 unused
    private int collectedCount = 0;

    public boolean collided = false;

    // One generator for all calls: a new one each call takes the same time seed within a
    // millisecond, and the fruits of one set would then share their numbers.
    private static final Random random = new Random();

    public FruitField(GameCanvas game) {
        this.game = game;
        xPositions = new int[slotCount];
        yPositions = new int[slotCount];
        reset();
    }

    /**
     * Generate random positions for fruits.
     */
    public final void reset() {
        xPositions = new int[slotCount];
        yPositions = new int[slotCount];

        // Each slot's box shrinks as the slot grows. Slot 1 spans x 20 to width-50. Slot 4 spans x
        // 80 to width-110 and y 130 to height-170. Each end must stay above its start, or
        // randomBetween gets a zero or negative range.
        for (int slot = 1; slot < slotCount; slot++) {
            // Each slot gets its own range
            int boxStartX = slot * 20;
            int boxStartY = 50 + slot * 20;
            int boxEndX = screenWidth - 30 - slot * 20;
            int boxEndY = screenHeight - 50 - slot * 30;

            xPositions[slot] = randomBetween(boxStartX, boxEndX);
            yPositions[slot] = randomBetween(boxStartY, boxEndY);
        }

        collectedCount = 4;
        collided = false;
    }

    /**
     * Load scaled images.
     */
  public final void loadImages() {
    try {
        // Every fruit is scaled to 13.75% of the shorter side by 7.8125% of the longer side. On a
        // 240x320 screen that is 33x25.
        ballImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/ball.png"),
                        (int)(game.minSide * 0.1375), (int)(game.maxSide * 0.078125));

        appImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/app.png"),
                        (int)(game.minSide * 0.1375), (int)(game.maxSide * 0.078125));

        orangeImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/orenge.png"),
                        (int)(game.minSide * 0.1375), (int)(game.maxSide * 0.078125));

        grapeImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/graps.png"),
                        (int)(game.minSide * 0.1375), (int)(game.maxSide * 0.078125));

    } catch (IOException e) {
        // A failed load leaves that image null. createSprites needs all four images loaded.
        e.printStackTrace();
    }
}

    /**
     * Initialize sprites.
     */
    public final void createSprites() {
        // Each sprite has a single frame the size of its whole image.
        appSprite = new Sprite(appImage, appImage.getWidth(), appImage.getHeight());
        ballSprite = new Sprite(ballImage, ballImage.getWidth(), ballImage.getHeight());
        grapeSprite = new Sprite(grapeImage, grapeImage.getWidth(), grapeImage.getHeight());
        orangeSprite = new Sprite(orangeImage, orangeImage.getWidth(), orangeImage.getHeight());
    }

    /**
     * Paint fruits and handle collection.
     */
    public final void paint(Graphics graphics) {
        // Draw fruits
        appSprite.setFrame(0);
        appSprite.setPosition(xPositions[4], yPositions[4]);
        appSprite.paint(graphics);

        ballSprite.setFrame(0);
        ballSprite.setPosition(xPositions[1], yPositions[1]);
        ballSprite.paint(graphics);

        grapeSprite.setFrame(0);
        grapeSprite.setPosition(xPositions[2], yPositions[2]);
        grapeSprite.paint(graphics);

        orangeSprite.setFrame(0);
        orangeSprite.setPosition(xPositions[3], yPositions[3]);
        orangeSprite.paint(graphics);

        // Collision detection
        if (game.snakeSprite.collidesWith(appSprite, true)) {
            appSprite.setVisible(false);
            collectedCount++;
            GameCanvas.score += 3;
            collided = true;
        }

        if (game.snakeSprite.collidesWith(ballSprite, true)) {
            ballSprite.setVisible(false);
            GameCanvas.score += 4;
            collided = true;
            collectedCount++;
        }

        if (game.snakeSprite.collidesWith(grapeSprite, true)) {
            grapeSprite.setVisible(false);
            collided = true;
            collectedCount++;
            GameCanvas.score += 5;
        }

        if (game.snakeSprite.collidesWith(orangeSprite, true)) {
            orangeSprite.setVisible(false);
            collectedCount++;
            collided = true;
            GameCanvas.score += 2;
        }

        // Reset when all are collected
        if (collectedCount == 4) {
            reset();
            appSprite.setVisible(true);
            ballSprite.setVisible(true);
            grapeSprite.setVisible(true);
            orangeSprite.setVisible(true);
            collectedCount = 0;
        }
    }

    /**
     * Random value from minValue (inclusive) to maxValue (exclusive).
     */
    private static int randomBetween(int minValue, int maxValue) {
        // The result is at least minValue and below maxValue when maxValue > minValue. Equal
        // bounds divide by zero.
        return minValue + (Math.abs(random.nextInt()) % (maxValue - minValue));
    }
}
