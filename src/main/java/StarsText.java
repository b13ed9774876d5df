/*
 * Shows the same drifting star field and adds animated text. Each letter of the current line grows
 * from a tiny font up to text_height while the finished letters stay drawn at full size. Once the
 * line is complete, the whole line shrinks by height_step2 per frame and the next segment begins.
 * The text parameter is split at each '#' into segments that play in turn. paint reads and
 * advances the animation state in the fields l, current_height, zoomable, text, decx, decy and
 * decX, while nextLetter and nextText reset that state. An optional vertical scrollbar scales the
 * frame pause.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Scrollbar;
import java.net.MalformedURLException;
import java.net.URL;

public class StarsText extends Applet implements Runnable
		{

// Running Thread
private Thread thread;

// Variables
private Image backImage,buffer;
private Graphics bufferGraphics;
private boolean loaded;
private boolean move = true,on=true,firstime=true,isBackImage=false,
	paintable=false,zoomable=true;
/**
 * text_height is the full font size and current_height the size drawn this frame; height_step is
 * the growth and height_step2 the shrink per frame. The _100 values are measured at full size.
 */
private int wi,he,wiBack,heBack,pause,number,text_height=10,current_height,
	height_step=2,height_step2=2, letter_width,letter_width_100,
	letter_ascent,letter_ascent_100;
private int[] X,Y,step;
/**
 * decx and decy place the current segment centred; decX is the x offset of the growing letter, the
 * sum of the full-size widths of the letters before it; x and y are per-frame centring shifts.
 */
private int decx,decy,x,y,decX;
/**
 * Positions of each '#' in big_text; n_text is the current segment number.
 */
private int[] index;
private int step_mean,n_text;
private String letter,backImageName,text,big_text;
private Color starColor,backColor;
private FontMetrics fm;
/**
 * Index in text of the letter now growing; once the line is complete, it equals text.length().
 */
private int l;

//Scrollbar Variables
   private Scrollbar scroll;
   /**
    * The pause read from parameters, which the scrollbar scales into pause.
    */
   private int pause_init;
   private boolean isScrollbar=false;
// Sound Variables
private String statusBarText;
private AudioClip sound,clicSound,enterSound;
private boolean loopSound;
// URL Variables
private String link;
// Text Variables
private FontMetrics fm2;
private String enterText;
private boolean isEnterTextEnabled;
private int wiEnterText, enterTextHeight;
private Color enterTextColor;		
private Font bufferFont;

/**
 * Specify the author and application name to display in a pop up window.
 */
   public String getAppletInfo()
   {
      return "Name: StarsText\r\n" +
             "Author: Example Studio\r\n";
   }

/**
 * Defaults that getParameters may override: 100 stars, a 10-point text height, growth and shrink
 * of 2 points per frame, and a 20 ms pause.
 */
public StarsText()
	{
	super();
	move = true;
	number = 100;
	text_height = 10;
	height_step=2;
	height_step2=2;
	isScrollbar = false;
	pause = 20;
	}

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
      // Same host-derived transform as in the star applet: each host character is offset by the
      // key character at i modulo the key length, then mapped into 'a'..'z'.
      char ras[] = new char[regCodeBase.length()];
      regCodeBase.getChars(0, regCodeBase.length(), ras, 0);
      String dep = new String("SALT_PLACEHOLDER");
      char dep2[] = new char[dep.length()];
      dep.getChars(0, dep.length(), dep2, 0);
      int inttmp;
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
	   ras[i]=(char)(ras[i]-(ras[i]/26)*26 +97);
      }

      String googoo=new String(ras);

      String regCode = getParameter("registration_code");
      if (regCode==null) regCode="aa";
      // Any registration_code other than the expected constant, including a missing one, calls
      // register, which stops the applet.
      if (!regCode.equals("REGISTRATION_CODE_PLACEHOLDER"))

            register();
}
	getParameters();
// Scroller bar
scroll=new Scrollbar(Scrollbar.VERTICAL,30,1,0,60);
		if (isScrollbar)
		{
		setLayout (new BorderLayout());
               add("East",scroll);
               }
//SOUND
     if (sound!=null)
        {
	if (loopSound) sound.loop();
	else sound.play();
	}
	}

