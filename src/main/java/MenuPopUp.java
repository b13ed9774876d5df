import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;

/**
 * Applet showing a colored face, an optional image and a short text, which pops up a PopupMenu on
 * mouse enter or on click.
 */
public class MenuPopUp extends Applet{

// Appearance of a menu on mouseEnter;
//<applet code="MenuPopUp.class" width=50 height=50>
//	<param name="WIDTH" value="50">
//	<param name="HEIGHT" value="50">
//	<param name="mode" value="enter">   OPTIONNAL, if you want the menu appears when you put the mouse on the applet. enter is default
//			   OTHERWISE YOU CAN CHOOSE "clic"
//	<param name="location" value="mouse">   OPTIONNAL, mouse is default
//			whether at mouse point
//			or centered
//			or random
//	<param name="text" value="P">   OPTIONNAL: any letter or number
//	<param name="text_color" value="#FFFFFF">   OPTIONNAL: must be associated with text parameter, black is default
//	<param name="text_height" value="50">   OPTIONNAL: must be associated with text. 10 is default
//	<param name="height_shift" value="10">   OPTIONNAL: must be associated with text. 0 (centered) is default
//	<param name="width_shift" value="10">   OPTIONNAL: must be associated with text. 0 (centered) is default
//	<param name="background_image" value="title.gif">   OPTIONNAL: image is centered
//	<param name="background_color" value="#00CC00">   OPTIONAL
//	<param name="enter_background_color" value="#CC0000">   OPTIONAL
//	<param name="sound_name" value="tempete.mid">   OPTIONNAL, plays only once
//	<param name="loop_sound" value="yes">   OPTIONNAL
//	<param name="clic_sound_name" value=spring.mid">   OPTIONNAL
//	<param name="text1" value="Renaissance Paintings">   at least one sub-section
//	<param name="link1" value="tab_renais.htm">
//	<param name="text3" value="-">   OPTIONNAL: separator
//	<param name="text11" value="Italy">   OPTIONNAL: multiple level as you want
//	<param name="link11" value="tab_italy.htm">   OPTIONNAL
//	<param name="text12" value="-">   OPTIONNAL: another separator
//	<param name="text2" value="Painters">
//	<param name="link2" value="painters.htm">
//	<param name="registration_code" value="_you_have_to_register_me_">   OPTIONNAL
//</applet>

private int wi;
private int he;
private PopupMenu pop;
private String statusBarText;
private AudioClip sound;
private AudioClip clicSound;
private boolean loopSound;
private Color backColor;
private Color enterBackColor;
private String mode="enter";
private Image backImage;
private String backImageName;
private boolean loaded=false;
private boolean isBackImage=false;
private boolean paintable=false;
private Graphics b;
private Image buffer;
private int decy=0;
private int decx=0;
private int wiBack;
private int heBack;
private Color textColor=Color.black;
private int text_height=10;
private int string_width;
private boolean isText=false;
private String text;
private DateFormat df;
private FontMetrics fm;
private String location="mouse";

public String getAppletInfo() {
   return "Name: MenuPopUp\r\n" +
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
String registration_code=getParameter("registration_code");// avoids redirecting the user to the registration page
if (registration_code==null) registration_code="aa";
if (registration_code.equals("settevercsedegnamiaj")==false) register();} // if our applet is not registered, it redirect the user to the registration web page

getParameters();
pop=new PopupMenu();
giveMenu("");
// The popup must belong to the applet before showPopup can call pop.show(this,...).
add(pop);
if (isBackImage) {
  MediaTracker tracker = new MediaTracker(this);
  backImage = getImage(getCodeBase(),backImageName);
  tracker.addImage(backImage,0);
  // init blocks here until the image has finished loading.
  try {tracker.waitForAll();
       loaded=!tracker.isErrorAny();
       paintable=!tracker.isErrorAny();}
  catch (InterruptedException e) {stop();}
  // On a load error init returns early. The buffer is never created and paintable stays false, so
  // nothing is painted.
  if (loaded==false) {stop(); return;}
  wiBack = backImage.getWidth(this);
  heBack = backImage.getHeight(this);
}
// The off-screen buffer uses the WIDTH/HEIGHT parameters, not the applet's actual size.
buffer=createImage(wi,he);
b=buffer.getGraphics();
// If the font cannot be built, the current family and style are kept with the requested size.
try {Font font=new Font("TimesRoman",Font.BOLD,text_height);
     b.setFont(font);}
catch (Exception ex) {Font font=b.getFont();
                      b.setFont(new Font(font.getName(),font.getStyle(),text_height));} // keeps the current font, only changes its size
if (isText) {fm=b.getFontMetrics();
             string_width=fm.stringWidth(text);
             // A shift of 0 means "centre", so an explicit 0 also centres. For example, wi=50 and
             // a width of 20 give decx=15.
             if (decx==0) decx=(wi-string_width)/2;
             // For example, he=50, ascent 12, descent 3 and text_height 10 give (50+12-3)/2-10=19.
             // The baseline is then drawn at 10+19=29.
             if (decy==0) decy=(he+fm.getMaxAscent()-fm.getMaxDescent())/2-text_height;
             b.setColor(textColor);
}
if (sound!=null) if (loopSound) sound.loop(); else sound.play();
// paintable is set only after buffer and font exist, because paint draws through b.
paintable=true;
repaint();
}

