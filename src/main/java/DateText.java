/*
 * Applet that shows the current date and time, refreshed about every 100 ms, in a chosen font size
 * and colour over an optional centred background image. init reads parameters through
 * getParameters and may start a sound, and start launches the run thread. On its first pass, run
 * loads the background, builds the off-screen buffer and its font, measures the text and sets
 * paintable before its loop starts refreshing the text. Mouse entry and exit swap the background
 * and text colours, play sounds and show a status message, and a click opens the configured link.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * DateText
 */
public class DateText extends Applet implements Runnable {

    private Thread thread;
    private Graphics b;
    private Image buffer; // buffer for drawing in off screen
    private Image backImage; // background-image
    private boolean loaded = false; // set to true when images loaded
    private boolean isBackImage = false; // is have a background-image?
    /**
     * Stays false until run has created buffer and b, so paint does not touch them before then.
     */
    private boolean paintable = false;
    private boolean move = true;
    /**
     * Makes the loading and measuring in run happen only once, even across stop and start.
     */
    private boolean firstime = true;
    private int wi; // WIDTH
    private int he; // HEIGHT
    /**
     * A value of 0 here and in decx means "not set" and is replaced by a centred position in
     * run(), so an explicit 0 parameter also gets centring.
     */
    private int decy; // translate of text
    private int decx;
    private int text_height = 10; // height of text
    /**
     * Measured once, from the first formatted text.
     */
    private int string_width; // string-width
    private Color textColor = Color.black; // Colour of text
    private String backImageName; // name of background image
    private String text; // actual text - date
    private Color backColor; // background colour
    private DateFormat df; // date-format
    private FontMetrics fm; // FontMetrics 
    private Color enterBackColor;
    private Color enterTextColor; // when mouse is on the applet
    private AudioClip sound;
    private AudioClip clicSound;
    private AudioClip enterSound;
    private boolean loopSound;
    private String  link;
    private String statusBarText;
    private int wiBack;
    private int heBack;
    public String getAppletInfo() {
        return ("Name: DateText\r\n" +
                "Author: Acme Applets\r\n");
    }

    /**
     * Opens a fixed web address in a new window, then calls stop(), even if opening failed.
     */
    public void register() 
    {
    
    try {
        URL url = new
          URL("http://www.acme-applets.example");
        getAppletContext().showDocument(url, "_blank");
        stop();
      } catch (Exception e) {System.out.println(e);stop();}
                        
    }