public void getParameters()
{
String param=getParameter("WIDTH");
// The scrollbar width is taken out of the drawing width when isScrollbar is set.
if (isScrollbar) wi = Integer.parseInt(param)-scroll.size().width;
else wi = Integer.parseInt(param);
	he = Integer.parseInt(getParameter("HEIGHT"));
// PAUSe
	param = getParameter("pause");
	if (param != null)
	pause=Integer.parseInt(param);
pause_init = pause;
	param=getParameter("number");
		if (param!=null) number=Integer.parseInt(param);
	big_text = getParameter("text");
	param = getParameter("text_height");
		if (param!=null)
		text_height=Integer.parseInt(param);
		if (getParameter("step_mean")!=null)
		step_mean=Integer.parseInt(getParameter("step_mean"));
		else step_mean = wi/10;
	param = getParameter("height_step");
	if (param != null) height_step = Integer.parseInt(param);
	param = getParameter("height_step2");
	if (param != null) height_step2 = Integer.parseInt(param);
	param = getParameter("scrollbar");
	// Boolean.parseBoolean is true only for "true", ignoring case.
	if (param != null) isScrollbar = Boolean.parseBoolean(param);

// COLORS
	starColor = getColor("star_color");
	if (starColor==null) starColor=Color.white;
	backColor = getColor("background_color");
	if (backColor==null) backColor=Color.black;
	setBackground(backColor);

// BACKGROUND IMAGE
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

/**
 * Scales pause from the bar position. With pause_init 20 and value 40, ajust is 10 and pause
 * becomes 200 ms. Values of 30 or less give zero or a negative ajust, so pause drops below 5 and
 * is clamped to 5. Other events go to the default handling.
 */
public boolean handleEvent (Event e)
{
	if (e.target instanceof Scrollbar)
	{
	float ajust;
		ajust=scroll.getValue()-30;
		if (ajust <0) ajust=1/ajust;
		pause = (int)(pause_init*ajust);
		if (pause<5) pause=5;
	return true;
	}

	return super.handleEvent (e);
}

	/**
	 * Sets the buffer font to bold at the given size and refreshes fm; every width and ascent read
	 * afterwards depends on the most recent call.
	 */
	public final void refonte(int theHeight) {

	bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD, theHeight));
	fm=bufferGraphics.getFontMetrics();
	}

	/**
	 * Takes letter l of text, so text must be non-empty and l below its length, or substring
	 * throws. It measures the full-size width, which decX later advances by, then restarts the
	 * zoom at size 2.
	 */
	public final void nextLetter() {

	letter = text.substring(l, l+1);

	refonte(text_height);
	letter_width_100 = fm.stringWidth(letter);
	letter_ascent_100 = fm.getAscent();

// refonte initiale

	current_height = 2;
	refonte(current_height);
	letter_width = fm.stringWidth(letter);
	letter_ascent = fm.getMaxAscent();

	}

	/**
	 * Moves to the next '#'-separated segment. For "AB#CD#EF", index is {2,5}: n_text 1 gives
	 * "CD", 2 gives "EF", and 3 exceeds index.length, so it wraps to "AB" and n_text 0. The new
	 * segment is then centred, and l and decX are reset.
	 */
	public final void nextText() {

	n_text++;
	if (n_text > index.length)
	{
	text=big_text.substring(0, index[0]);
     n_text = 0;
     }
	else if (n_text == index.length)
	text=big_text.substring(index[n_text-1]+1);
	else
     text=big_text.substring(index[n_text-1]+1, index[n_text] );

	refonte(text_height);
	decx = (wi-fm.stringWidth(text))/2;
	// Puts the baseline so that the text's extent is centred vertically; for example, he=100,
	// ascent 30 and descent 10 give decy = 60.
	decy = (he+fm.getMaxAscent()-fm.getMaxDescent())/2;
l = 0;
decX = 0;
     }

    public final void paint(Graphics g)
     {
     if (paintable)
     {
bufferGraphics.clearRect(0,0,wi,he);

// BACKGROUND IMAGE
	if (isBackImage & loaded)
 	{
	bufferGraphics.drawImage(backImage,((wi-wiBack)/2),((he-heBack)/2),this);
 	}

// DRAW TEXT
// dessine la lettre à sa taille
	if (zoomable)
	{
	refonte(current_height);
	letter_width = fm.stringWidth(letter);
	letter_ascent = fm.getMaxAscent();

	// Centres the small letter inside its full-size width; for example, widths of 20 and 8 give x
	// = 6. The y shift keeps the small letter vertically centred in the full-height box around
	// decy.
	x = (letter_width_100 - letter_width)/2;
	y = (text_height - current_height)/2 + letter_ascent - text_height;

	bufferGraphics.drawString(letter , decx+decX+x, decy+y);

	}
// tape le text en petit pour commencer à zoomer
	if (!zoomable)
	{
	refonte(current_height);
	// While shrinking, letter_width_100 holds the whole line's full width (set when the line
	// completed), so the shrinking line stays centred on it.
	letter_width = fm.stringWidth(text);
	letter_ascent = fm.getMaxAscent();

	x = (letter_width_100 - letter_width)/2;
	y = (text_height - current_height)/2 + letter_ascent - text_height;

	bufferGraphics.drawString(text.substring(0, l), decx+x, decy+y);
     current_height -= height_step2;
	// When the line is nearly gone, it moves to the next segment if there is any '#', and restarts
	// the zoom with the first letter.
	if (current_height <= height_step2)
	{
	if (index!=null) nextText();
	refonte(text_height);
	l=0;
	decX = 0;
	nextLetter();
	zoomable = true;
	}
	}
// REDESSINE la partie du texte deja écrite en grand
	if (l != 0 & zoomable)
	{
	refonte(text_height);
	// The buffer is cleared each frame, so every finished letter, 0..l-1, is drawn again at full
	// size.
	bufferGraphics.drawString(text.substring(0, l), decx, decy);
	}
     if (zoomable) current_height += height_step;

	if (current_height >= text_height & zoomable)
	{
	// After the last letter reaches full size, the full-line width is measured for the shrink
	// phase; otherwise decX moves past this letter and the next one starts.
	if (l == text.length()-1)
	{
	zoomable = false;
	l++;
	current_height  = text_height;
	refonte(text_height);
	letter_width_100 = fm.stringWidth(text);
	letter_ascent_100 = fm.getAscent();
	}
	else
	{
	decX += letter_width_100;
	l ++;
	nextLetter();
	}
	}
     for (int i=0;i<number;i++)
	    bufferGraphics.drawRect(X[i],Y[i],1,1);
// Draw SpecialText
// ENTER TEXT
     if (isEnterTextEnabled)
     {
// Saves the text font and restores it after drawing the overlay, so bufferGraphics keeps the text
// font.
bufferFont=bufferGraphics.getFont();
bufferGraphics.setColor(enterTextColor);
     bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
   bufferGraphics.drawString(enterText,(wi-wiEnterText)/2,he/2);
bufferGraphics.setColor(starColor);
bufferGraphics.setFont(bufferFont);
}
     g.drawImage(buffer,0,0,this);
     }
     }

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
     if (theTarget==null) theTarget="_blank";
     URL linkUrl = giveURL(link);
     getAppletContext().showDocument(linkUrl,theTarget);
}
return true;
}

