/*
 * Checks behaviour that the applets have in common: how giveURL resolves a link, how getColor
 * reads a colour, the background shown while the pointer is on an applet, a page served over HTTP,
 * and entry and exit when the applet sits in a plain Panel. Most tests use the example pages; the
 * colour test writes its own page for each of three applets.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The rules that every applet carries: links, colours, and the registration check. */
class SharedRulesTest {

    @Test
    void giveURLTakesAnHttpOrHttpsLinkAsItIsAndResolvesAnyOtherAgainstTheCodeBase() throws Exception {
        try (Page page = new Page("ButtonLink")) {
            ButtonLink applet = (ButtonLink) page.applet;
            assertEquals("http://example.org/a.html", applet.giveURL("http://example.org/a.html").toString());
            assertEquals("https://example.org/b.html", applet.giveURL("https://example.org/b.html").toString());
            // A relative link is resolved against the code base, just as Page.link does.
            assertEquals(page.link("pages/c.html"), applet.giveURL("pages/c.html").toString());
        }
    }

    @Test
    void getColorReadsHashRRGGBBAndAnswersNullForAnyOtherValue() throws Exception {
        try (Page page = new Page("DateText")) {
            DateText applet = (DateText) page.applet;
            assertEquals(new Color(0x003399), applet.getColor("text_color"));
            // The page's link parameter is not in #RRGGBB form, so the answer is null.
            assertNull(applet.getColor("link"));
        }
    }

    @Test
    void theEnterBackgroundColourShowsWhileThePointerIsOnTheApplet(@TempDir Path folder) throws Exception {
        for (String applet : new String[] {"DateText", "Scrolling", "MenuPopUp"}) {
            // The same parameters go to each applet, in a page named after it in the shared
            // folder.
            String url = Page.write(folder, applet, 200, 60, "mode", "clic", "text", "A", "text_height", "12",
                    "background_color", "#FFFFCC", "enter_background_color", "#CCFFFF");
            try (Page page = new Page(url)) {
                // Waits until the normal background shows before the pointer enters.
                page.waitForPaint(applet + " painted", picture -> Page.rgb(picture, 0, 0) == 0xFFFFCC);
                page.applet.mouseEnter(page.event(page.applet, Event.MOUSE_ENTER, 0), 1, 1);
                BufferedImage entered = page.paint();
                page.applet.mouseExit(page.event(page.applet, Event.MOUSE_EXIT, 0), 1, 1);
                assertEquals(0xCCFFFF, Page.rgb(entered, 0, 0), applet + " with the pointer on it");
                // A second paint after mouseExit must show the normal background again.
                assertEquals(0xFFFFCC, Page.rgb(page.paint(), 0, 0), applet + " after the pointer left");
            }
        }
    }

    @Test
    void servedOverHttpTheAppletOpensItsVendorPageAndStillRuns() throws Exception {
        // Port 0 lets the system choose a free port, read back for the page's URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Maps the request path onto the examples folder, so the page, the class files and the
            // pictures are served from there.
            Path file = Path.of("examples", exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, Files.size(file));
            exchange.getResponseBody().write(Files.readAllBytes(file));
            exchange.close();
        });
        server.start();
        try (Page page = new Page("http://localhost:" + server.getAddress().getPort() + "/ButtonLink.html")) {
            // Served over HTTP, the applet opens its vendor page in _blank on its own, before any
            // click.
            assertEquals("http://www.northwind.example _blank", page.documents().get(0));
            Button button = LinkAppletsTest.button(page.applet, "Go to the sea");
            page.applet.action(page.event(button, Event.ACTION_EVENT, 0), button.getLabel());
            List<String> documents = page.documents();
            // Only the last document is checked, since the vendor page came first.
            assertEquals(page.link("sea.html") + " _blank", documents.get(documents.size() - 1));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void enterAndExitWorkWhenThePageHoldsTheAppletInAPanel() throws Exception {
        for (String name : List.of("Navigation", "Protect")) {
            try (Page page = new Page(name)) {
                // Adding the applet to a new Panel takes it out of its old container, so it no
                // longer sits directly in a frame.
                new Panel().add(page.applet); // as a browser's page holds it, not in a frame
                page.applet.mouseEnter(page.event(page.applet, Event.MOUSE_ENTER, 0), 10, 10);
                // Only the "Name: " prefix of the status is compared.
                assertEquals(name + ": ", page.status().substring(0, name.length() + 2));
                page.applet.mouseExit(page.event(page.applet, Event.MOUSE_EXIT, 0), 10, 10);
            }
        }
    }
}