    public void init() {
    String ma = null;


// get the host of the code-base
       try {ma =  new URL(getCodeBase().toString()).getHost();
       System.out.println("Copyright 2000 Acme Applets(tm)\nYour domain name is : "+ma);

        ma = ma.toUpperCase(); } catch (Exception e){}

       // The code check runs only when the code base is not a local file URL.
       if(!getCodeBase().toString().toUpperCase().startsWith("FILE"))
       {

// encode the machine name or domain name; the registration code is checked against a fixed value
        char mo[] = new char[ma.length()];

        ma.getChars(0,ma.length(),mo,0);


       String motif = new String("haricot");
       char mot[] = new char[motif.length()];
       motif.getChars(0,motif.length(),mot,0);

       int pos;

       // Each host character is shifted by the fixed word's character at the same position,
       // cycling through the word.
       for(int i=0;i<ma.length();i++) 
       {
       if(i>=motif.length())
       {
         // This is i modulo the word length.
         pos = i-motif.length()*(i/motif.length());
       }
       else 
       {
           pos = i;
       }
          mo[i] = (char)(mo[i]+mot[pos]);

          // Equivalent to mo[i] % 26 + 'a', always a letter from a to z.
          mo[i] = (char)(mo[i]-mo[i]/26*26+97);
       }
       String machine = new String(mo);
       String key = getParameter("registration_code");
       // A missing code becomes "aa" and so leads to register().
       if(key == null) key="aa";
       if(!key.equals("REGISTRATION_CODE_PLACEHOLDER")) register();

    }

// get parameters
    getParameters();
    move = true;

// play the sound
   if (sound != null)
      if (loopSound)
        sound.loop();
      else
        sound.play();

    }

/**
 * get parameters
 */
    public void getParameters()
    {
    wi = Integer.parseInt(getParameter("WIDTH"));
    he = Integer.parseInt(getParameter("HEIGHT"));

// get the text-colour
    textColor = getColor("text_color");
    // Falls back to black when text_color is absent or lacks '#'.
    if (textColor == null) textColor = Color.black;

// get the background colour
    backColor = getColor("background_color");
    // May be null when background_color is absent or malformed.
    setBackground(backColor);
    enterBackColor = getColor("enter_background_color");
    enterTextColor = getColor("enter_text_color");

    String param = getParameter("text_height");
    // Defaults to 10; this value is both the font size and part of the baseline position.
    if (param != null) text_height = (Integer.parseInt(param));

    param = getParameter("height_shift");
    if (param != null) decy = (Integer.parseInt(param));

    param = getParameter("width_shift");
    if (param != null) decx = (Integer.parseInt(param));
          
// bacground image 
    backImageName = getParameter("background_image");
    if (backImageName != null) 
        isBackImage = true;

    statusBarText = getParameter("status_bar_text");

    String soundName = getParameter("sound_name");
    if (soundName != null) sound=getAudioClip(getCodeBase(),soundName);

    String loop = getParameter("loop_sound");
    
    if (loop != null)
    {
        if (loop.equals("yes")) loopSound = true; else loopSound = false;
    }

    soundName = getParameter("clic_sound_name");
    if (soundName != null) clicSound=getAudioClip(getCodeBase(),soundName);

    soundName = getParameter("enter_sound_name");
    if (soundName != null) enterSound=getAudioClip(getCodeBase(),soundName);
    link = getParameter("link");

    }

/**
 * charge une couleur à partir des paramètres
 * obtenus via getParameter
 *
 * <p>syntaxe:
 * paramètre: "#RVB"
 * <p> où :
 * <br>	RVB= les trois composantes
 * <br>	_RGB (codés sur un hexadécimal
 * <br> 	allant de 00 à FF[inclus] ; en
 * <br> 	majuscules ou minuscules)
 *
 * @param	param	paramètre (tel que décrit ci-dessus)
 * @return	une couleur, ou null si le paramètre manque ou ne commence pas par "#" */

public Color getColor(String param)
{
String	string = getParameter(param);
  if (string != null)
     {
       if (string.substring(0,1).equals("#"))
	{
	   // "#FF8000" parses to 0xFF8000, that is red 255, green 128, blue 0.
	   int rvb = Integer.parseInt(string.substring(1),16);
	    return new Color(rvb);
	 }
	 return null;
   }
 return	null;
}
/**
 * paint
 */
    public final void paint (Graphics g) 
    {
            
     // The buffer's Graphics2D background is set to the applet's current background before
     // clearRect, so a colour switched by mouseEnter or mouseExit appears in the next frame.
     if(paintable) {
    ((Graphics2D) b).setBackground(getBackground());
    b.clearRect(0,0,wi,he);

        // first layer (the background image)
        if (isBackImage&loaded) 
        {
        // Drawn only when a background image was requested and loaded; the non-short-circuit &
        // evaluates both flags but gives the same result.
        b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2, this);  
        }

    // The baseline sits at text_height + decy, which with the default centring is (he + maxAscent
    // - maxDescent)/2.
    b.drawString(text,decx,text_height+decy);


        g.drawImage(buffer, 0, 0, this);
          }
    }

    public final void update (Graphics g) 
    {
        // Bypasses the default clear-then-paint, which would flicker, since the buffer copy covers
        // the whole area.
        paint(g);
    }

    public void start()
    {
    // Set before the thread check so that a restart after stop() runs the loop again.
    move = true;
    if (thread == null) 
                {
        thread = new Thread(this);
        thread.start();
    }
    }
    public void stop()
    {
    if (thread != null) 
    {
    move = false;
    thread = null;
    }
    if (enterSound != null) enterSound.stop();
    if (sound != null) sound.stop();
    }
    
    public boolean mouseEnter(Event e, int x, int y)
    {
    if(enterBackColor != null)
        {
        setBackground(enterBackColor);
        repaint();
        }
    if (enterTextColor != null)
    {
    // b is null until the first pass of run; the colour set here is used by every later
    // drawString.
    if(b != null) b.setColor(enterTextColor);
    repaint();
    }
    if (statusBarText != null)
       showStatus(statusBarText);
    if (enterSound != null) enterSound.play();
    if (link != null) 
       if (getParent() instanceof Frame) ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);

    return true;
    }
    public boolean mouseExit(Event e, int x, int y)
    {
    if(enterBackColor != null)
        {
        // Restores the background_color value, which may be null.
        setBackground(backColor);
        repaint();
        }
    if (enterTextColor != null)
    {
    if(b != null) b.setColor(textColor);
    repaint();
    }
    if (enterSound != null) enterSound.stop();
    if (link != null) 
       if (getParent() instanceof Frame) ((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);

      return true;
    }

     public boolean mouseDown(Event e, int x, int y) 
    {
    if (clicSound != null) clicSound.play();
    if (link != null)
    {
    String target = getParameter("target");
    if(target == null) target="_blank";
    URL urlMouse =  giveURL(link);
    // giveURL resolves relative links against the code base.
    getAppletContext().showDocument(urlMouse,target);
    }
 
    return true;
    }

      public final void run() 
      {
      if (firstime) 
    {
    if (isBackImage) 
    {
    MediaTracker tracker = new MediaTracker(this);
    backImage = getImage(getCodeBase(), backImageName);
    tracker.addImage(backImage, 0);

        try {tracker.waitForAll();loaded = !tracker.isErrorAny();
        } catch (InterruptedException e) {stop();}
    // On a load failure run returns early, so no buffer is created and paintable stays false.
    if (!loaded) {stop();return;}
    }
    
// create buffer in memory
    buffer = createImage(wi, he);
    b = buffer.getGraphics();

// font
    try {
      // If creating or setting the font throws, the current font's name and style are kept at size
      // text_height.
      Font f = new Font("TimesRoman",Font.BOLD,text_height);
      b.setFont(f);
    } catch (Exception e) {
      Font f = b.getFont();
      b.setFont(new Font(f.getName(),f.getStyle(),text_height));
    }

// format date for the first paint
    text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM).format(Calendar.getInstance().getTime());

// font metrics
    fm  = b.getFontMetrics();  
    string_width = fm.stringWidth(text);   
    
    if(isBackImage) 
    {
    wiBack     = backImage.getWidth(this);
    heBack     = backImage.getHeight(this);         
    }
    // Example: wi = 200 and string_width = 120 give decx = 40.
    if(decx == 0) decx = (wi-string_width)/2;
    // Example: he = 40, maxAscent 12, maxDescent 3 and text_height 10 give decy = 49/2 - 10 = 14,
    // so the baseline in paint lands at 24.
    if(decy == 0) decy = (he+fm.getMaxAscent()-fm.getMaxDescent())/2-text_height;
    b.setColor(textColor);
    // Set only once the buffer, font, colour and positions are ready.
    paintable = true;
    firstime = false;
    }

 while(move)
  {

// format date
    df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
    // A new medium date-and-time formatter is made on each pass, and the text it produces is drawn
    // by the repaint below.
    text = df.format(Calendar.getInstance().getTime());

// repaint
    repaint();

// pause
    try { 
        // About 100 ms between refreshes; an interrupt calls stop(), which ends the loop.
        Thread.sleep(100);
    }
    catch (InterruptedException ex) {System.err.println(ex);stop();}
    }
   }

/**
 * giveURL
 * give an URL
 */
    public URL giveURL(String file)
    {
        
        try {
           // A name starting with "HTTP" in any case is absolute; other names are resolved against
           // the code base, and a malformed one returns null.
           if (file.toUpperCase().startsWith("HTTP")) return new URL(file);
         else  return new URL(getCodeBase(), file);
        } catch (MalformedURLException e) {System.out.println(e);return null;}
         
    }
    
}
