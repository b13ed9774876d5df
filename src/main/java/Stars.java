/*
 * Draws a field of one-pixel stars that drift rightward at random speeds and wrap to the left
 * edge, over an optional centred background image, into an off-screen buffer. init reads the
 * applet parameters through getParameters and starts the optional background sound. start launches
 * a thread whose run loads the image, builds the buffer, seeds the stars and then moves them and
 * requests a repaint every pause milliseconds until stop clears move. Mouse handlers show an
 * overlay text, play sounds, switch the cursor and open a link.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class Stars extends Applet implements Runnable
		{

// Running Thread
private Thread thread;

// Variables
private Image backImage,buffer;
private Graphics bufferGraphics;
private boolean loaded;
/**
 * firstime makes the image loading and buffer setup in run happen only once, paintable keeps paint
 * idle until bufferGraphics exists, and move is the loop flag that stop clears.
 */
private boolean move = true,on=true,firstime=true,isBackImage=false,
	paintable=false;
/**
 * wi and he come from the WIDTH and HEIGHT parameters, wiBack and heBack are the loaded image
 * size, and pause is the sleep in milliseconds between frames.
 */
private int wi,he,wiBack,heBack,pause,number;
/**
 * Star positions, paired by index with the per-star horizontal speed in step.
 */
private int[] X,Y;
private int step_mean;
private int[] step;
private String backImageName;
private Color starColor,backColor;
// Sound Variables
private String statusBarText;
private AudioClip sound,clicSound,enterSound;
private boolean loopSound;
// URL Variables
private String link;
// Text Variables
private FontMetrics fm;
private String enterText;
private boolean isEnterTextEnabled;
private int wiEnterText, enterTextHeight;
private Color enterTextColor;		
		
/**
 * Specify the author and application name to display in a pop up window.
 */
   public String getAppletInfo()
   {
      return "Name: Stars\r\n" +
             "Author: Example Studio\r\n";
   }

/**
 * Defaults that getParameters may override: a 50 ms frame pause and 100 stars.
 */
public Stars()
	{
	super();
	move = true;
	pause = 50;
	number = 100;
	}

/**
 * Opens a page in a new window, then stops the animation thread and sounds; if that throws, it
 * still stops.
 */
public void register()
{
try
{
	URL url = new URL("http://www.examplestudio.example");

	getAppletContext().showDocument(url, "_blank");
	stop();
}
catch (Exception e)
{	
	System.out.println(e);
	stop();
}
}

/**
 * Initialise the applet.
 */
public void init()
	{
      // SECURITY
      String regCodeBase = null;

      try
      {
         // Takes the host of the codebase in upper case; if this throws, regCodeBase stays null.
         URL codebase = new URL(getCodeBase().toString());
         regCodeBase = codebase.getHost();
         System.out.println("Copyright 2000 Example Studio(tm)\n"+
			"Your domain name is : "+regCodeBase);
	 regCodeBase = regCodeBase.toUpperCase();
      }
      catch(Exception e)
      {
      }

// Don't register the application in local mode
if (!getCodeBase().toString().toUpperCase().startsWith("FILE"))
{
      char ras[] = new char[regCodeBase.length()];
      regCodeBase.getChars(0, regCodeBase.length(), ras, 0);
      String dep = new String("SALT_PLACEHOLDER");
      char dep2[] = new char[dep.length()];
      dep.getChars(0, dep.length(), dep2, 0);
      int inttmp;
      // Each host character is added to the key character at position i modulo the key length; for
      // example, with i=20 and a 16-character key, inttmp = 20-16*(20/16) = 4.
      for (int i=0; i<regCodeBase.length(); i++)
      {
         if (i>=dep.length())
         {
            inttmp=dep.length();
            inttmp=i-(inttmp*(i/inttmp));
         }
         else
            inttmp=i;
	   ras[i] += (char)dep2[inttmp];
	   // Reduces the sum modulo 26 and adds 97, so each character falls in 'a'..'z'.
	   ras[i]=(char)(ras[i]-(ras[i]/26)*26 +97);
      }

      String googoo=new String(ras);

      // A missing registration_code becomes "aa"; any value other than the expected constant calls
      // register, which stops the applet.
      String regCode = getParameter("registration_code");
      if (regCode==null) regCode="aa";
      if (!regCode.equals("REGISTRATION_CODE_PLACEHOLDER"))
            register();
}
	// Parameters must be read before the sound is started, because getParameters creates the sound
	// clips.
	getParameters();
//SOUND
     if (sound!=null)
        {
	if (loopSound) sound.loop();
	else sound.play();
	}
	}

