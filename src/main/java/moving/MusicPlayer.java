package moving;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Wraps one looping background track; every caller checks midlet.isSoundOn first, because the
 * player is only created when sound is on.
 */
public final class MusicPlayer {
    
    private Player player;
    
    public MusicPlayer(){
        System.out.println("3333333333333333333333");
        try {
            // If the stream or player cannot be made, player stays null and the game plays silently.
            player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bike.aac"),"audio/mpeg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        if (player == null) {
            return;
        }
        player.setLoopCount(-1); //set repeat loop (-1 means loop forever)
        try {
            player.realize();//this set up player to play sound
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            // Prefetching here moves decoding and buffer setup out of startMusic, so the first
            // start has less delay.
            player.prefetch();//some more set up
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
    
    public final void startMusic(){
        if (player == null) {
            return;
        }
        try {
            player.start();//startPlaying music
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
    
    public final void stopMusic(){
        if (player == null) {
            return;
        }
        try {
            player.stop();//stop music
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}
