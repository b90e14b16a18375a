package moving;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import ads.AdNetwork;

/**
 * The MIDlet the host starts; it owns the one GameCanvas and the sound setting.
 */
public final class Midlet extends MIDlet implements CommandListener {
    /**
     * Read by GameCanvas when it is made: the music player only exists when this was on.
     */
    public boolean isSoundOn = true;

    GameCanvas gameCanvas;

    final Command rateCommand = new Command("Rate", Command.OK, 1);
    final Command laterCommand = new Command("Later", Command.BACK, 2);

    protected final void startApp() {
        // startApp runs again after every pause; the canvas and its game are made only once.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
            // The canvas exists before ads are asked for, as it receives the served banners.
            AdNetwork.requestAds(gameCanvas);
        }
        StartMenuScreen();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Leaving for the menu ends the game on the board, as the corner button does.
     */
    public final void StartMenuScreen() {
        // The music player is only made when sound was on, so with sound off nothing is stopped.
        if (isSoundOn) {
            gameCanvas.musicPlayer.stopMusic();
        }
        // Every return to the menu starts a new game; the tests rely on a score of 0 afterwards.
        gameCanvas.resetGame();
        GameCanvas.currentState = GameCanvas.STATE_INTRO;
        // Also brings the canvas back in front of the rate alert or any other screen.
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    /**
     * Asks to rate the game until the player has done so once.
     */
    public final void checkRateMe() {
        // Any saved value counts; load gives "" both when nothing was saved and when the store
        // cannot be read.
        if (Storage.load("RateMe").length() > 0) {
            return;
        }
        Alert alert = new Alert("Rate", "Do you like the game? Please rate it.", null, AlertType.INFO);
        // The player has to choose; MicroEmulator does not make an Alert with commands modal.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(rateCommand);
        alert.addCommand(laterCommand);
        alert.setCommandListener(this);
        // Once the alert is dismissed, the canvas is shown again.
        Display.getDisplay(this).setCurrent(alert, gameCanvas);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == rateCommand) {
            // Saved before the request, so even a failing request ends the asking.
            Storage.save("RateMe", "1");
            try {
                // A failure to open the link is ignored and the game carries on.
                platformRequest("http://www.studio.example/");
            } catch (Exception e) {
            }
        }
        // Both choices return to the game; Later saves nothing, so the next check asks again.
        Display.getDisplay(this).setCurrent(gameCanvas);
    }
}
