package moving;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real Midlet once per JVM in MicroEmulator's headless mode; the canvas's timer runs
 * meanwhile, so tests wait for what it does.
 */
final class Host {
    static Midlet midlet;
    static GameCanvas canvas;
    /**
     * What MicroEmulator was asked to open through platformRequest, in order.
     */
    static final Vector requests = new Vector();

    /**
     * Starts the game if need be, then goes back to the menu with a new game, as the right soft
     * key does.
     */
    static synchronized GameCanvas menu() throws Exception {
        if (midlet == null) {
            // A platformRequest shows up only as a MicroEmulator message; the URL is cut from its
            // text.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    if (text.indexOf("handle the following URL: ") >= 0) {
                        // + 5 skips "URL: ".
                        requests.addElement(text.substring(text.indexOf("URL: ") + 5));
                    }
                }
            });
            // Records are kept in memory, so stored values last only for this JVM; the device size
            // matches ScreenSize.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    "--resizableDevice", "240", "320", "moving.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        // Every call starts a new game, so state is not carried over between tests, except in
        // statics such as AdConfig.
        midlet.StartMenuScreen();
        // The canvas may be current already while the switch to it still waits in the host's
        // queue; a call queued behind it runs once the switch is done.
        final Vector done = new Vector();
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                done.addElement(this);
            }
        });
        // Waits up to 2 s.
        for (int i = 0; i < 100 && done.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Waits until the canvas really is the current screen.
        canvas = (GameCanvas) shown(GameCanvas.class);
        return canvas;
    }

    /**
     * What the display shows once it shows a kind, as MicroEmulator switches screens in its own
     * thread.
     */
    static Object shown(Class kind) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        for (int i = 0; i < 100 && !kind.isInstance(display.getCurrent()); i++) {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }

    /**
     * A new game on the board, past the help picture, with Ready over and the snake free to move.
     */
    static GameCanvas playing() throws Exception {
        menu();
        // The menu's first item, Play.
        tap(120, 120);
        // The first tap passes the help picture, the second starts Ready.
        tap(120, 150);
        tap(120, 150);
        // Up to 3 s for Ready's second to end.
        for (int i = 0; i < 60 && !GameCanvas.moveEnabled; i++) {
            Thread.sleep(50);
        }
        return canvas;
    }

    /**
     * A press and a release at one point; the screens act on either.
     */
    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    static String lastRequest() throws InterruptedException {
        // Up to a second, as the message may come in after the call returns.
        for (int i = 0; i < 50 && requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        return requests.isEmpty() ? null : (String) requests.lastElement();
    }

    /**
     * Private state that no member of the first commit shows, such as where a fruit lies.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // The fields read this way are private.
        field.setAccessible(true);
        return field.get(owner);
    }
}
