/*
 * Stand-in for the browser's applet host (a browser's Java plug-in, or the JDK's appletviewer),
 * which these machines do not have. It reads a page's first <applet> tag and its <param> tags,
 * creates the applet, and runs it in a window with a Label below it as the status bar.
 * Following a link is the browser's part and is not rebuilt: showDocument only prints it.
 *
 * Usage: java -cp target/classes AppletViewer PAGE   (PAGE: a file path, or a file: or http: URL)
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
    private static final Pattern APPLET =
            Pattern.compile("<applet\\b([^>]*)>(.*?)(</applet>|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE =
            Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final URL page;
    private final URL codeBase;
    private final Map<String, String> parameters = new HashMap<>();
    private final Applet applet;
    private final Label status = new Label();

    public static void main(String[] args) throws Exception {
        String page = args[0];
        new AppletViewer(page.matches("(?i)(file|https?):.*") ? new URL(page) : new File(page).toURI().toURL());
    }

    /** Opens the page's applet in a new window, and calls its init() and start(). */
    public AppletViewer(URL page) throws Exception {
        super(page.toString());
        this.page = page;
        codeBase = new URL(page, ".");
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher tag = APPLET.matcher(html);
        if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + page);
        putAttributes(tag.group(1), parameters);
        for (Matcher param = PARAM.matcher(tag.group(2)); param.find(); ) {
            Map<String, String> attributes = new HashMap<>();
            putAttributes(param.group(1), attributes);
            if (attributes.containsKey("name")) {
                parameters.put(attributes.get("name").toLowerCase(), attributes.get("value"));
            }
        }
        String code = parameters.get("code").replaceFirst("\\.class$", "");
        applet = (Applet) Class.forName(code).getConstructor().newInstance();
        applet.setStub(this);
        add(applet, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        appletResize(Integer.parseInt(parameters.get("width")), Integer.parseInt(parameters.get("height")));
        setVisible(true);
        applet.init();
        validate();
        applet.start();
    }

    private static void putAttributes(String text, Map<String, String> into) {
        for (Matcher attribute = ATTRIBUTE.matcher(text); attribute.find(); ) {
            String value = attribute.group(2) != null ? attribute.group(2)
                    : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
            into.put(attribute.group(1).toLowerCase(), value);
        }
    }

    // AppletStub

    public boolean isActive() {
        // Always true in this stub, even before start() and after stop(), while an applet host
        // reports an applet as active only from just before start until just before stop.
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        // Returns the single applet for any name, while a real context looks the name up and gives
        // null when no applet has it.
        return applet;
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

    public void showStatus(String text) {
        status.setText(text);
    }

    /**
     * Streams are dropped here, and getStream always gives null, while a real context keeps each
     * stream under its key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
