import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Applet that opens its own window with a menu bar built from numbered text/link parameters.
 */
public class MenuFrame extends Applet{

// Th applet pops a frame with a menu when starting
//<applet code="MenuFrame.class" width=100 height=15>
//    <param name="WIDTH" value="100">
//    <param name="HEIGHT" value="15">
//    <param name="text" value="Cookie Recipes!">
//    <param name="target" value="_blank">   OPTIONNAL
//    <param name="frame_width" value="300">   OPTIONNAL
//    <param name="frame_height" value="67">   OPTIONNAL
//    <param name="frame_X" value="400">   OPTIONNAL
//    <param name="frame_Y" value="300">   OPTIONNAL
//    <param name="sound_name" value="tempete.mid">   OPTIONNAL, plays only once
//    <param name="loop_sound" value="yes">   OPTIONNAL
//    <param name="clic_sound_name" value="spring.mid">   OPTIONNAL
//    <param name="registration_code" value="_you_have_to_register_me_">   OPTIONNAL
//</applet>

private int wi;
private int he;
private MenuBar pop;
private AudioClip sound;
private AudioClip clicSound;
private boolean loopSound;
private Frame frame;
private int frameWidth=300;
private int frameHeight=67;
private int frameX=400;
private int frameY=300;

public String getAppletInfo() {
   return "Name: MenuFrame\r\n" +
          "Author: Sample Studio\r\n";
}

public void register() {
   try {
      URL registerURL=new URL("http://www.sample-studio.example");
      getAppletContext().showDocument(registerURL,"_blank");
      stop();
   }
   catch (Exception e) {
      System.out.println(e);
      stop();
   }
}

public void init() {
String host=null;
try {
  host=new URL(getCodeBase().toString()).getHost();
  System.out.println("Copyright 2000 Sample Studio(tm)\n"+"Your domain name is : "+host);
  host=host.toUpperCase();}
catch (Exception e) {}
if (getCodeBase().toString().toUpperCase().startsWith("FILE")==false) // if applet is in a web page
{char[] array=new char[host.length()];
host.getChars(0,host.length(),array,0);
String code=new String("haricot");
char[] codedChar=new char[code.length()];
code.getChars(0,code.length(),codedChar,0);
int mod;
for (int i=0;i<host.length();i++)
  {if (i>=code.length()) mod=i-code.length()*(i/code.length());
  else mod=i;
  array[i]=(char) (array[i]+codedChar[mod]);
  array[i]=(char) (array[i]-array[i]/26*26+97);} // array is now the new name from the domain name
String decodedHost=new String(array);
String registration_code=getParameter("registration_code");
if (registration_code==null) registration_code="aa";
if (registration_code.equals("settevercsedegnamiaj")==false) register();} // if our applet is not registered, it redirect the user to the registration web page

getParameters();
pop=new MenuBar();
// giveMenu fills pop as a side effect; the returned Menu is not used here.
giveMenu("");
frame = new Win("Menu",this);
frame.setBounds(frameX,frameY,frameWidth,frameHeight);
frame.setMenuBar(pop);
frame.setVisible(true);
// loop_sound "yes" repeats the sound; any other value plays it once.
if (sound!=null) if (loopSound) sound.loop(); else sound.play();
repaint();
}

/**
 * Builds menus from digit-path parameter names: text1, text2... at one level, and text11,
 * text12... under text1. The first missing index ends a level. Each level appends one digit, so
 * past nine entries the names collide: entry 11 at the top is the same name as child 1 of entry 1.
 */
public Menu giveMenu(String ext) {
// For ext "" the title comes from the plain "text" parameter.
Menu m=new Menu(getParameter("text"+ext));
for (int i=0;;i++) {
  String newExt=ext+Integer.toString(i+1);
  if (getParameter("text"+newExt)==null) break; 
  if (getParameter("text"+newExt+"1")==null) {
     // A MenuBar has no separators, so at the top level "-" becomes a menu titled "---".
     if (getParameter("text"+newExt).equals("-")) {if (ext.equals("")) pop.add(new Menu("---")); else m.addSeparator();}
     else
     {MenuItem newItem;
     newItem=new MenuItem(getParameter("text"+newExt));
     newItem.setActionCommand(getParameter("link"+newExt));
     if (ext.equals("")) pop.add(new Menu(getParameter("text"+newExt)));
     else m.add(newItem);}
  }
  else {
     // Recursion happens whenever textN1 exists. The submenu is titled by textN, and linkN is not
     // used for it.
     if (ext.equals("")) pop.add(giveMenu(newExt));
     else m.add(giveMenu(newExt));
  }
}
return(m);
}

public void getParameters() {
String source;
wi = Integer.parseInt(getParameter("WIDTH"));
he = Integer.parseInt(getParameter("HEIGHT"));
source = getParameter("frame_width");
if (source!=null) frameWidth=Integer.parseInt(source);
source = getParameter("frame_height");
if (source!=null) frameHeight=Integer.parseInt(source);
source = getParameter("frame_X");
if (source!=null) frameX=Integer.parseInt(source);
source = getParameter("frame_Y");
if (source!=null) frameY=Integer.parseInt(source);
source=getParameter("sound_name");
if (source!=null) sound=getAudioClip(getCodeBase(),source);
source=getParameter("loop_sound");
// The match is case-sensitive: "Yes" does not loop.
if (source!=null) loopSound=source.equals("yes") ? true:false;
source=getParameter("clic_sound_name");
if (source!=null) clicSound=getAudioClip(getCodeBase(),source);
}

public Color getColor(String s) {//change "#XXXXXX" string into a Color object to be used
Color couleur;
int colorValue;
String c=getParameter(s);
if (c!=null) {
   if (c.substring(0,1).equals("#")) {
      c=c.substring(1);
      colorValue = Integer.parseInt(c,16);
      couleur = new Color(colorValue);
      return(couleur);
   }
   else return(null);
}
else return(null);
}

/**
 * Any menu item opens its link in the "target" window, "_blank" by default. The click sound starts
 * first.
 */
public boolean action(Event e,Object o) {
if (e.target instanceof MenuItem) {
   if (clicSound!=null) clicSound.play();
   String target=getParameter("target");
   if (target==null) target="_blank";
   URL newUrl=giveURL(((MenuItem)e.target).getActionCommand());
   getAppletContext().showDocument(newUrl,target);
   }
return true;
}

/**
 * Only the background sound is stopped. register() also calls this.
 */
public void stop() {
if (sound!=null) sound.stop();
}

/**
 * Links starting with "http" in any case are absolute; others resolve against the code base.
 * Returns null when the link is malformed.
 */
public URL giveURL(String link) { // this function accepts absolute or relative url
URL myURL;
try {
   if (link.toUpperCase().startsWith("HTTP")) myURL=new URL(link);
   else myURL=new URL(getCodeBase(),link);
   return(myURL);
}
catch(MalformedURLException e) {
   System.out.println(e);
   return(null);
}
}

}