public void getParameters()
{
	// WIDTH and HEIGHT are required; Integer.parseInt throws NumberFormatException if either is
	// missing or not a number.
	wi = Integer.parseInt(getParameter("WIDTH"));
	he = Integer.parseInt(getParameter("HEIGHT"));
	String param=getParameter("pause");
		if (param!=null) pause=Integer.parseInt(param);
// COLORS
	starColor = getColor("star_color");
	if (starColor==null) starColor=Color.white;
	backColor = getColor("background_color");
	if (backColor==null) backColor=Color.black;
	setBackground(backColor);

	param=getParameter("number");
		if (param!=null) number=Integer.parseInt(param);
		if (getParameter("step_mean")!=null)
		step_mean=Integer.parseInt(getParameter("step_mean"));
		else step_mean = wi/10;
	backImageName=getParameter("background_image");
	if (backImageName!=null) isBackImage=true;

// SOUND
// Get StatusBas Text
	statusBarText=getParameter("status_bar_text");
// Get sound's name and create it
String theSoundName;
theSoundName=getParameter("sound_name");
	if (theSoundName != null)
	sound=getAudioClip (getCodeBase(), theSoundName);
	param=getParameter("loop_sound");
     if (param!=null)
        {
        // Any value other than the exact string "yes" turns looping off.
        if (param.equals("yes")) loopSound=true;
        else loopSound=false;
        }
	theSoundName=getParameter("clic_sound_name");
	if (theSoundName != null)
	clicSound=getAudioClip (getCodeBase(), theSoundName);
	theSoundName=getParameter("enter_sound_name");
	if (theSoundName != null)
	enterSound=getAudioClip (getCodeBase(), theSoundName);

// TARGET ADRESS
	link=getParameter("link");

// Text Variables
enterText=getParameter("enter_text");
	param=getParameter("enter_text_height");
     if (param!=null)
	enterTextHeight=Integer.parseInt(param);
	enterTextColor = getColor("enter_text_color");
	if (enterTextColor==null) enterTextColor=Color.white;
}

/**
 * Accepts only the "#RRGGBB" form, parsed as a hex integer, so "#FF0000" gives 0xFF0000, which is
 * red. It returns null when the parameter is absent or lacks the '#', and callers then use their
 * defaults. Bad hex digits throw NumberFormatException.
 */
public Color getColor(String parameterName)
{
String stringColor;
int theColor;

     stringColor=getParameter (parameterName);

     if (stringColor != null)
     {
     if (stringColor.substring(0,1).equals("#"))
     {
     stringColor = stringColor.substring(1);

theColor=Integer.parseInt (stringColor,16);

return new java.awt.Color(theColor);
}
     else
     return null;
     }
     else
     return null;
}

    public final void paint(Graphics g)
     {
     if (paintable)
     {
// The whole buffer is rebuilt each frame, so it is cleared first.
bufferGraphics.clearRect(0,0,wi,he);
// BACKGROUND IMAGE
	if (isBackImage & loaded)
 	{
	// Centres the image; for example, a 400-wide applet and a 200-wide image give x = 100.
	bufferGraphics.drawImage(backImage,((wi-wiBack)/2),((he-heBack)/2),this);
 	}
     for (int i=0;i<number;i++)
	    bufferGraphics.drawRect(X[i],Y[i],1,1);

// Draw SpecialText
// ENTER TEXT
     if (isEnterTextEnabled)
	{
bufferGraphics.setColor(enterTextColor);
   bufferGraphics.drawString(enterText,(wi-wiEnterText)/2,he/2);
// Restores starColor so the next frame's stars are not drawn in the overlay colour.
bufferGraphics.setColor(starColor);
}
     g.drawImage(buffer,0,0,this);
     }
     }

/**
 * Skips the default background clear, because paint already covers the whole area with the buffer,
 * which avoids flicker.
 */
public final void update (Graphics g)
{
	paint(g);
}

public void start()
{
	if (thread==null)
	{
		move=true;
		thread=new Thread(this);
		thread.start();
	}
}

