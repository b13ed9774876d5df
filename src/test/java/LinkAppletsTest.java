/*
 * Opens the applets whose job is to open links and works them as a user would: by action events on
 * their buttons, by choosing items of their menus, or by clicks. Each test compares the documents
 * that Page recorded, as "url target", with the links the page should open. Two helpers find a
 * button anywhere in a container tree and a live window of a given class.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The applets whose job is to open links: buttons, check boxes, menus, the login box, random links. */
class LinkAppletsTest {

    /**
     * Searches depth-first, checking each component before the ones nested inside it, and answers
     * null when no button has that label.
     */
    static Button button(Container container, String label) {
        for (Component component : container.getComponents()) {
            if (component instanceof Button && ((Button) component).getLabel().equals(label)) return (Button) component;
            if (component instanceof Container) {
                Button found = button((Container) component, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Frame window(Class<?> type) {
        // Only displayable frames count, which passes over frames already disposed; get() throws
        // when none is found.
        return Arrays.stream(Frame.getFrames()).filter(f -> type.isInstance(f) && f.isDisplayable()).findFirst().get();
    }

    static void choose(MenuItem item) {
        // Sends the item an action event carrying its own command, as choosing it does, without
        // opening any menu.
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    }

    @Test
    void buttonLinkOpensItsLinkInItsTarget() throws Exception {
        try (Page page = new Page("ButtonLink")) {
            Button button = button(page.applet, "Go to the sea");
            // Handed to action directly with the button's label as its argument, the form the
            // applet's action method receives.
            page.applet.action(page.event(button, Event.ACTION_EVENT, 0), button.getLabel());
            assertEquals(List.of(page.link("sea.html") + " _blank"), page.documents());
        }
    }

    @Test
    void checkBoxLinkOpensTheLinksOfTheCheckedBoxesOnly() throws Exception {
        try (Page page = new Page("CheckBoxLink")) {
            Button go = button(page.applet, "Go !!");
            page.applet.action(page.event(go, Event.ACTION_EVENT, 0), go.getLabel());
            // Both links open, in box order, each in _blank.
            assertEquals(List.of(page.link("sea.html") + " _blank", page.link("woods.html") + " _blank"), page.documents());
        }
    }

    @Test
    void checkBoxLinkStartsABoxCheckedUnlessItsCheckedParameterIsNo(@TempDir Path folder) throws Exception {
        // Box 1 starts checked and box 2 does not, so pressing Go opens only the first link.
        String url = Page.write(folder, "CheckBoxLink", 300, 40, "number", "2", "text1", "Sea", "link1", "sea.html",
                "checked1", "yes", "text2", "Hills", "link2", "hills.html", "checked2", "no", "button_text", "Go");
        try (Page page = new Page(url)) {
            Button go = button(page.applet, "Go");
            page.applet.action(page.event(go, Event.ACTION_EVENT, 0), go.getLabel());
            assertEquals(List.of(page.link("sea.html") + " _blank"), page.documents());
        }
    }

    @Test
    void navigationOpensTheLinkOfTheClickedItem() throws Exception {
        try (Page page = new Page("Navigation")) {
            page.waitForPaint("the items", picture -> Page.rgb(picture, 3, 3) == 0xDDDDDD);
            // Clicks go right, then left, then middle, and the links are expected in that click
            // order, each in _self.
            page.mouseDown(200, 15);
            page.mouseDown(40, 15);
            page.mouseDown(120, 15);
            assertEquals(List.of(page.link("mail.html") + " _self", page.link("home.html") + " _self",
                    page.link("news.html") + " _self"), page.documents());
        }
    }

    @Test
    void menuFrameOpensTheLinkOfTheItemChosenInItsWindow() throws Exception {
        try (Page page = new Page("MenuFrame")) {
            // The first menu of the Win window that the applet opens.
            Menu cakes = window(Win.class).getMenuBar().getMenu(0);
            assertEquals("Cakes", cakes.getLabel());
            choose(cakes.getItem(1));
            assertEquals(List.of(page.link("apple.html") + " _blank"), page.documents());
        }
    }

    @Test
    void menuPopUpHoldsItsItemsAndOpensTheChosenOne() throws Exception {
        try (Page page = new Page("MenuPopUp")) {
            // Entering comes first; the status it sets is checked at the end of the test.
            page.applet.mouseEnter(page.event(page.applet, Event.MOUSE_ENTER, 0), 10, 10);
            // the applet keeps its popup to itself; the test reads it to see the items and choose one, as a user does
            Field field = MenuPopUp.class.getDeclaredField("pop");
            field.setAccessible(true);
            PopupMenu popup = (PopupMenu) field.get(page.applet);
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < popup.getItemCount(); i++) labels.add(popup.getItem(i).getLabel());
            // "-" is a separator, and item 1 is a submenu.
            assertEquals(List.of("Paintings", "Countries", "-", "Painters"), labels);
            Menu countries = (Menu) popup.getItem(1);
            assertEquals("Spain", countries.getItem(1).getLabel());
            choose(countries.getItem(1));
            assertEquals(List.of(page.link("spain.html") + " _blank"), page.documents());
            assertEquals("MenuPopUp: the menu opens on entry", page.status());
        }
    }

    /** Types the login and password into LoginBox's window and presses Ok. */
    static LoginBox logIn(Page page, String login, String password) {
        // The login and password fields are set straight on the applet, and Ok is delivered to the
        // LoginFrame window's action method.
        LoginBox box = (LoginBox) page.applet;
        Frame frame = window(LoginFrame.class);
        box.t1.setText(login);
        box.t2.setText(password);
        frame.action(page.event(button(frame, "Ok"), Event.ACTION_EVENT, 0), "Ok");
        return box;
    }

    @Test
    void loginBoxOpensThePageOfAKnownLoginAndPassword() throws Exception {
        try (Page page = new Page("LoginBox")) {
            LoginBox box = (LoginBox) page.applet;
            // Enter in a text field is no Ok: nothing opens, and Ok still works
            assertFalse(window(LoginFrame.class).action(page.event(box.t2, Event.ACTION_EVENT, 0), ""));
            logIn(page, "bob", "rose2");
            assertEquals(List.of(page.link("bob.html") + " _self"), page.documents());
            // A known pair leaves the login field as typed.
            assertEquals("bob", box.t1.getText());
        }
    }

    @Test
    void loginBoxAnswersWrongToAnUnknownPair() throws Exception {
        try (Page page = new Page("LoginBox")) {
            LoginBox box = logIn(page, "anna", "rose2");
            assertEquals(List.of(), page.documents());
            // An unknown pair writes "Wrong!" into both fields.
            assertEquals("Wrong!", box.t1.getText());
            assertEquals("Wrong!", box.t2.getText());
        }
    }

    @Test
    void randomImageAlwaysShowsTheImageWeighted100(@TempDir Path folder) throws Exception {
        String url = Page.write(folder, "RandomImage", 200, 150, "images_number", "3",
                "image1", Page.picture("pic1.png"), "pourcent1", "0", "image2", Page.picture("pic2.png"),
                "pourcent2", "100", "image3", Page.picture("pic3.png"), "pourcent3", "0");
        // Four fresh pages make four separate draws, so weights 0, 100, 0 must pick the second
        // image each time.
        for (int i = 0; i < 4; i++) {
            try (Page page = new Page(url)) {
                // Waits for any non-black pixel, then checks a new paint for the exact colour.
                page.waitForPaint("the image", picture -> Page.rgb(picture, 25, 20) != 0);
                assertEquals(0x2244CC, Page.rgb(page.paint(), 25, 20));
            }
        }
    }

    @Test
    void randomLinkAlwaysOpensTheLinkWeighted100(@TempDir Path folder) throws Exception {
        String url = Page.write(folder, "RandomLink", 200, 150, "image", Page.picture("pic3.png"),
                "link_number", "3", "link1", "first.html", "pourcent1", "0", "link2", "second.html",
                "pourcent2", "100", "link3", "third.html", "pourcent3", "0");
        try (Page page = new Page(url)) {
            // Five clicks on one page, each expected to pick the second link again.
            for (int i = 0; i < 5; i++) page.mouseDown(100, 75);
            assertEquals(Collections.nCopies(5, page.link("second.html") + " _self"), page.documents());
        }
    }
}
