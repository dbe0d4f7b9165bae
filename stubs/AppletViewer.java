/*
 * Hosts one applet outside a browser: open reads the page, keeps the last applet tag and all named
 * params, loads that class, sets this object as its stub, shows it in a frame, then calls init and
 * start.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser and its Java plug-in, which host the applet: it reads the page's
 * applet tag and params, puts the applet in a window, then calls init() and start().
 * showDocument prints the address and target on one line.
 * Usage: java --limit-modules java.desktop -cp target/classes AppletViewer PAGE-URL
 */
public class AppletViewer implements AppletStub, AppletContext {

    private static final Pattern TAG = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    private final URL page;
    private final Map<String, String> parameters = new HashMap<>();
    private Applet applet;

    public static void main(String[] args) throws Exception {
        open(new URL(args[0]));
    }

    /** Loads the page, shows its applet in a window and starts it. */
    public static Applet open(URL page) throws Exception {
        AppletViewer viewer = new AppletViewer(page);
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), "ISO-8859-1");
        }
        Map<String, String> tag = null;
        Matcher matcher = TAG.matcher(html);
        while (matcher.find()) {
            Map<String, String> attributes = attributes(matcher.group(2));
            if (matcher.group(1).equalsIgnoreCase("applet"))
                tag = attributes;
            else if (attributes.containsKey("name"))
                viewer.parameters.put(attributes.get("name").toLowerCase(), attributes.get("value"));
        }
        if (tag == null)
            throw new IllegalArgumentException("no <applet> tag in " + page);
        String code = tag.get("code").replaceFirst("\\.class$", "");
        Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        viewer.applet = applet;
        applet.setStub(viewer);
        applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")), Integer.parseInt(tag.get("height"))));
        Frame frame = new Frame(page.toString());
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
        return applet;
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(text);
        while (matcher.find())
            attributes.put(matcher.group(1).toLowerCase(), matcher.group(2));
        return attributes;
    }

    private AppletViewer(URL page) {
        this.page = page;
    }

    // AppletStub

    public boolean isActive() {
        // Always true here, while a browser reports an applet active only between start and stop.
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        try {
            // Unlike a browser, this takes the page's folder as code base and ignores the tag's
            // codebase attribute.
            return new URL(page, ".");
        } catch (java.net.MalformedURLException e) {
            return page;
        }
    }

    public String getParameter(String name) {
        return parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
