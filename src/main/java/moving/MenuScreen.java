/*
 * Draws the three-item main menu and turns key or tap input into a choice. select is the one place
 * a choice takes effect: it switches GameCanvas state, opens the options or ends the MIDlet.
 * Layout comes from setSize, and width and height stay 0 until it is called.
 */
package moving;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu, STATE_INTRO: Play, Options and Exit, one under the other in the middle.
 */
public final class MenuScreen {
    private static final String[] ITEMS = {"Play", "Options", "Exit"};
    private static final int ITEM_HEIGHT = 40;

    private Midlet midlet;
    private int width;
    private int height;
    private int selected = 0;

    public MenuScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Top of the first item, so the three items centre on the screen.
     */
    private int firstItemTop() {
        // With height 320, (320 - 3 * 40) / 2 = 100, so the items span 100-140, 140-180 and
        // 180-220.
        return (height - ITEMS.length * ITEM_HEIGHT) / 2;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < ITEMS.length; i++) {
            int top = firstItemTop() + i * ITEM_HEIGHT;
            if (i == selected) {
                g.setColor(246, 234, 46);
                g.drawRect(width / 4, top + 4, width / 2, ITEM_HEIGHT - 8);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(ITEMS[i], width / 2, top + ITEM_HEIGHT / 2, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    public final void handleKeyPressed(int keyCode) {
        if (keyCode == -1) {
            // Adding the item count before the remainder keeps it non-negative, so moving up from
            // 0 wraps to 2.
            selected = (selected + ITEMS.length - 1) % ITEMS.length;
        } else if (keyCode == -2) {
            selected = (selected + 1) % ITEMS.length;
        } else if (keyCode == -5) {
            select();
        }
    }

    public final void handlePointerPressed(int x, int y) {
        int item = (y - firstItemTop()) / ITEM_HEIGHT;
        // The y check is needed because integer division truncates toward zero: a tap at y 90
        // gives (90 - 100) / 40 = 0 and would pick Play without it.
        if (y >= firstItemTop() && item < ITEMS.length) {
            selected = item;
            select();
        }
    }

    private void select() {
        if (selected == 0) {
            GameCanvas.currentState = GameCanvas.STATE_MENU;
        } else if (selected == 1) {
            GameCanvas.openOptions();
        } else {
            midlet.notifyDestroyed();
        }
    }
}
