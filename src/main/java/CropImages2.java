/*
 * Animated slideshow applet that loads the numbered images named in its parameters, plus an
 * optional centred background. It repeatedly splits the top image into four quarters that slide
 * diagonally apart to uncover the next image beneath. init reads parameters through getParameters
 * and may start a sound, start launches the run thread, and run loads everything with a
 * MediaTracker before stepping the offsets X and Y. paint uses those offsets to compose each frame
 * in the off-screen buffer. The fields n, m, X and Y are shared between the animation thread and
 * paint, and the mouse handlers add hover text, sounds, a status message and a click-through link.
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

/**
 * CropImages2
 */
public class CropImages2 extends Applet implements Runnable 
{

    /**
     * Animation thread; stop() sets it to null so that a later start() can create a fresh one.
     */
    private    Thread thread;
    private    Image buffer;           // buffer for drawing in off screen
    private    Image backImage;        // background-image
    /**
     * This array and the per-image arrays below are indexed from 1 to n_im; slot 0 is allocated
     * but never filled.
     */
    private    Image[] image;             // Images (no-background)
    private    Graphics b;             // off screen graphics
    private    boolean loaded     = false;    // set to true when images loaded
    private    boolean isBackImage = false;    // is have a background-image?
    /**
     * Cleared by stop() to make run leave its loops.
     */
    private    boolean move = true;
    private    boolean on = true;
    /**
     * m is the index of the image being split apart on top, n the index of the whole image drawn
     * beneath it; n is kept equal to n2(m), so it always follows m in the cycle.
     */
    private    int     n, m;
    private    int     n_im = 1; // number of images
    private    int     wi, he;             // WIDTH and HEIGHT
    private    int     wiImage[];             // width and height of Images
    private    int     heImage[];
    private    int     wiBack, heBack;      // width and height of background
    private    int     pause  = 50;        // pause between two animation steps
    private    int     pause2 = 1000;      // pause before change image
    private    int     step = 2;
    /**
     * Current slide offsets: X grows by step toward wi/2 while Y falls in proportion to a negative
     * value, so the quarters move apart both horizontally and vertically.
     */
    private    int     X, Y;
    /**
     * Top-left corner that centres each image in the applet area, filled in by run().
     */
    private    int     decx[];                      // dx and dy of images
    private    int     decy[];
    private    String  image_string[];         // image-names
    private    String  backImageName;          // name of background image
    private    Color   backColor;           // background colour
    private    String statusBarText;
    private     AudioClip sound;
    private     AudioClip clicSound;
    private     AudioClip enterSound;
    private     boolean loopSound;
    private     String link;     
    private     FontMetrics fm;
    private     String      enterText;
    private     boolean     isEnterTextEnabled;
    private     int         wiEnterText;
    private     int         enterTextHeight;
    private     Color       enterTextColor;


    public String getAppletInfo () 
    {
        return ("Name: CropImages2\r\n" +
                "Author: Acme Applets\r\n");
    }

