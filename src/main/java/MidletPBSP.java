import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It creates the one GameCanvas, shows it and runs its loop on a
 * thread of its own; quitApp closes the running MIDlet from the exit dialog.
 */
public final class MidletPBSP extends MIDlet {
    private static MidletPBSP running;
    private GameCanvas canvas;

    /**
     * Called at the start and again after a pause; the canvas and its thread are made only once.
     */
    protected void startApp() {
        running = this;
        if (canvas == null) {
            canvas = new GameCanvas();
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() { }

    protected void destroyApp(boolean unconditional) { }

    public static void quitApp() {
        running.destroyApp(true);
        running.notifyDestroyed();
    }
}
