/*
 * Runs a snake game on a full-screen MIDP canvas that switches among menu, options, intro and play
 * states held in the static currentState. The constructor scales each image to the preset screen
 * size and builds the helper screens and the snake sprite. It then calls resetGame, which
 * schedules a RepaintTask every 50 ms on a single Timer. Pointer and key handlers set direction,
 * facing and phase flags and the menu selection. advance moves the segment arrays by those flags,
 * and paint draws the board, snake, overlays, banners and sound button from the same fields. Music
 * goes through MusicPlayer only when the midlet reports sound on, and banner images and URLs
 * arrive through the AdListener callbacks into AdConfig.
 */
package moving;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.FruitField;
import unnamed.GameObjectView;

public final class GameCanvas extends Canvas implements AdListener {


    /**
     * Created only when midlet.isSoundOn is true at construction; every call on it here is guarded
     * by that same flag, since otherwise it stays null.
     */
    MusicPlayer musicPlayer;

    /**
     * Taken from the ScreenSize presets, not from the canvas; sizeChanged compares the real size
     * against these.
     */
    public int screenWidth = ScreenSize.WIDTH;
    public int screenHeight = ScreenSize.HEIGHT;

    private static Image helpImage;

    Midlet midlet;

    public Image backgroundImage;


    private Image boardImage;

    /**
     * While false, paint shows only an orientation message and every input handler returns early.
     */
    private boolean screenSizeValid = true; //is screen size same as preset values from ScreenSize
    /**
     * Held-direction flags: advance moves the head by the first true one, checked in the order up,
     * down, left, right.
     */
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean upPressed;
    private boolean downPressed;
    /**
     * Facing flags pick the snake's frame group in paint; each direction input sets exactly one of
     * the four.
     */
    private boolean faceUp;
    private boolean faceDown;
    private boolean faceLeft;
    private boolean faceRight;
    /**
     * Static phase flags: waitingStart lasts from reset until the first board tap, showReady shows
     * the Ready overlay, and moveEnabled is true while play runs; paint picks its overlay from
     * these.
     */
    public static boolean gameOver = false;
    public static boolean showReady = false;
    public static boolean waitingStart = false;
    public static boolean moveEnabled = false;

    /**
     * Shorter and longer screen side, so image sizes scale the same way in either orientation.
     */
    public int minSide = 0;
    public int maxSide = 0;

    /**
     * A float because it is stored and parsed as float text; score itself is an int.
     */
    public static float highScore = 0.0F;
    public static int score;

    private Timer gameTimer;


    private static Image gameOverImage;
    private static Image readyImage;

    private static Image pauseImage;

    public MenuScreen introScreen;

