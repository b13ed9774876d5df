/*
 * Checks a login and password typed in the window that LoginBox builds. On Ok it reads pass.txt
 * from the applet's code base and opens the page of the first matching line, or writes "Wrong!"
 * into both fields. Ok, Cancel and closing the window all dispose it.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

class LoginFrame extends Frame implements WindowListener {
LoginBox lb;

LoginFrame(String s,LoginBox lb) {
super(s);
this.lb=lb;
this.addWindowListener(this);
}

public void windowClosing(WindowEvent e) {
dispose();
}

public void windowClosed(WindowEvent e) {}
public void windowOpened(WindowEvent e) {}
public void windowIconified(WindowEvent e) {}
public void windowDeiconified(WindowEvent e) {}
public void windowActivated(WindowEvent e) {}
public void windowDeactivated(WindowEvent e) {}

public boolean action(Event e,Object o) {
// Non-button events return false, so they are left unhandled; every button press returns true.
if (!(e.target instanceof Button)) return false; // Enter in a text field
Button but=(Button) e.target;
if (but.getLabel().equals("Cancel")) {
   dispose();
   lb.stop();
}
else
if (but.getLabel().equals("Ok")) {
  String login=lb.t1.getText();
  String password=lb.t2.getText();
  try {
     String s;
     int x,y;
     InputStream rd=new URL(lb.getCodeBase(),"pass.txt").openStream();
     BufferedReader ins = new BufferedReader(new InputStreamReader(rd));
     while ((s=ins.readLine())!=null) { // tests the lines of the file until one matches
      // A line reads "login password url": for "ann secret page.htm", x=3 and y=10, giving url
      // "page.htm". A line with fewer than two spaces gives y=-1 and is skipped.
      x=s.indexOf(" ");
      y=s.indexOf(" ",x+1);
      if ((y!=-1) && (s.substring(0,x).equals(login) & s.substring(x+1,y).equals(password))) { // if there is a correspondance
         lb.url=s.substring(y+1);
         URL newUrl=lb.giveURL(lb.url);
         dispose();
         lb.getAppletContext().showDocument(newUrl);
         lb.stop();
         ins.close();
         return true;
      }
     }
     ins.close();
     // Reached only when no line matched.
     lb.t1.setText("Wrong!");
     lb.t2.setText("Wrong!");
  }
  catch (Exception ex) {System.err.println(ex);}
}
return true;
}
}