/**
 * Clearing move ends run's loops; nulling thread lets start create a fresh thread later.
 */
public void stop()
{
	if (thread!=null)
	{
		move=false;
		thread=null;
	}
if (enterSound!=null)
enterSound.stop();
if (sound!=null) sound.stop();
}
// Méthodes Personnalisées

public boolean mouseEnter(Event e,int x, int y)
{

// TEXT ENTER
if (enterText!=null)
{
isEnterTextEnabled=true;
repaint();
}

// SOUND
if (statusBarText!=null)
showStatus(statusBarText);
if (enterSound!=null)
	enterSound.play();
// The cursor changes only when the applet's parent is a Frame.
if (link!=null)
if (getParent() instanceof Frame)
		((Frame)getParent()).setCursor(java.awt.Frame.HAND_CURSOR);
return true;
}

public boolean mouseExit(Event e,int x, int y)
{

// TEXT ENTER
     if (isEnterTextEnabled)
     {
     isEnterTextEnabled=false;
     repaint();
     }

// SOUND
if (enterSound!=null)
	enterSound.stop();
if (link!=null)
if (getParent() instanceof Frame)
		((Frame)getParent()).setCursor(java.awt.Frame.DEFAULT_CURSOR);
return true;
}

public boolean mouseDown(Event e,int x, int y)
{
     String theTarget;

     // SOUND
     if (clicSound!=null)
	clicSound.play();
     if (link!=null)
     {
     // TARGET
     theTarget=getParameter("target");
     // Without a target parameter, the link opens in a new window.
     if (theTarget==null) theTarget="_blank";
     URL linkUrl = giveURL(link);
     getAppletContext().showDocument(linkUrl,theTarget);
}
return true;
}

public void run()
{
	if (firstime)
	{
  	if (isBackImage)
 	{
        MediaTracker tracker = new MediaTracker(this);
	backImage=getImage(getCodeBase(),backImageName);
        tracker.addImage(backImage, 0);
        try
        	{
               // Blocks until the image has loaded; on error or interruption, run stops and
               // returns with paintable still false, so nothing is drawn.
               tracker.waitForAll();
               loaded = !tracker.isErrorAny();
        	}
        catch (InterruptedException e) {stop();}
 
        if (!loaded)
		{
		stop();
		return;
		}
	}
	if (isBackImage)
	{
		wiBack = backImage.getWidth(this);
		heBack = backImage.getHeight(this);
	}
     buffer=createImage(wi,he);
bufferGraphics = buffer.getGraphics();
bufferGraphics.setColor(starColor);
// TEXT
     bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
     fm=bufferGraphics.getFontMetrics();
     if (enterText!=null)
wiEnterText=fm.stringWidth(enterText);
     paintable=true;
	firstime=false;
	}

// Initialisations
	X = new int[number];
	Y = new int[number];
     step = new int[number];

     for (int i=0;i<number;i++)
     {
     X[i]=(int)(wi*Math.random());
        Y[i]=(int)(he*Math.random());
     // (int)(step_mean*random) lies in 0..step_mean-1, so the +1 keeps every star moving, at
     // 1..step_mean pixels per frame.
     step[i]= (int)(step_mean*Math.random())+1;
     }


// MAIN LOOP
	while (move)
	{
		while (on && move)
		{
		for (int i=0;i<number;i++)
		{
		X[i]= X[i]+step[i];
		// A star that passes the right edge restarts at x = 0.
		if (X[i]>wi)
			X[i]=0;
		}
			repaint();

			try
			{
				Thread.sleep(pause);
			}
		catch (InterruptedException e) { stop(); }
		}
// LOOP effet de pause si on est dur stop
	try
	{
		Thread.sleep(100);
	}
	catch (InterruptedException e) { stop(); }
}
// MAIN LOOP
}

	/**
	 * Strings that start with "http" in any case are taken as absolute; anything else is resolved
	 * against the codebase. A malformed address is printed and null is returned.
	 */
	public URL giveURL(String theAdress)
	{
	try
	{
     if (theAdress.toUpperCase().startsWith("HTTP"))
     return new URL(theAdress);
	else
	return new URL(getCodeBase(),theAdress);
	}
	catch (MalformedURLException e) {System.out.println(e);}
	return null;
	}


}