public Menu giveMenu(String ext) {
Menu m=new Menu(getParameter("text"+ext));
for (int i=0;;i++) {
  String newExt=ext+Integer.toString(i+1);
  if (getParameter("text"+newExt)==null) break; 
  if (getParameter("text"+newExt+"1")==null) {
     // At the top level, items go straight onto pop; the Menu built for ext "" is never attached.
     if (getParameter("text"+newExt).equals("-")) {if (ext.equals("")) pop.addSeparator(); else m.addSeparator();}
     else
     {MenuItem newItem;
     newItem=new MenuItem(getParameter("text"+newExt));
     newItem.setActionCommand(getParameter("link"+newExt));
     if (ext.equals("")) pop.add(newItem);
     else m.add(newItem);}
  }
  else {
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
source = getParameter("mode");
if (source!=null) mode = source;
source = getParameter("location");
if (source!=null) location = source;
backColor=getColor("background_color");
// mouseExit restores this same value, which may be null when background_color is absent.
setBackground(backColor);
enterBackColor=getColor("enter_background_color");
// Without text_color this is null, replacing the black default.
textColor=getColor("text_color");
text=getParameter("text");
if (text!=null) isText=true;
source=getParameter("text_height");
if (source!=null) text_height=Integer.parseInt(source);
source=getParameter("height_shift");
if (source!=null) decy=Integer.parseInt(source);
source=getParameter("width_shift");
if (source!=null) decx=Integer.parseInt(source);
backImageName=getParameter("background_image");
if (backImageName!=null) isBackImage=true;
statusBarText=getParameter("status_bar_text");
source=getParameter("sound_name");
if (source!=null) sound=getAudioClip(getCodeBase(),source);
source=getParameter("loop_sound");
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

public final void paint (Graphics g) {
if (paintable) {
((Graphics2D) b).setBackground(getBackground());
b.clearRect(0,0,wi,he);
// The image is centred; the offsets go negative when it is larger than the applet.
if (isBackImage & loaded) b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
// drawString's y is the baseline, hence text_height is added to the shift.
if (isText) b.drawString(text,decx,text_height+decy);
g.drawImage(buffer,0,0,this);
}
}

/**
 * update skips the default clear and paints the whole buffer, avoiding flicker.
 */
public final void update(Graphics g) {
paint(g);
}

public boolean mouseEnter(Event e, int x,int y) {
if (statusBarText!=null) showStatus(statusBarText);
if (enterBackColor!=null) {setBackground(enterBackColor); repaint();}
// Only the exact value "enter" opens the menu on entry; "clic" is handled in mouseDown.
if (mode.equals("enter")) showPopup(x,y);
return true;
}

public boolean mouseExit(Event e, int x,int y) {
if (enterBackColor!=null) {setBackground(backColor); repaint();}
return true;
}

public boolean mouseDown(Event e, int x,int y) {
if (mode.equals("clic")) showPopup(x,y);
return true;
}

/**
 * Only "mouse", "center" and "random" are recognised; any other value shows no menu.
 */
public void showPopup(int x,int y) {
if (location.equals("mouse")) pop.show(this,x,y);
else if (location.equals("center")) pop.show(this,wi/2,he/2);
else if (location.equals("random")) pop.show(this,(int) (wi*Math.random()),(int) (he*Math.random()));
}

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
 * Only the background sound is stopped. register() and a failed image load also call this.
 */
public void stop() {
if (sound!=null) sound.stop();
}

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
