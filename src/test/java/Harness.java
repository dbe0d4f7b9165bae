import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves pages on 127.0.0.1 (a URL path is a file path), opens them in the viewer and acts on the
 * applet's components as a user's clicks and keys would.
 */
class Harness {

    static final Path WEB = Paths.get("web").toAbsolutePath();

    /** Tests on one applet, closed after each. */
    abstract static class OnPage {
        Instabase a;

        @After
        public void close() throws Exception {
            Harness.close(a);
        }

        /** Opens the page of a site made by site(). */
        Instabase open(Path site) throws Exception {
            return a = Harness.open(url(site.resolve("index.html")));
        }

        /** The cells of a list column, top to bottom, space-separated. */
        String column(int col) {
            StringBuilder s = new StringBuilder();
            for (int r = 0; r < a.multiList1.getNumberOfRows(); r++)
                s.append(r == 0 ? "" : " ").append(a.multiList1.cells.elementAt(r, col));
            return s.toString();
        }
    }

    /** Tests on the README's example. */
    abstract static class OnExample extends OnPage {
        @Before
        public void open() throws Exception {
            a = example();
        }
    }
    static HttpServer server;

    static synchronized URL url(Path file) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                Path f = Paths.get(exchange.getRequestURI().getPath());
                byte[] body = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null)
                    exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + file.toAbsolutePath());
    }

    /** The README's example page, served over HTTP. */
    static Instabase example() throws Exception {
        return open(url(WEB.resolve("index.html")));
    }

    /**
     * Opens a page in the viewer and waits until the loader has ended: the main thread starts it
     * and ends, and the loader clears its thread field as it ends.
     */
    static Instabase open(URL page) throws Exception {
        Instabase applet = (Instabase) AppletViewer.open(page);
        long end = System.currentTimeMillis() + 30000;
        while (applet.mainThread != null && (applet.mainThread.isAlive() || applet.waitThread.waitThread != null)) {
            if (System.currentTimeMillis() > end)
                break;
            Thread.sleep(20);
        }
        onEdt(() -> {});
        return applet;
    }

    /** A site in a new folder: config.dat from web/, a page with these params, and these files. */
    static Path site(String params, String... files) throws Exception {
        Path dir = Files.createTempDirectory("site");
        Files.copy(WEB.resolve("config.dat"), dir.resolve("config.dat"));
        StringBuilder page = new StringBuilder("<applet code=\"Instabase.class\" width=\"600\" height=\"505\">\n");
        for (String p : params.split(";"))
            if (p.contains("="))
                page.append("<param name=\"" + p.split("=")[0] + "\" value=\"" + p.split("=")[1] + "\">\n");
        Files.writeString(dir.resolve("index.html"), page + "</applet>\n");
        for (int i = 0; i < files.length; i += 2)
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        return dir;
    }

    /** A table line of up to 17 fields: the values, fillers up to field 16, then both flags. */
    static String line(String notes, String image, String... values) {
        StringBuilder line = new StringBuilder();
        for (int f = 0; f < 17; f++)
            line.append(f < values.length ? values[f] : " ").append('|');
        return line + notes + "|" + image + "\n";
    }

    static void close(Instabase applet) throws Exception {
        if (applet != null)
            onEdt(() -> {
                applet.destroy();
                ((Frame) applet.getParent()).dispose();
            });
    }

    static void onEdt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    static void click(Button button) throws Exception {
        onEdt(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
    }

    static void tick(Checkbox box, boolean state) throws Exception {
        onEdt(() -> {
            box.setState(state);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
                    state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** Puts the text in the field and releases its last key there. */
    static void type(TextField field, String text) throws Exception {
        onEdt(() -> field.setText(text));
        key(field, KeyEvent.VK_UNDEFINED, text.isEmpty() ? KeyEvent.CHAR_UNDEFINED : text.charAt(text.length() - 1));
    }

    /** Presses and releases a key on a component. */
    static void key(Component c, int code, char ch) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, code, KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, code, ch));
        });
    }

    /** Presses and releases the mouse at x, y of a component. */
    static void mouse(Component c, int x, int y) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Clicks a list row (0 is the first row under the headings). */
    static void clickRow(MultiList list, int row) throws Exception {
        mouse(list, 20, list.rowHeight() * (row + 1) + 2);
    }

    /** Clicks a list heading. */
    static void clickHeading(MultiList list, int col) throws Exception {
        int x = 2;
        for (int c = 0; c < col; c++)
            x += list.columnWidth(c);
        mouse(list, x, 2);
    }

    interface Action {
        void run() throws Exception;
    }

    /** What the action prints to standard output. */
    static String printed(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
