import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Applet that opens a separate login window. The window checks the typed login and password
 * against pass.txt next to the applet and, on a match, opens the page given on that line.
 */
public class LoginBox extends Applet{

// this applet allows to hide web pages behind a password.
//<applet Code="LoginBox.class" Width=5 Height=5>
//   <param name="WIDTH" value="100">
//   <param name="HEIGHT" value="20">
//   <param name="title" value="Beginner's homepage !">   OPTIONNAL
//   <param name="frame_width" value="250">   OPTIONNAL
//   <param name="frame_height" value="150">   OPTIONNAL
//   <param name="login_text" value="Login :">   OPTIONNAL
//   <param name="password_text" value="Password :">   OPTIONNAL
//   <param name="background_color" value="#00CC00">  OPTIONAL
//   <param name="registration_code" value="_you_have_to_register_me_">   OPTIONNAL
//</applet>

private int wi;
private int he;
private String title="Login..."; // window title
private int frameWidth=250; // window width
private int frameHeight=150; // window height
public TextField t1,t2;
private String loginText="Login";
private String passwordText="Password";
public String url;

public String getAppletInfo() {
   return "Name: LoginBox\r\n" +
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
  // host stays null if the code base cannot be parsed as a URL.
  host=new URL(getCodeBase().toString()).getHost();
  System.out.println("Copyright 2000 Sample Studio(tm)\n"+"Your domain name is : "+host);
  host=host.toUpperCase();}
catch (Exception e) {}
// The comparison is case-insensitive because the code base is uppercased. Pages loaded from the
// local file system never reach the registration check.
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
  // Every result lands in 'a'..'z'. For example, 'A'(65)+'h'(104)=169, then 169-6*26=13, and
  // 13+97=110, which is 'n'.
  array[i]=(char) (array[i]-array[i]/26*26+97);} // array is now the new name from the domain name
String decodedHost=new String(array);
String registration_code=getParameter("registration_code"); // avoids redirecting the user to the registration page
// A missing parameter gets a placeholder, so equals() below has a receiver and the comparison
// fails.
if (registration_code==null) registration_code="aa";
if (registration_code.equals("settevercsedegnamiaj")==false) register();} // if our applet is not registered, it redirect the user to the registration web page

getParameters();
putComponents();
}

public void getParameters() {
String source;
// WIDTH and HEIGHT are required. A missing or non-numeric value makes parseInt throw, and init
// ends before the window is built.
wi = Integer.parseInt(getParameter("WIDTH"));
he = Integer.parseInt(getParameter("HEIGHT"));
source = getParameter("title");
if (source!=null) title=source;
source = getParameter("frame_width");
if (source!=null) frameWidth=Integer.parseInt(source);
source = getParameter("frame_height");
if (source!=null) frameHeight=Integer.parseInt(source);
source = getParameter("login_text");
if (source!=null) loginText=source;
source = getParameter("password_text");
if (source!=null) passwordText=source;
}

/**
 * Returns null when the parameter is absent or does not start with '#'. For example, "#00CC00"
 * gives 0x00CC00. An empty value makes substring(0,1) throw.
 */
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

public void putComponents() {
LoginFrame f1=new LoginFrame(title,this);
// The window is placed at screen position 200,200 with the configured size.
f1.reshape(200,200,frameWidth,frameHeight);
f1.setLayout(new FlowLayout() );
Panel p1=new Panel();
p1.setLayout(new GridLayout(2,2));
p1.add(new Label(loginText));
t1=new TextField(10);
p1.add(t1);
p1.add(new Label(passwordText));
t2=new TextField(10);
p1.add(t2);
Panel p2=new Panel();
p2.setLayout(new FlowLayout());
p2.add(new Button("Ok"));
p2.add(new Button("Cancel"));
f1.add(p1);
f1.add(p2);
f1.setBackground(getColor("background_color"));
f1.show(true);
}

/**
 * Links starting with "http" in any case, including "https", are taken as absolute. Anything else
 * resolves against the code base, not the page. Returns null when the link is malformed.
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
