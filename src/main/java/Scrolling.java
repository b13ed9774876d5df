/*
 * Scrolls one line of text from right to left across the applet, optionally over a centred
 * background image, drawing through an off-screen buffer. init runs a registration check unless
 * the applet loads from a file: URL, then getParameters reads the settings and starts background
 * sound. On its first pass, run loads the image, creates the buffer and font, and computes the
 * baseline offset and text width. It then moves X left by pas each frame until stop clears move.
 * Mouse entry and exit swap background and text colours, play sounds, set the status text and
 * cursor; mouseDown opens link.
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

public class Scrolling extends Applet implements Runnable
{
   private Thread thread;
   private Graphics bufferGraphics;
   private Image buffer;
   private Image backImage;
   private boolean loaded=false;
   private boolean isBackImage=false;
   /**
    * Set only at the end of the first-pass setup in run; paint draws nothing before that.
    */
   private boolean paintable=false;
   private boolean move=true;
   /**
    * Makes the setup in run happen once, so a restarted thread reuses the buffer and resumes from
    * the current X.
    */
   private boolean firstime=true; 
   private int wi,he;
   private int wiBack,heBack;
   /**
    * Extra vertical shift added to text_height to place the baseline; 0 means run computes a
    * centring value.
    */
   private int decy;
   private int pause;
   private int text_height;
   /**
    * Pixels the text moves left per frame.
    */
   private int pas;
   /**
    * Left edge of the text; getParameters sets it to wi so the text enters from the right edge.
    */
   private int X;
   /**
    * Pixel width of text in the buffer font, used to detect when it has fully left the screen.
    */
   private int long_string;  
   private Color textColor;
   private String backImageName;
   private String text;
   private Color backColor;
   private FontMetrics fm;
   private Color enterBackColor;
   private Color enterTextColor;
   private AudioClip sound,clicSound,enterSound;
   private boolean loopSound;
   private String link;
   private String statusBarText;
   
   //**************************************************************
   public String getAppletInfo()
   {
      return ("Name: Scrolling\r\n" +
	    "Author: Sample Applets\r\n");
   }
   //**************************************************************
   public Scrolling()    
   {  
      // Defaults: 5 ms per frame, 10-pixel text, 3-pixel step.
      move=true; pause=5; text_height=10;pas=3;
   }
   
      
   //--------------------------------------------------------------
   public void register()
   {
       try 
       {
          URL url = new URL("http://www.sampleapplets.example");
          getAppletContext().showDocument(url,"_blank");
          stop();
          
       }
       catch (Exception e) 
       {
          System.out.println(e);
          stop();
          
       }    
   }
   //----------------------------------------------------------------------
   public void init()  
   { 
      
      String domain_name=null;
      try
      {
	 URL url = new URL (getCodeBase().toString());
	 domain_name = url.getHost();
	 System.out.println("Copyright 2000 Sample Applets(tm)\n"+
			"Your domain name is : "+domain_name);
	 domain_name=domain_name.toUpperCase();
      }
      catch (Exception e)
      {
      }
      
      
      
      
      // -----------------------------------------------------------------
      
      if (!(getCodeBase().toString()).toUpperCase().startsWith("FILE"))
      {
	 {
	    // This block runs only for code bases not using a file: URL; register is called unless
	    // registration_code equals the fixed value below.
	    char[] domain_name_t=new char[(domain_name.length())];
	    domain_name.getChars(0,domain_name.length(),domain_name_t,0);
	    
	    String password=new String("SALT_PLACEHOLDER");                                      
	    char[] password_t=new char[(password.length())];                                  
	    password.getChars(0,password.length(),password_t,0);                              
	    
	    char rest;
	    for (int i=0;i<domain_name.length();i++)
	    {
	       if (i>=password.length())
	       rest=(char)(i-(password.length()*(i/password.length())));      
	       else
	       {
		  rest=(char)(i);  
	       }
	       domain_name_t[i]+=password_t[rest];                                               
	       domain_name_t[i]=(char)(domain_name_t[i]-(domain_name_t[i]/26)*26+97);
	    }
	    String CrCode=new String(domain_name_t);                                          
	    
	    
	    
	    String param=getParameter("registration_code");
	    // Substituting "aa" gives equals a non-null string; this comparison is case-sensitive.
	    if (param==null) param="aa";
	    
	    // only a fixed registration code is accepted here
	    if (!param.equals("REGISTRATION_CODE_PLACEHOLDER")) register();
	 }
      }
      
      
      
      // ---------------------------------------------------------------
      getParameters();
      // Sound starts in init and loops only when loop_sound is "yes".
      if (sound!= null)
      {
	 if (loopSound) sound.loop();
	 else sound.play();
      }
   }
   //---------------------------------------------------------------
   public void getParameters()
   {
      //-------- general ------
      String param=getParameter("pause") ;
      if (param!=null) pause=Integer.parseInt(param);
      wi=Integer.parseInt(getParameter("WIDTH"));
      he=Integer.parseInt(getParameter("HEIGHT"));
      text=getParameter("text");
      // Without a text parameter, a fixed message scrolls.
      if (text==null) text="no text !!";
      textColor=getColor("text_color");
      backColor=getColor("background_color");
      // backColor is kept so mouseExit can restore it after a hover colour.
      setBackground(backColor);
      //------------- text ----------------
      param=getParameter("text_height");
      if (param!=null)  text_height=Integer.parseInt(param);
      param=getParameter("height_shift");
      if (param!=null) decy=Integer.parseInt(param);     
      param=getParameter("step");
      if (param!=null) pas=Integer.parseInt(param);     
      //---------- back ground image -------
      backImageName=getParameter("background_image");
      // Only the parameter's presence enables the image; run loads it on its first pass.
      if (backImageName != null) isBackImage=true;
      //--------------------------------------------
      X=wi;
      //--------- enter color ------------
      enterBackColor=getColor("enter_background_color");
      // Hover colours stay null unless given, and the mouse handlers only swap colours when they
      // are set.
      enterTextColor=getColor("enter_text_color");
      statusBarText=getParameter("status_bar_text");
      //---------- sound ------------------
      param=getParameter("sound_name");
      if (param!=null) sound=getAudioClip(getCodeBase(),param);
      param=getParameter("loop_sound");
      if (param!=null)
      {
	 if (param.equals("yes")) loopSound=true;
	 else loopSound=false;
      }
      //------------mouse click sound ------------
      param=getParameter("clic_sound_name");
      if (param!=null) clicSound=getAudioClip(getCodeBase(),param);
      //------------mouse enter  sound ------------
      param=getParameter("enter_sound_name");
      if (param!=null) enterSound=getAudioClip(getCodeBase(),param);
      //------------- Link -------------
      link=getParameter("link");
      
   }
   //------------------------------------------------------------------------
   public Color getColor(String name)
   {
      String param = getParameter(name); 
      Color col;
      if (param == null) return null;
      else
      {
	 if (param.substring(0,1).equals("#"))
	 {
	    int ncol = (Integer.parseInt(param.substring(1),16));
	    col = new Color(ncol);
	    return col;
	 }
	 else return null;
      }
   }
   //----------------------------------------------------------------------------
   public final void paint(Graphics g)
   {
      if (paintable)
      {
	 ((Graphics2D) bufferGraphics).setBackground(getBackground());
	 // Clearing uses the applet's current background, which mouseEnter and mouseExit change, so
	 // the hover colour appears in the buffer.
	 bufferGraphics.clearRect(0,0,wi,he);
	 // The image is centred: with wi=300 and wiBack=400, it is drawn at x=-50 and cropped equally
	 // on both sides.
	 if (isBackImage & loaded)
	 bufferGraphics.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
	 // The baseline sits at text_height+decy from the top.
	 bufferGraphics.drawString(text,X,text_height+decy);
	 g.drawImage(buffer, 0, 0, this);
	 
      }
   }
   //--------------------------------------------------------------------------
   public final void update(Graphics g)
   { paint(g); }
   //--------------------------------------------------------------------------
   public void start()
   {
      // move is set even when a thread exists.
      move=true;
      if (thread == null)
      {
	 thread = new Thread(this);
	 thread.start();
      }
   }
   //----------------------------------------------------------------------------
   public void stop()
   {
      if (thread != null)
      {
	 // The thread is not interrupted; run leaves its loop at the next check of move.
	 move=false;
	 thread=null;		
	 
      }
      if (enterSound!=null) enterSound.stop();
      if (sound != null) sound.stop();
   }
   //----------------------------------------------------------------------------
   public boolean  mouseEnter(Event evt,int x,int y)
   {
      if (enterBackColor != null)
      {
	 // paint clears to this background, so it shows on the next repaint.
	 setBackground(enterBackColor);
	 repaint();
      }
      if (enterTextColor != null)
      {
	 // bufferGraphics is null until run's setup, so an earlier mouse entry only repaints;
	 // mouseExit restores textColor.
	 if (bufferGraphics != null) bufferGraphics.setColor(enterTextColor);
	 repaint();
      }
      if (statusBarText!=null) showStatus(statusBarText);
      if (enterSound!=null) enterSound.play();
      if (link!=null)
      {
	 if (getParent() instanceof Frame)
	    ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
      }  
      return true;
   }
   //----------------------------------------------------------------------------
   public  boolean mouseExit(Event evt,int x,int y)
   {
      if (enterBackColor != null)
      {
	 setBackground(backColor);
	 repaint();
      }
      if (enterTextColor != null)
      {
	 if (bufferGraphics != null) bufferGraphics.setColor(textColor);
	 repaint();
      }
      if (enterSound!=null) enterSound.stop();
      if (link!=null)
      {
	 if (getParent() instanceof Frame) ((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
      }  
      return true;
   }
   //-------------------------------------------------------------------------
   public boolean mouseDown(Event evt, int x, int y)
   {
      if (clicSound != null) clicSound.play();
      if (link != null)
      {
	 String target=getParameter("target");
	 if (target==null) target="_blank";
	 URL linkUrl = giveURL(link);
	 getAppletContext().showDocument(linkUrl,target);
      }
      return true;
   }
   //-------------------------------------------------------------------------
   
   public void run()
   {
      if (firstime)
      {
	 if (isBackImage)
	 {
	    MediaTracker mt = new MediaTracker (this);
	    backImage=getImage(getCodeBase(),backImageName);
	    mt.addImage (backImage, 0);
	    try
	    {
	       mt.waitForAll();
	       loaded=!mt.isErrorAny();
	    }
	    catch (InterruptedException e)
	    {
	       stop();
	    }
	    // When the image fails to load, run returns before paintable is set, so nothing is drawn.
	    if (!loaded) {stop();return;}
	    
	 }
	 //----------------------------------
	 buffer=createImage(wi,he);
	 bufferGraphics=buffer.getGraphics();
	 try 
	 {
	    // If creating the TimesRoman font throws, the buffer's current font name and style are
	    // reused at text_height.
	    Font font=new Font("TimesRoman",Font.BOLD,text_height);
	    bufferGraphics.setFont(font);
	 }
	 catch (Exception e)
	 {
	    Font font = bufferGraphics.getFont();
	    bufferGraphics.setFont(new Font(font.getName(),font.getStyle(),text_height));
	 }
	 
	 // --------------------------------
	 if (isBackImage)
	 {
	    wiBack=backImage.getWidth(this);
	    heBack=backImage.getHeight(this);
	 }
	 fm=bufferGraphics.getFontMetrics();
	 // Centres the ascent-descent box: he=40, ascent 12, descent 3 and text_height 12 give
	 // decy=(40+12-3)/2-12=12, so the baseline is at 24.
	 if (decy==0) decy=(he+fm.getMaxAscent()-fm.getMaxDescent())/2-text_height;
	 long_string=fm.stringWidth(text);
	 bufferGraphics.setColor(textColor);
	 //--------------------------------------
	 paintable=true;
	 firstime=false;
      }
      while (move)
      {
	 repaint();
	 X-=pas;
	 // Wraps once the text is fully off the left edge: with wi=300, long_string=120 and pas=3, X
	 // reaches -123 after 141 frames and is reset to 300.
	 if (X<-long_string) X=wi;
	 try
	 {
	    // pause milliseconds between frames.
	    Thread.sleep(pause);
	 }
	 catch (InterruptedException e)
	 {
	    System.err.println(e);
	    stop();
	 }
      }
   }
   //-----------------------------------------------------------------------
   
   public URL giveURL(String name)
   {
      
      URL url;
      try
      {
	 // Names starting with "http" in any case are absolute; others resolve against the code base,
	 // and a malformed name returns null.
	 if (name.toUpperCase().startsWith("HTTP"))
	 url = new URL(name);
	 else
	 url = new URL(getCodeBase(),name);
      }
      catch (MalformedURLException e)
      {
	 System.out.println(e);
	 url = null;
      }
      return url;
   }//------------------------------------------------------
   
}
