/*
 * Shared helpers for the GUI tests: they write or copy pictures into folders, run work on the
 * Swing event thread either waiting (onEdt) or not (later), poll for conditions and windows, and
 * search component trees by type or button text. onEdt rethrows an exception from the task on the
 * calling thread, so it fails the test there. later serves tasks that open a modal dialog, which
 * would otherwise block the caller until the dialog closes. waitFor ends with an empty
 * invokeAndWait, so events queued while the condition became true are handled before the caller
 * goes on.
 */
package cz.ralronex.ppSee;

import static org.junit.Assert.fail;

import cz.PathConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helpers of the tests: pictures on disk, the main window on the event thread, waiting.
 */
public final class TestWindows {

    /**
     * Only static helpers; no instances.
     */
    private TestWindows() {
    }

    /** Writes a picture of one colour; the format follows the extension. */
    public static File picture(File folder, String name, int width, int height, Color color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(folder, name);
        // The text after the last dot is the ImageIO format name, so "a.png" is written as png and
        // "c.jpg" as jpg.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    /** Copies a picture with EXIF data from the test resources. */
    public static File exifPicture(File folder, String resource, String name) throws Exception {
        File file = new File(folder, name);
        // The resource is looked up under /exif/ on the class path; REPLACE_EXISTING lets the same
        // name be written again.
        try (InputStream in = TestWindows.class.getResourceAsStream("/exif/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Must not be called on the event thread itself, where invokeAndWait throws an Error. The
     * task's value or caught exception comes back through the shared reference.
     */
    public static <T> T onEdt(final Callable<T> task) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Errors such as AssertionError are not caught here; invokeAndWait wraps them in
                // InvocationTargetException, which still fails the test.
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    result.set(e);
                }
            }
        });
        // A caught exception is rethrown as itself on the caller's thread.
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        return (T) result.get();
    }

    /** A new main window, the settings file of an earlier test removed first unless kept. */
    public static PPSee newWindow(boolean keepSettings) throws Exception {
        // Deleting a file that is not there just returns false.
        if (!keepSettings) {
            new File(PathConstants.USER_DIR, ".PPSee/PPSee.ini").delete();
        }
        // The window is built and shown on the event thread.
        return onEdt(new Callable<PPSee>() {
            public PPSee call() {
                PPSee see = new PPSee();
                see.setVisible(true);
                return see;
            }
        });
    }

    /** Closes the window, if there is one. */
    public static void dispose(final Window window) throws Exception {
        if (window != null) {
            onEdt(new Callable<Object>() {
                public Object call() {
                    window.dispose();
                    return null;
                }
            });
        }
    }

    /**
     * The condition runs on the test thread every 50 ms until 15 seconds after the start; fail
     * throws AssertionError, which ends the loop.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
        // An empty task runs after the events queued so far, so their effects are visible when
        // this returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** Clicks the menu item or button with the text inside the container. */
    public static void click(Container container, final String text) throws Exception {
        final AbstractButton button = find(container, text);
        // fail throws, so the click below runs only for a found button.
        if (button == null) {
            fail("No " + text);
        }
        onEdt(new Callable<Object>() {
            public Object call() {
                button.doClick();
                return null;
            }
        });
    }

    public static AbstractButton find(Component component, String text) {
        // A JMenu is never returned itself even when its text matches; its items sit in its popup
        // rather than among its children, so they are reached through getMenuComponents.
        if (component instanceof AbstractButton && !(component instanceof JMenu) && text.equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        // A component that is not a container gives an empty array and ends the recursion.
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            AbstractButton found = find(children[i], text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the task on the event thread without waiting, for tasks that open a modal dialog. */
    public static <T> CompletableFuture<T> later(final Callable<T> task) {
        // Throwable is caught so that a failed assertion inside the task completes the future
        // exceptionally; get on it then throws ExecutionException.
        final CompletableFuture<T> result = new CompletableFuture<T>();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    result.complete(task.call());
                } catch (Throwable e) {
                    result.completeExceptionally(e);
                }
            }
        });
        return result;
    }

    /** Waits for a showing window of the type whose contents hold the text, if one is given. */
    public static <W extends Window> W window(final Class<W> type, final String text) throws Exception {
        final AtomicReference<W> found = new AtomicReference<W>();
        waitFor("a window " + type.getSimpleName() + " " + text, () -> {
            for (Window window : Window.getWindows()) {
                // Every window is checked, and the last match in getWindows order is kept; a null
                // text accepts any showing window of the type.
                if (type.isInstance(window) && window.isShowing() && (text == null || holds(window, text))) {
                    found.set(type.cast(window));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static boolean holds(Component component, String text) {
        // String.valueOf turns a null text into "null", so contains never throws.
        if (component instanceof JLabel && String.valueOf(((JLabel) component).getText()).contains(text)
                || component instanceof JTextComponent && String.valueOf(((JTextComponent) component).getText()).contains(text)
                || component instanceof JOptionPane && String.valueOf(((JOptionPane) component).getMessage()).contains(text)) {
            return true;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                if (holds(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A private field of an object */
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own runtime class, not
        // inherited ones, and throws NoSuchFieldException otherwise.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The first component of the type in the tree */
    public static <T> T component(Component component, Class<T> type) {
        // The root itself is returned when it matches; otherwise the search goes depth-first over
        // getComponents.
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        Component[] children = component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            T found = component(children[i], type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A menu item of the window's menu bar */
    public static JMenuItem menuItem(PPSee see, String text) {
        JMenuBar bar = see.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            AbstractButton found = find(bar.getMenu(i), text);
            if (found != null) {
                return (JMenuItem) found;
            }
        }
        // fail throws, so the return below is never reached.
        fail("No menu item " + text);
        return null;
    }
}