    /**
     * Opens a fixed web address in a new browser window, then calls stop() whether or not that
     * succeeded, which ends the animation loop and silences the sounds.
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
    public void init() 
    {

    String ma = null;

// get the host of the code-base
    try {ma = new URL(getCodeBase().toString()).getHost();
    System.out.println("Copyright 2000 Acme Applets(tm)\nYour domain name is : "+ma);

    ma = ma.toUpperCase();} catch (Exception e) {}
    // The code check below runs only when the code base is not a local file URL.
    if(!getCodeBase().toString().toUpperCase().startsWith("FILE"))
    {
        char mo[] = new char[ma.length()];

        ma.getChars(0,ma.length(),mo,0);


       String motif = new String("haricot");
       char mot[] = new char[motif.length()];
       motif.getChars(0,motif.length(),mot,0);

       int pos;

       // Each character of the upper-cased host is shifted by the character of the fixed word at
       // the same position, cycling through the word, then reduced into the lowercase letter
       // range.
       for(int i=0;i<ma.length();i++) 
       {
       if(i>=motif.length())
       {
         // This is i modulo the word length, so with its seven letters position 7 uses the first
         // character again (7 - 7*1 = 0).
         pos = i-motif.length()*(i/motif.length());
       }
       else 
       {
           pos = i;
       }
          mo[i] = (char)(mo[i]+mot[pos]);

          // Equivalent to mo[i] % 26 + 'a', which always yields a letter from a to z.
          mo[i] = (char)(mo[i]-mo[i]/26*26+97);
       }
       String machine = new String(mo);
       String key = getParameter("registration_code");
       // A missing code becomes "aa", so it takes the register() path below.
       if(key == null) key="aa";
       // Any value other than the fixed code calls register(), which opens the web page and stops
       // the applet.
       if(!key.equals("REGISTRATION_CODE_PLACEHOLDER")) register();
    }

         move = true;

    // Sound loops when loop_sound is "yes"; otherwise it plays once.
    getParameters();
// play sound
   if (sound != null)
      if (loopSound)
        sound.loop();
      else
        sound.play();
    }
/**
 * get the parameters
 */
public void getParameters()
{
    // WIDTH and HEIGHT must be present and numeric, because Integer.parseInt throws on null or
    // non-numeric input.
    wi = Integer.parseInt(getParameter("WIDTH"));
    he = Integer.parseInt(getParameter("HEIGHT"));


    String i_nu = getParameter("image_number");
    // Defaults to 1 image; names are then read from image1, image2 and so on into indices 1..n_im.
    if (i_nu != null) n_im = Integer.parseInt(i_nu);
    image_string   = new String[n_im + 1];

    for(int i=1;i<=n_im;i++)
    {
    image_string[i] = getParameter("image"+Integer.toString(i));
    }

    String pauseS = getParameter("pause");
    if (pauseS != null)
      pause = Integer.parseInt(pauseS);

    String pause2S = getParameter("pause2");
    if (pause2S != null)
      pause2 = Integer.parseInt(pause2S);

    String st = getParameter("step");
    if (st != null)
      step = Integer.parseInt(st);
          

// bacground image 
    backImageName = getParameter("background_image");
    if (backImageName != null) 
        isBackImage = true;

// get the background colour
    setBackground(getColor("background_color"));

    statusBarText = getParameter("status_bar_text");

    String param = getParameter("sound_name");
    if (param != null) sound=getAudioClip(getCodeBase(),param);

    String loop = getParameter("loop_sound");
    
    if (loop != null)
    {
        if (loop.equals("yes")) loopSound = true; else loopSound = false;
    }

    param = getParameter("clic_sound_name");
    if (param != null) clicSound=getAudioClip(getCodeBase(),param);

    param = getParameter("enter_sound_name");
    if (param != null) enterSound=getAudioClip(getCodeBase(),param);

    link = getParameter("link");

    enterText = getParameter("enter_text");
    param = getParameter("enter_text_height");

    // Stays 0 when absent; this value becomes the size of the hover-text font set up in run().
    if (param != null) enterTextHeight = Integer.parseInt(param);
    
    enterTextColor = getColor("enter_text_color");
    if(enterTextColor == null) enterTextColor = Color.white;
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
  // The text after '#' is read as a hex RGB int, so "#FF8000" gives 0xFF8000, that is red 255,
  // green 128, blue 0.
  String	string = getParameter(param);
     if (string != null)
        {
          if (string.substring(0,1).equals("#"))
	   {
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
            
    if (loaded) 
    {    
             
     // The frame is rebuilt back to front: the background image, then the whole image n, then
     // image m as four source quarters. Right quarters shift right by X and left ones left by X.
     // Top quarters shift by Y and bottom ones by -Y, and since Y is zero or negative the top
     // moves up and the bottom down, uncovering image n.
     b.clearRect(0,0,wi,he);

        // first layer (the background image)
        if (isBackImage) 
        {
        b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2, this);  
        }
                  
    // second layer
      b.drawImage(image[n],decx[n], decy[n], this);  

    // thirst layer
        //r1
        b.drawImage(image[m],wi/2+X,decy[m]+Y,wi/2+wiImage[m]/2+X, decy[m]+heImage[m]/2+Y,
                                     wiImage[m]/2            ,0,
                                     wiImage[m]              ,heImage[m]/2,
                                     this);  

        //r2
        b.drawImage(image[m],wi/2+X,decy[m]+heImage[m]/2-Y,wi/2+wiImage[m]/2+X, decy[m]+heImage[m]-Y,
                                     wiImage[m]/2            ,heImage[m]/2,
                                     wiImage[m]              ,heImage[m],
                                     this);  

        //r3
        b.drawImage(image[m],decx[m]-X,decy[m]+Y,wi/2-X, decy[m]+heImage[m]/2+Y,
                                     0                       ,0,
                                     wiImage[m]/2            ,heImage[m]/2,
                                     this);  

        //r4
        b.drawImage(image[m],decx[m]-X,decy[m]+heImage[m]/2-Y,wi/2-X, decy[m]+heImage[m]-Y,
                                     0                       ,heImage[m]/2,
                                     wiImage[m]/2            ,heImage[m],
                                     this);  

        // Hover text is drawn last so it sits above the sliding quarters, centred horizontally
        // with the width measured in run(), with its baseline at mid-height.
        if (isEnterTextEnabled)
        {
           b.drawString(enterText,(wi-wiEnterText)/2,he/2);
        }

        // Copying the finished buffer in one call keeps partly drawn frames off the screen.
        g.drawImage(buffer, 0, 0, this);
        }
              }


    public final void update (Graphics g) 
    {
        // Bypasses the default update, which clears the applet before painting and would flicker,
        // since the buffer copy already covers the whole area.
        paint(g);
    }

    public void start()
    {
    // Only one animation thread runs at a time; move is reset because stop() cleared it.
    if (thread == null) 
                {
         
         move = true;
         

        thread = new Thread(this);
        thread.start();
    }
    }
    public void stop()
    {
    // Clearing move makes run leave its loops at the next check; the thread itself is not
    // interrupted.
    if (thread != null) {
    move = false;  
    thread = null;}
    if (enterSound != null) enterSound.stop();
    if (sound != null) sound.stop();       
    } 
    /**
     * Returns the index after n0, wrapping from n_im back to 1: with n_im = 3, n2(3) is 1, and
     * with a single image it always returns 1.
     */
    public int n2 (int n0)
    {
    n0++;
    if (n0 > n_im) return 1; else return n0;
    }

    public boolean mouseEnter(Event e, int x, int y)
    {
    
    // Only sets the flag; paint draws the text on the next repaint.
    if (enterText != null) {isEnterTextEnabled = true;repaint();}
    if (statusBarText != null) showStatus(statusBarText);
    if (enterSound != null) enterSound.play();
    // The cursor changes only when the direct parent is a Frame.
    if (link != null) 
       if (getParent() instanceof Frame) ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);

    return true;
    }

