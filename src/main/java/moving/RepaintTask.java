package moving;

import java.util.TimerTask;

/**
 * The board's 50 ms tick: ends the Ready overlay, steps the snake and repaints.
 */
final class RepaintTask extends TimerTask {
    /**
     * Ticks of 50 ms the Ready overlay stays up, about one second.
     */
    private static final int READY_TICKS = 20;

    private final GameCanvas canvas;
    private int readyCount;

    RepaintTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Nothing else ends the Ready overlay, so play only starts from here.
        if (GameCanvas.showReady) {
            readyCount++;
            if (readyCount >= READY_TICKS) {
                GameCanvas.showReady = false;
                GameCanvas.moveEnabled = true;
            }
        } else {
            // Reset whenever Ready is off, so each new Ready overlay lasts the full 20 ticks.
            readyCount = 0;
        }
        // Game over or a pause stops the snake, but the repaint below still runs so overlays are
        // drawn.
        if (GameCanvas.moveEnabled && !GameCanvas.gameOver) {
            canvas.advance();
        }
        canvas.refresh();
    }
}
