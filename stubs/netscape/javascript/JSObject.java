package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge: no browser runs here, so eval prints the script
 * the page would run, one line, to standard output.
 */
public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String script) {
        System.out.println(script);
        return null;
    }
}