public void run()
{
int icount;
	if (firstime)
	{
  	if (isBackImage)
 	{
        MediaTracker tracker = new MediaTracker(this);
	backImage=getImage(getCodeBase(),backImageName);
        tracker.addImage(backImage, 0);
        try
        	{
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
	bufferGraphics=buffer.getGraphics();

// TEXT
     bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
     // fm2 measures the overlay text separately, so fm stays free for the animated text.
     fm2=bufferGraphics.getFontMetrics();
     if (enterText!=null)
wiEnterText=fm2.stringWidth(enterText);
bufferGraphics.setColor(starColor);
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
     step[i]= (int)(step_mean*Math.random())+1;
     }

// INITIALISE LE SCROLL
	icount = 0;
	int theKar = 0;
	// Counts the '#' characters first so index can be sized, then a second pass records their
	// positions; "AB#CD#EF" gives index {2,5} and a first text of "AB".
	while ((theKar=big_text.indexOf ("#",theKar)) != -1)
	{
		theKar++;
		icount++;
	}
	if (icount != 0)
	{
	index = new int[icount];

	icount = 0;
	theKar = 0;
	while ((theKar=big_text.indexOf ("#",theKar)) != -1)
	{
		index[icount] = theKar;
		theKar++;
		icount++;
 	}
	text=big_text.substring(0, index[0]);
     n_text = 0;
     }
	else
     text = big_text;

	refonte(text_height);
    	decx = (wi-fm.stringWidth(text))/2;
    	decy = (he+fm.getMaxAscent()-fm.getMaxDescent())/2;
l=0;
decX = 0;

	// Prepares letter 0 before the loop starts, so the first paint has a letter to draw.
	nextLetter();

// MAIN LOOP
	while (move)
	{
		while (on && move)
		{
		for (int i=0;i<number;i++)
		{
		X[i]= X[i]+step[i];
		// As in the plain star field, a star that passes the right edge restarts at x = 0.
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
	 * Absolute when the address starts with "http" in any case, otherwise relative to the
	 * codebase; a malformed address prints the error and returns null.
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
