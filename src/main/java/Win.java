import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * MenuFrame's menu window. A menu item chosen in its menu bar reaches this Frame's action, which
 * hands it on to the applet.
 */
class Win extends Frame implements WindowListener {
MenuFrame mf;

Win(String s,MenuFrame mf) {
super(s);
this.mf=mf;
this.addWindowListener(this);
}

public void windowClosing(WindowEvent e) {
// Closing only disposes this window; nothing reaches mf.
dispose();
}

public void windowClosed(WindowEvent e) {}
public void windowOpened(WindowEvent e) {}
public void windowIconified(WindowEvent e) {}
public void windowDeiconified(WindowEvent e) {}
public void windowActivated(WindowEvent e) {}
public void windowDeactivated(WindowEvent e) {}

public boolean action(Event e,Object o) {
// Answers whatever MenuFrame's action answers, so MenuFrame decides whether the event counts as
// handled.
return mf.action(e,o);
}
}