    public boolean mouseExit(Event e, int x, int y)
    {
    if(isEnterTextEnabled) {isEnterTextEnabled = false;repaint();}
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
    // Without a target parameter the link opens in a new window.
    if(target == null) target="_blank";
    URL urlMouse =  giveURL(link);
    getAppletContext().showDocument(urlMouse,target);
    }
 
    return true;
    }

    public void run() 
    {
    // Images are loaded only on the first run, so restarting after stop() reuses them.
    if (! loaded) 
    {
        image = new Image[n_im + 1];
        MediaTracker tracker = new MediaTracker(this);

// image 
    for(int i=1;i<=n_im;i++)
    {
    image[i] = getImage (getCodeBase(), image_string[i]);
    }
// add to tracker
    for(int i=1;i<=n_im;i++)
        {
    tracker.addImage(image[i], 0);
    }

// background image
        if (isBackImage) 
    {
    backImage = getImage(getCodeBase(), backImageName); 
    tracker.addImage(backImage, 0);
    }

        try {
           tracker.waitForAll();
            // loaded stays false if any tracked image failed; stop() then clears move, so the
            // animation loop below does not start.
            loaded = !tracker.isErrorAny();
        } catch (Exception e) 
        {
            System.err.println(e);
        }
        if (!loaded) {stop();}
    }
    wiImage = new int[n_im + 1];
    heImage = new int[n_im + 1];
    decx = new int[n_im + 1];
    decy = new int[n_im + 1];
    for(int i=1;i<n_im+1;i++)
    {
   wiImage[i] = image[i].getWidth(this); 
   heImage[i] = image[i].getHeight(this); 
   // For example, with wi = 300 and an image 200 wide, decx is 50.
   decx[i] = (wi-wiImage[i])/2;
   decy[i] = (he-heImage[i])/2;

    }
    if(isBackImage) 
    {
    wiBack     = backImage.getWidth(this);
    heBack     = backImage.getHeight(this);         
    }

    buffer = createImage(wi, he);
    b = buffer.getGraphics();
    // The buffer's colour and font are set once here and are used only for the hover text.
    b.setColor(enterTextColor);

// font
    b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
    fm  = b.getFontMetrics();  

    if(enterText != null) wiEnterText = fm.stringWidth(enterText);

    // Image 1 starts on top with image 2 beneath it (or image 1 again when there is only one), and
    // both offsets start at zero.
    m = 1;
    n = n2(m);
    X = 0;
    Y = 0;
    while (move) 
    {

        while (on && move)
        {

        do
    {
    repaint();

    while(X<wi/2)
    {

// pause
        
        try { 
        Thread.sleep(pause);
    } catch (InterruptedException ex) { stop(); }

        X = X + step;
        // Y scales with X. With wi = 200 and he = 100, X = 50 gives Y = -(50.0 * 0.5) = -25. When
        // X reaches 100 the loop ends with Y = -50, so each quarter has moved half the width and
        // half the height.
        Y = - (int)(he/2.0*((double)X/(double)(wi/2)));
        
        repaint();
    }

        try { 
        // The fully split frame is held for pause2 milliseconds before the next image takes the
        // top.
        Thread.sleep(pause2);
    } catch (InterruptedException ex) { stop(); }

        // Offsets are reset and both indices advance, so the image just uncovered becomes the one
        // split apart next.
        X = 0;
        Y = 0;
    
    n = n2(n);
    m = n2(m);
    } while (on && move);
        }

    try { 
        // Short idle pause between passes of the outer loop.
        Thread.sleep(100);
    
    } catch (InterruptedException ex) { stop(); }

    }
    }
/**
 * give a URL
 */
    public URL giveURL(String file)
    {
        
        try {
           // A name starting with "HTTP" in any case is used as an absolute URL; anything else,
           // such as "next.html", is resolved against the code base. A malformed result returns
           // null.
           if (file.toUpperCase().startsWith("HTTP")) return new URL(file);
          
         else  return new URL(getCodeBase(), file);

        } catch (MalformedURLException e) {System.out.println(e);return null;}
         
 }
}