    private GameAssets playScreen;
    private OptionsScreen optionsScreen;
    /**
     * 15 on screens 320 pixels tall or shorter, else 0; it shifts the banner tap bands and the
     * score text.
     */
    public static int topMargin = 0;


    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);
    }

    /**
     * 0 is the top banner, 1 (defaultSelection) is the board, and 2 is the bottom banner.
     */
    int menuSelection = 1;
    private int defaultSelection = 1;

    /**
     * State codes compared by value against currentState.
     */
    public static int STATE_MENU = 1;
    public static int STATE_OPTIONS = 2;
    public static int STATE_INTRO = 3;
    public static int STATE_PLAY = 4;

    public static int currentState = STATE_MENU;

    /**
     * Index 0 is the top banner and index 1 the bottom one; the constructor also derives the
     * menuSelection range from these.
     */
    public static boolean[] itemVisible = new boolean[]{true, true};

    private Image snakeImage;
    private Image snakeSmallImage;


    private int canvasWidth;
    private int canvasHeight;

    /**
     * Grid cells of the snake segments, index 0 being the head; resetGame sizes them to the whole
     * grid, but only the first segmentCount entries are moved or drawn.
     */
    private int[] xPositions;
    private int[] yPositions;

    private int segmentCount = 15;
    /**
     * Pixels per grid cell: a 240x320 canvas gives 40 cells per row and 53 per column.
     */
    private int cellSize = 6;

    private int cellsPerRow;
    private int cellsPerColumn;



    public Sprite snakeSprite;

    private int minSelection;
    private int maxSelection;

    /**
     * 0 shows the help image, above 0 shows the board, and above 1 also lets paint update the
     * snake frame.
     */
    private int tapCount = 0;

    private Image soundImage;
    private Sprite soundButtonSprite;


    /**
     * 1 means music allowed; it moves in step with soundToggleState, which is 0 for on and also
     * serves as the sound button frame.
     */
    public int soundEnabled = 1;

    private int soundToggleState = 0;
    /**
     * Set to 1 by resetGame and cleared after checkRateMe, so the prompt runs at most once per
     * game over.
     */
    private int rateMePending;



    public GameObjectView obstacle;
    public FruitField fruitField;
    /**
     * Any size other than the preset, for example after rotation, marks the screen invalid until
     * the preset size returns.
     */
    protected final void sizeChanged(int width, int height) {



        if(width == ScreenSize.WIDTH && height == ScreenSize.HEIGHT) {
            screenSizeValid = true;
        } 
        else {
            screenSizeValid = false;
        }
    }

    /**
     * The order matters: images load before sprites are cut from them, and resetGame runs last
     * because it uses snakeSprite and fruitField.
     */
    public GameCanvas(Midlet midlet) {

        setFullScreenMode(true);
        this.midlet = midlet;

        if (screenHeight <= 320) {
            topMargin = 15;
        } else {
            topMargin = 0;
        }

        // With a 240x320 portrait screen, minSide is 240 and maxSide is 320.
        if (screenWidth < screenHeight) {
            minSide = screenWidth;
            maxSide = screenHeight;
        } 
        else {
            minSide = screenHeight;
            maxSide = screenWidth;
        }

        if(midlet.isSoundOn){
            musicPlayer = new MusicPlayer();
        }


        this.introScreen = new MenuScreen(midlet);
        this.optionsScreen = new OptionsScreen( this , midlet);

        this.obstacle = new GameObjectView(this);
        this.fruitField = new FruitField(this);
        this.playScreen = new GameAssets(this);

        
        // Each load swallows IOException, so a failed image leaves its field null.
        try {
            this.backgroundImage = ImageScaler.scale(Image.createImage("/res/background.png"), screenWidth, screenHeight);
        } 
        catch (IOException e) {

        }
        try {
            // For minSide 240 and maxSide 320 this gives a 200x100 image.
            gameOverImage = ImageScaler.scale(Image.createImage("/res/item/gameOver/gameover.png"), (int)(0.833333333333333333*minSide), (int)(0.3125*maxSide));
        } 
        catch (IOException e) {

        }
        try {
            helpImage = ImageScaler.scale(Image.createImage("/res/item/background/help1.png"), screenWidth, screenHeight);
        } 
        catch (IOException e) {

        }
        try {
            // Ready and pause share one size: 150x78 for a 240x320 screen.
            readyImage = ImageScaler.scale(Image.createImage("/res/item/gameOver/ready.png"), (int)(0.625*minSide), (int)(0.2466666666666667*maxSide));
        } 
        catch (IOException e) {

        }
        try {
            pauseImage = ImageScaler.scale(Image.createImage("/res/item/gameOver/pause.png"), (int)(0.625*minSide), (int)(0.2466666666666667*maxSide));
        } 
        catch (IOException e) {

        }
        try {
            // For a 240x320 screen the small snake image is 15x12.
            snakeSmallImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/snak.png"), (int)(0.0625*minSide), (int)(0.0375*maxSide));
            boardImage = ImageScaler.scale(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
        } 
        catch (IOException e) {

        }
        this.introScreen.setSize(screenWidth, screenHeight);

        // loadSoundImage must run before loadSnakeImage, which rebuilds and positions the sound
        // sprite from soundImage.
        loadSoundImage();
        this.obstacle.loadImages();
        this.fruitField.loadImages();
        loadSnakeImage();

        // The snake image is a strip of 12 equal frames side by side, so each frame is a twelfth
        // of its width.
        snakeSprite = new Sprite(snakeImage,snakeImage.getWidth() / 12,snakeImage.getHeight());
        new Sprite(snakeSmallImage,snakeSmallImage.getWidth() , snakeSmallImage.getHeight());
        fruitField.createSprites();
        obstacle.createSprites();
        screenSizeValid = true;

        // With both banners visible, menuSelection cycles through 0 to 2; hiding one narrows that
        // range.
        if (itemVisible[0]) {
            minSelection = 0;
        } else {
            minSelection = 1;
        }
        if (itemVisible[1]) {
            maxSelection = 1 + defaultSelection;
        } else {
            maxSelection = defaultSelection;
        }
        resetGame();
    }

    /**
     * Puts the board back to its start; also called from the constructor, so snakeSprite and
     * fruitField must exist before it runs.
     */
    public final void resetGame() {
    

        rateMePending = 1;
        gameOver = false;
        waitingStart = true;
        moveEnabled = false;
        downPressed = false;
        upPressed = false;
        leftPressed = false;
        rightPressed = false;

        // Frame 9 is the left-facing normal frame in paint's mapping.
        snakeSprite.setFrame(9);

        downPressed = false;
        upPressed = false;
        leftPressed = false;
        rightPressed = false;

        fruitField.reset();
        obstacle.updateSpeed();

        soundToggleState = 0;



        // The grid is recomputed from the actual canvas size on every reset.
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        cellsPerRow = canvasWidth / cellSize;
        cellsPerColumn = canvasHeight / cellSize;

        // One slot per grid cell: 240*320/6/6 gives 2133.
        xPositions = new int[canvasWidth * canvasHeight / cellSize / cellSize];
        yPositions = new int[canvasWidth * canvasHeight / cellSize / cellSize];
        // The snake starts as a horizontal row in columns 0 to 14, on row cellsPerRow/8 (5 for 40
        // cells per row).
        for (int i = 0; i < segmentCount; i++) {
            xPositions[i] = i;
            yPositions[i] = cellsPerRow / 8;
        }

        rightPressed = false;
        showReady = false;
        menuSelection = 1;

        loadHighScore();
        score = 0;
        tapCount = 0;
        // The timer is created once, so repeated resets never add a second repaint task; it fires
        // first after 50 ms and then every 50 ms.
        if (gameTimer == null) {
            gameTimer = new Timer();
            gameTimer.schedule(new RepaintTask(this), 50, 50);
        }



        soundEnabled = 1;




    }


    /**
     * Leaving the screen halts movement and music; on return paint shows the pause overlay unless
     * the game is waiting, ready or over.
     */
    protected final void hideNotify() {
        super.hideNotify();
        moveEnabled = false;
        if(midlet.isSoundOn){
            musicPlayer.stopMusic();
        }
    }

    /**
     * Each snake frame is a square of 0.09375*minSide: 22 pixels for minSide 240, so the strip is
     * 264x22.
     */
    private void loadSnakeImage() {
        try {
            snakeImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/snake.png"), (int)(0.09375 * minSide) * 12, (int)(0.09375*minSide));
        } catch (Exception ignored) {

        }
        // This replaces the sprite that loadSoundImage built and pins it to the bottom-left
        // corner.
        soundButtonSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
        // Bottom left, where the bottom banner's tap zone leaves room for it.
        soundButtonSprite.setPosition(0, screenHeight - soundButtonSprite.getHeight());
    }

    private void loadSoundImage() {
        try {
            // Two frames, on and off; for minSide 240 each is 32 pixels square, so the image is
            // 64x32.
            soundImage = ImageScaler.scale(Image.createImage("/res/item/gameObject/sound.png"), (int)(0.13333333333333333 * minSide) * 2, (int)(0.13333333333333333*minSide));
        } catch (Exception ignored) {

        }
        soundButtonSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }

    /**
     * In the menu state the board handles the tap itself; the other states pass it to their screen
     * objects.
     */
    protected final void pointerPressed(int x, int y) {
        if (screenSizeValid) {
            if (currentState == STATE_MENU) {

                // Counts taps in the middle band between the banners; with topMargin 0 that is y
                // strictly between 50 and screenHeight-50.
                if (x < screenWidth && y > (50 - topMargin) && y < (screenHeight - 50 + topMargin)) {
                    tapCount++;
                }




                // Same rectangle as the corner button drawn by drawSoftKeys; it resets the game
                // and switches to STATE_PLAY.
                if (x > (screenWidth - ImageScaler.cornerButtonImage.getWidth()) && y > (screenHeight - ImageScaler.cornerButtonImage.getHeight())) {
                    resetGame();
                    currentState = STATE_PLAY;
                    if(midlet.isSoundOn){
                        musicPlayer.stopMusic();
                    }

                }
                else if (y >= (screenHeight - 50 + topMargin) && x > soundButtonSprite.getWidth()) {
                    // A tap on the bottom band right of the sound button selects the bottom banner
                    // and opens its link.
                    menuSelection = 1 + defaultSelection;
                    activateSelection();
                }
                else if (y < (50 - topMargin)) {
                    // A tap on the top band selects the top banner and opens its link.
                    menuSelection = 0;
                    activateSelection();
                }
                else if (tapCount > 0 && waitingStart) {
                    // tapCount was already raised above, so the first board tap after a reset
                    // moves from waiting to the Ready overlay.
                    waitingStart = false;
                    showReady = true;
                }
                else if (!gameOver && !waitingStart && !showReady) {
                    // During play the tap picks a direction: the middle half of columns splits up
                    // and down at half height, and the outer quarters give left and right. At 240
                    // wide, x below 60 is left and above 180 is right; x exactly 60 or 180 matches
                    // no branch.
                    menuSelection = 1;
                    moveEnabled = true;
                    if (midlet.isSoundOn && soundEnabled == 1 && tapCount > 0) {
                        musicPlayer.startMusic();
                    }
                    if (y < (screenHeight / 2) && x > screenWidth / 4 && x < (screenWidth * 3 / 4)) {
                        upPressed = true;
                        faceUp = true;
                        faceDown = false;
                        faceLeft = false;
                        faceRight = false;
                    }
                    else if (y > (screenHeight / 2) && x > screenWidth / 4 && x < (screenWidth * 3 / 4)) {
                        downPressed = true;
                        faceUp = false;
                        faceDown = true;
                        faceLeft = false;
                        faceRight = false;
                    }
                    else if (x < screenWidth / 4) {
                        leftPressed = true;
                        faceUp = false;
                        faceDown = false;
                        faceLeft = true;
                        faceRight = false;
                    } 
                    else if (x > (screenWidth * 3 / 4)) {
                        rightPressed = true;
                        faceUp = false;
                        faceDown = false;
                        faceLeft = false;
                        faceRight = true;
                    }
                }
                // Repaints at once, so the new state shows before the next timer tick.
                refresh();
                return;
            }
            if (currentState == STATE_INTRO) {
                introScreen.handlePointerPressed(x, y);
                return;
            }
            if (currentState == STATE_OPTIONS) {
                optionsScreen.handlePointerPressed(x, y);
                return;
            }

            if (currentState == STATE_PLAY) {
                playScreen.handlePointerPressed(x, y);
                return;
            }
        }
    }


    /**
     * Clearing the flags on release makes pointer steering press-and-hold.
     */
    protected final void pointerReleased(int x, int y) {

        if (!screenSizeValid) {
            return;
        }

        if (moveEnabled) {
            downPressed = false;
            upPressed = false;
            leftPressed = false;
            rightPressed = false;
        }


        if (currentState == STATE_PLAY) {
            System.out.println("in release");
            playScreen.handlePointerReleased(x, y);
            return;
        }

        if (currentState == STATE_MENU) {

            // A release strictly inside the sound button flips it, from on (0) to off (1) or back,
            // and stops or starts the music to match.
            if (x > soundButtonSprite.getX() && x < (soundButtonSprite.getX() + soundButtonSprite.getWidth()) && soundToggleState == 0 && y > soundButtonSprite.getY() && y < (soundButtonSprite.getY() + soundButtonSprite.getHeight())) {
                soundToggleState = 1;
                soundEnabled = 0;
                if (midlet.isSoundOn) {
                    musicPlayer.stopMusic();
                } 

            }
            else if (x > soundButtonSprite.getX() && x < (soundButtonSprite.getX() + soundButtonSprite.getWidth()) && soundToggleState == 1 && y > soundButtonSprite.getY() && y < (soundButtonSprite.getY() + soundButtonSprite.getHeight())) {
                soundToggleState = 0;
                soundEnabled = 1;
                if (soundEnabled == 1 && midlet.isSoundOn) {
                    musicPlayer.startMusic();
                }
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void paint(Graphics g) {

        // Uses the real canvas size, since the preset size no longer matches.
        if (!screenSizeValid) {
            moveEnabled = false;
            int width = getWidth();
            int height = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            int textX = width / 2;
            int textY = 55;
            g.drawString("screen orientation change", textX, textY, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", textX, textY + 20, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", textX, textY + 40, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", textX, textY + 60, Graphics.HCENTER | Graphics.TOP);
            return;
        }

        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);


        // Drawing is limited to the preset screen area.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);

        if (currentState == STATE_PLAY) {

            playScreen.paint(g);

            drawSoftKeys(g);

        } else if (currentState == STATE_MENU) {
            // The help image stays until the first board tap.
            if (tapCount == 0) {

                g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            } else {
                g.drawImage(boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                obstacle.draw(g);
                fruitField.paint(g);
                // Index 0 is drawn as the head sprite and index 1 is not drawn. Each index from 2
                // is a disc of diameter 20-i shifted by i pixels, so the tail shrinks down to 6
                // pixels at index 14.
                for (int i = 0; i < segmentCount; i++) {



                    if (i > 1) {
                        g.setColor(250, 182, 75);
                        g.drawArc((xPositions[i] * cellSize) + 1 + i, (screenHeight / 8) + (yPositions[i] * cellSize) + 1 + i, 20 - i, 20 - i, 0, 360);
                        g.setColor(250, 182, 75);
                        g.fillArc((xPositions[i] * cellSize) + 1 + i, (screenHeight / 8) + (yPositions[i] * cellSize) + 1 + i, 20 - i, 20 - i, 0, 360);

                    }
                    else if (i == 0) {
                        snakeSprite.setPosition(xPositions[i] * cellSize, screenHeight / 8 + (yPositions[i] * cellSize));
                        snakeSprite.paint(g);
                    }

                }
                g.setColor(255, 255, 255);



                // Placed just below the top banner band, moving up by topMargin on short screens.
                g.drawString("score:" + score, screenWidth / 12, (-topMargin) + 50, Graphics.TOP | Graphics.LEFT);
                // Refreshes highScore from storage and saves the current score when it reaches the
                // stored value.
                loadHighScore();
            }

            //draw ready when game began or draw paused when game is paused
            if (showReady && !waitingStart) {
                // Ready wins over pause; pause shows when play is idle but not waiting or over.
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (!showReady && !moveEnabled && !gameOver && !waitingStart) {
                g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (gameOver) {
                // Lowered from center: with screenHeight 320 and a 100-pixel image the center
                // lands at y 160+20-12 = 168.
                g.drawImage(gameOverImage, screenWidth / 2, (screenHeight / 2)+(screenHeight/16)-(gameOverImage.getHeight()/8), Graphics.HCENTER | Graphics.VCENTER);
                // Runs checkRateMe once per game over; resetGame re-arms it.
                if (rateMePending == 1) {
                    midlet.checkRateMe();
                    rateMePending = 0;
                }
            }

            g.setColor(255, 255, 255);

            // Banners are drawn over the board.
            drawControls(g);


            drawSoftKeys(g);
            // After the banners, which would cover it; frame 1 shows the sound turned off.
            soundButtonSprite.setFrame(soundToggleState);
            soundButtonSprite.paint(g);

            // Frames come in groups of three: up 0 to 2, right 3 to 5, down 6 to 8, left 9 to 11.
            // Each group holds normal, collided and game over frames. They are set after the head
            // was painted, so they show on the next paint.
            if (tapCount > 1) {
                if (faceUp) {
                    if (gameOver) {
                        snakeSprite.setFrame(2);
                    } else if (fruitField.collided) {
                        snakeSprite.setFrame(1);
                    } else {
                        snakeSprite.setFrame(0);
                    }
                } else if (faceDown) {
                    if (gameOver) {
                        snakeSprite.setFrame(8);
                    } else if (fruitField.collided) {
                        snakeSprite.setFrame(7);
                    } else {
                        snakeSprite.setFrame(6);
                    }
                } else if (faceLeft) {
                    if (gameOver) {
                        snakeSprite.setFrame(11);
                    } else if (fruitField.collided) {
                        snakeSprite.setFrame(10);
                    } else {
                        snakeSprite.setFrame(9);
                    }
                } else if (faceRight) {
                    if (gameOver) {
                        snakeSprite.setFrame(5);
                    } else if (fruitField.collided) {
                        snakeSprite.setFrame(4);
                    } else {
                        snakeSprite.setFrame(3);
                    }
                }
            }
        } else if (currentState == STATE_OPTIONS) {

            optionsScreen.paint(g);
            drawControls(g);
            drawSoftKeys(g);

        } else if (currentState == STATE_INTRO) {



            g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            introScreen.paint(g);
        }
    }

    /**
     * Draws a highlight behind the selected banner, then the banners. Any exception, for instance
     * from a banner image not yet set, is caught so the rest of paint still runs.
     */
    private void drawControls(Graphics g) {
        try {
            if (menuSelection == 0) {
                g.setColor(246, 234, 46);
                // The 2-pixel strip starts at the top banner's lower edge, since that banner is
                // anchored by its bottom.
                g.fillRect(0, 50 - AdConfig.adOffset, AdConfig.bottomAdImage.getWidth(), 2);
            }
            if (menuSelection == 1 + defaultSelection) {
                g.setColor(246, 234, 46);
                // The block starts 2 pixels above the bottom banner's top edge and is sized like a
                // banner image.
                g.fillRect(0, screenHeight - 50 - 2 + AdConfig.adOffset, AdConfig.topAdImage.getWidth(), AdConfig.topAdImage.getHeight());
            }
            if (itemVisible[0]) {

                // Bottom-anchored at 50-adOffset, so the top banner fills the band above that
                // line; the bottom one hangs from screenHeight-50+adOffset.
                g.drawImage(AdConfig.topAdImage, 0, 50 - AdConfig.adOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (itemVisible[1]) {


                g.drawImage(AdConfig.bottomAdImage, 0, screenHeight - 50 + AdConfig.adOffset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The bottom-right corner button, matching the hit test in pointerPressed.
     */
    private void drawSoftKeys(Graphics g) {
        
        g.drawImage(ImageScaler.cornerButtonImage, screenWidth - ImageScaler.cornerButtonImage.getWidth(), (screenHeight - ImageScaler.cornerButtonImage.getHeight()), Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Zero-length stored text sets highScore to 0, and unparsable text keeps the previous value. A
     * score equal to or above it is then saved: stored "120.0" with score 130 saves "130.0".
     */
    private static void loadHighScore() {
        String high = Storage.load("HighScore");
        if (high.length() == 0) {
            highScore = 0.0F;
        } 
        else {
            try {
                highScore = Float.parseFloat(high);
            } catch (NumberFormatException ignored) {
            }
        }
        if (score >= highScore || highScore == 0.0F) {
            highScore = score;
            Storage.save("HighScore", "" + highScore);
        }
    }

    /**
     * serviceRepaints blocks until the pending paint finishes, so the caller returns after the
     * frame is drawn.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * Static, so it can switch states without a canvas reference.
     */
    static void openOptions() {
        currentState = STATE_OPTIONS;
    }

    /**
     * Negative codes are device soft and navigation keys; the keys 2, 4, 6 and 8 are used as up,
     * left, right and down.
     */
    protected final void keyPressed(int keyCode) {
        // Menu keys are handled here and other states pass keys to their screens; a repaint is
        // requested after any key.
        if (screenSizeValid) {
            if (currentState == STATE_MENU) {
                switch (keyCode) {
                    case -7:
                        // -7 hands control to the midlet's StartMenuScreen.
                        midlet.StartMenuScreen();
                        break;
                    case -5:
                        // -5 acts on the current menuSelection.
                        activateSelection();
                        break;
                    case -4:
                        // -4 steers right and -3 steers left, but only while moving.
                        if (moveEnabled) {
                            leftPressed = false;
                            rightPressed = true;
                        }
                        break;
                    case -3:
                        if (moveEnabled) {
                            leftPressed = true;
                            rightPressed = false;
                        }
                        break;
                    case -2:
                        // Moving down off 1 pauses and stops the music, and reaching 1 resumes
                        // movement and music if sound is on. Past maxSelection it wraps: from 2 it
                        // goes to 3, then back to 0.
                        menuSelection++;
                        if (menuSelection != defaultSelection) {
                            moveEnabled = false;
                            if (midlet.isSoundOn) {
                                musicPlayer.stopMusic();
                            }
            
                        }
                        if (menuSelection == defaultSelection) {
                            moveEnabled = true;
                            if (midlet.isSoundOn && soundEnabled == 1) {
                                musicPlayer.startMusic();
                            }
                        }
                        if (menuSelection > maxSelection) {
                            menuSelection = minSelection;
                        }
                        break;
                    case -1:
                        // Mirror of the case above: stepping below minSelection wraps to
                        // maxSelection.
                        menuSelection--;
                        if (menuSelection != defaultSelection) {
                            moveEnabled = false;
                            if (midlet.isSoundOn) {
                                musicPlayer.stopMusic();
                            }
                        }
                        if (menuSelection == defaultSelection) {
                            moveEnabled = true;
                            if (midlet.isSoundOn && soundEnabled == 1) {
                                musicPlayer.startMusic();
                            }
                        }
                        if (menuSelection < minSelection) {
                            menuSelection = maxSelection;
                        }
                        break;
                    // Number keys set direction and facing; keyReleased clears the direction but
                    // keeps the facing.
                    case KEY_NUM2:
                        upPressed = true;
                        faceUp = true;
                        faceDown = false;
                        faceLeft = false;
                        faceRight = false;
                        break;
                    case KEY_NUM4:
                        leftPressed = true;
                        faceUp = false;
                        faceDown = false;
                        faceLeft = true;
                        faceRight = false;
                        break;
                    case KEY_NUM6:
                        rightPressed = true;
                        faceUp = false;
                        faceDown = false;
                        faceLeft = false;
                        faceRight = true;
                        break;
                    case KEY_NUM8:
                        downPressed = true;
                        faceUp = false;
                        faceDown = true;
                        faceLeft = false;
                        faceRight = false;
                        break;
                }
            } else if (currentState == STATE_OPTIONS) {

                optionsScreen.handleKeyPressed(keyCode);

            } else if (currentState == STATE_INTRO) {

                introScreen.handleKeyPressed(keyCode);

            } else if (currentState == STATE_PLAY) {

                playScreen.handleKeyPressed(keyCode);

            }
         repaint();
        }
    }

    /**
     * Direction releases and the -6 sound toggle apply in every state; -6 only flips the flags,
     * and the music follows them on later start calls.
     */
    protected final void keyReleased(int keyCode) {
        if (screenSizeValid) {
            switch (keyCode) {
                case -6:
                    if (soundToggleState == 0) {
                        soundToggleState = 1;
                        soundEnabled = 0;
                    } else if (soundToggleState == 1) {
                        soundToggleState = 0;
                        soundEnabled = 1;
                    }
                    break;
                case KEY_NUM2:
                    upPressed = false;
                    break;
                case KEY_NUM4:
                    leftPressed = false;
                    break;
                case KEY_NUM6:
                    rightPressed = false;
                    break;
                case KEY_NUM8:
                    downPressed = false;
                    break;

            }
            if (currentState == STATE_MENU) {
                // In the menu, releasing either side key clears all four directions.
                if (keyCode == -4 || keyCode == -3) {
                
                    downPressed = false;
                    upPressed = false;
                    leftPressed = false;
                    rightPressed = false;
                }
            } 
            else if (currentState == STATE_PLAY) {

                // The play screen's release handler is static on GameAssets.
                GameAssets.handleKeyReleased(keyCode);

            }
        }
    }

    /**
     * If any direction is held, each segment takes its predecessor's cell, then the head moves one
     * cell. Up stops at row 0, left at column 0, down at row cellsPerColumn-15 and right at column
     * cellsPerRow-2. With 53 rows and 40 columns both limits are 38.
     */
    public final void advance() {
        if (downPressed || upPressed || leftPressed || rightPressed) {
            // Copies from the tail toward the head so no cell is overwritten before it is copied.
            for (int i = segmentCount - 1; i > 0; i--) {
                xPositions[i] = xPositions[i - 1];
                yPositions[i] = yPositions[i - 1];
            }

        }
        if (upPressed && yPositions[0] > 0) {
            if (yPositions[0] == 0) {
                yPositions[0] = cellsPerColumn - 1;
                xPositions[0] = cellsPerRow - 1;
            } else {
                yPositions[0]--;
            }
        } else if (downPressed) {
            if (yPositions[0] < cellsPerColumn - 15) {
                yPositions[0]++;
            }
        } else if (leftPressed && xPositions[0] > 0) {
            if (xPositions[0] == 0) {
                xPositions[0] = cellsPerRow - 1;
            } else {
                xPositions[0]--;
            }
        } else if (rightPressed && xPositions[0] < cellsPerRow - 2) {
            xPositions[0]++;
        }
    }

    /**
     * Both banner selections stop movement and call openGameLink. The board selection counts a
     * tap: from the second tap it shows Ready if not already shown, otherwise it enables movement
     * once past waiting and ready.
     */
    private void activateSelection() {
        if (menuSelection == 0) {
            moveEnabled = false;
            openGameLink();
        } else if (menuSelection == 1 + defaultSelection) {
            moveEnabled = false;
            openGameLink();
        } else {
            tapCount++;
            if (tapCount > 1 && !showReady) {
                waitingStart = false;
                showReady = true;
            } else if (!waitingStart && !showReady) {
                moveEnabled = true;
            }
        }
    }


    /**
     * Stops the music first, then asks the device to open the top banner URL; any failure of the
     * request is ignored.
     */
    final void openGameLink() {
        if(midlet.isSoundOn){
            musicPlayer.stopMusic();
        }
		try{
            midlet.platformRequest(AdConfig.topAdUrl);
        }
        catch(Exception e){
        }
    }

    /**
     * Same as openGameLink, but with the bottom banner URL.
     */
    final void openOtherLink() {
        if(midlet.isSoundOn){
            musicPlayer.stopMusic();
        }
		try{
			midlet.platformRequest(AdConfig.bottomAdUrl);
		}
        catch(Exception e){
		}
    }

    /**
     * Element 0 is read as the image and element 1 as the URL, and both banner slots get the same
     * pair; a null image falls back to the default image and URL.
     */
    public final void adsReceived (Vector newImages) {
        AdConfig.bottomAdImage = (Image)newImages.elementAt(0);
        AdConfig.bottomAdUrl = (String)newImages.elementAt(1);
        AdConfig.topAdImage = (Image)newImages.elementAt(0);
        AdConfig.topAdUrl = (String)newImages.elementAt(1);
        if(AdConfig.bottomAdImage==null) {
            AdConfig.bottomAdImage = AdConfig.defaultAdImage;
            AdConfig.bottomAdUrl = "http://www.studio.example/";
        }
        if(AdConfig.topAdImage==null) {
            AdConfig.topAdImage = AdConfig.defaultAdImage;
            AdConfig.topAdUrl = "http://www.studio.example/";
        }

        repaint();
    }

    /**
     * On failure both banners use the default image and URL.
     */
    public final void adsReceivedError (int error) {
        try{
            AdConfig.bottomAdImage = AdConfig.defaultAdImage;
            AdConfig.bottomAdUrl = "http://www.studio.example/";
            AdConfig.topAdImage = AdConfig.defaultAdImage;
            AdConfig.topAdUrl = "http://www.studio.example/";
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

}
