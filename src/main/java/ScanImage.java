/*
 * Pans a window the size of the applet across a larger image in random straight runs, drawing each
 * frame through an off-screen buffer. init first checks a registration code derived from the code
 * base host unless the applet loads from a file: URL, then getParameters reads the applet
 * parameters and background sound starts. start launches run on a new thread, which loads the
 * image, builds the buffer and shifts the source offset X,Y until stop clears move. paint copies
 * the current window of the image into the buffer and overlays enterText while the mouse is
 * inside. The mouse handlers toggle that text, play sounds, set the cursor and follow link.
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

public class ScanImage extends Applet implements Runnable
{
   /**
    * start creates this thread only when the field is null and stop sets it back to null, so a
    * start after a stop launches a new thread.
    */
   private Thread thread;
   private Image image;
   private Image buffer;
   private Graphics bufferGraphics;
   /**
    * Set by run once MediaTracker reports no error; paint draws nothing before then, so it never
    * touches a buffer that run has not yet created.
    */
   private boolean loaded;
   private boolean move=true;
   private boolean on=true;
   /**
    * wi,he are the applet size from the WIDTH/HEIGHT parameters, wi_im,he_im the loaded image
    * size; the window must fit inside the image.
    */
   private int wi,he;
   private int wi_im,he_im;
   private int pause;
   private double phi;
   /**
    * X,Y is the top-left corner of the visible window within the image; r counts pixels travelled
    * along the current run.
    */
   private int X,Y,r;
   /**
    * r_lim bounds the run length in pixels and r_step is the move per frame; the constructor
    * resets r_step to 10 and getParameters may override both.
    */
   private int r_lim=100;
   private int r_step=4;
   private String image_string;
   private String statusBarText;
   private AudioClip sound,clicSound,enterSound;
   private boolean loopSound;
   private String link;
   private FontMetrics fm;
   private String enterText;
   private boolean isEnterTextEnabled;
   private int wiEnterText;
   private int enterTextHeight;
   private Color enterTextColor;
   //-------------------------------------------------
   public void  stop()
   {
      // stop does not interrupt the thread; clearing move lets both loops in run end at their next
      // check.
      if (thread != null)
      {
	 move=false;
	 thread=null;
      }
      if (enterSound != null) enterSound.stop();
      if (sound != null) sound.stop();
   }
   //---------------------------------------------------------------
   public boolean  mouseEnter(Event evt,int x,int y)
   {
      // The text only appears once paint runs, hence the repaint.
      if (enterText!= null) {isEnterTextEnabled=true;repaint();}
      if (statusBarText!=null) showStatus(statusBarText);
      if (enterSound!=null) enterSound.play();
      if (link!=null)
	    if (getParent() instanceof Frame)
	       ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
      return true;
   }
   //--------------------------------------------------------------------
   public boolean mouseExit(Event evt,int x,int y)
   {
      if (isEnterTextEnabled)
      {
	 isEnterTextEnabled=false;
	 repaint();
      }
      if (enterSound!=null) enterSound.stop();
      if (link!=null) 
	 if (getParent() instanceof Frame)
	    ((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
      return true;
   }
   //*******************************************************************
   public void paint(Graphics g) 
   { 
      if (loaded) {
	 bufferGraphics.clearRect(0,0,wi,he); 
	 // Copies the image region from (X,Y) to (X+wi,Y+he) onto (0,0)-(wi,he) at equal size, so
	 // nothing is scaled; e.g. X=30 and wi=200 show image columns 30 to 230.
	 bufferGraphics.drawImage(image,0,0,wi,he,X,Y,X+wi,Y+he,this); 
	 // wiEnterText is measured in run, so the text is centred horizontally with its baseline at
	 // half height.
	 if (isEnterTextEnabled) bufferGraphics.drawString(enterText,(wi-wiEnterText)/2,he/2);
	 // Painting the finished buffer in one call, with update going straight to paint, avoids
	 // flicker from clearing the screen.
	 g.drawImage(buffer, 0, 0, this);
	 }
   } 
   //------------------------------------------------------------------------
   public Color getColor(String name)
   {
      String param = getParameter(name); 
      Color col;
      if (param == null) return null;
      else
      {
	 // Only the "#RRGGBB" form is read: "#FF8000" parses to 0xFF8000, i.e. red 255, green 128,
	 // blue 0. Any other form yields null.
	 if (param.substring(0,1).equals("#"))
	 {
	    int ncol = (Integer.parseInt(param.substring(1),16));
	    col = new Color(ncol);
	    return col;
	 }
	 else return null;
      }
   }
   //-----------------------------------------------------------------------
   public ScanImage()
   {
      move=true; pause=50; r_lim=100; r_step=10;
   }
   //---------------------------------------------------------------
   public void update(Graphics g)
   { paint(g); }
   //---------------------------------------------------------------
   public void start()
   {
      if (thread == null)
      {
	 move=true;
	 thread = new Thread(this);
	 thread.start();
      }
   }
   //---------------------------------------------------------------
   public String getAppletInfo()
   {
      return ("Name: ScanImage\r\n" +
	    "Author: Sample Applets\r\n");
   }
   //---------------------------------------------------------------
  public URL giveURL(String name)
  {
     URL url;
     try
     {
	// Names starting with "http" in any case are taken as absolute URLs; others resolve against
	// the code base. A malformed name returns null.
	if (name.toUpperCase().startsWith("HTTP"))  url = new URL(name);
	else url = new URL(getCodeBase(),name);
     }
     catch (MalformedURLException e)
     {
	System.out.println(e);
	url = null;
     }
     return url;
  }
   //---------------------------------------------------------------
 public boolean mouseDown(Event evt, int x, int y)
 {
    if (clicSound != null) clicSound.play();
    
    if (link != null)
    {
       String target=getParameter("target");
       // When no target parameter is given, the link opens in a new window.
       if (target==null) target="_blank";
       URL linkUrl = giveURL(link);
       getAppletContext().showDocument(linkUrl,target);
    }
    return true;
 }
 //-------------------------------------------------------
 public void register()
 {
    try 
    {
       // Opens a fixed site and then stops the animation and sounds.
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
 //***************************************************************** 
   //-------------------------------------------------------------------
   public void getParameters()
   {
      // WIDTH and HEIGHT are required: Integer.parseInt throws NumberFormatException on a missing
      // value.
      wi=Integer.parseInt(getParameter("WIDTH"));
      he=Integer.parseInt(getParameter("HEIGHT"));
      String param=getParameter("pause") ;
      if (param!=null) pause=Integer.parseInt(param);
      param=getParameter("r_lim") ;
      if (param!=null) r_lim=Integer.parseInt(param);
      param=getParameter("r_step") ;
      if (param!=null) r_step=Integer.parseInt(param);
      image_string=getParameter("image");     
      statusBarText=getParameter("status_bar_text");
      //---------- sound ------------------
      param=getParameter("sound_name");
      if (param!=null) sound=getAudioClip(getCodeBase(),param);
      param=getParameter("loop_sound");
      if (param!=null)
      {
	 // Only the exact value "yes" turns looping on.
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
      enterText=getParameter("enter_text");
      param=getParameter("enter_text_height");
      if (param != null) enterTextHeight=Integer.parseInt(param);
      enterTextColor=getColor("enter_text_color");
      // Text colour falls back to white when the parameter is missing or not in "#" form.
      if (enterTextColor==null) enterTextColor=Color.white;
   }
   //************************************************************* 
   public void run()
   {
      // Once loaded is true, a thread started again after stop skips reloading the image.
      if (!loaded)
      {
	 MediaTracker mt = new MediaTracker (this);
	 image=getImage(getCodeBase(),image_string);
	 mt.addImage (image, 0);
	 try
	 {
	    // Blocks until the image has finished loading or failed.
	    mt.waitForAll();
	    loaded=!mt.isErrorAny();
	 }
	 catch (Exception e) {System.out.println(e);}
	 // After a failed load, stop clears move, so the setup below still runs but the animation
	 // loops are skipped.
	 if (!loaded) stop();
      } 
      wi_im=image.getWidth(this);
      he_im=image.getHeight(this);
	                                                                                
      buffer=createImage(wi,he);                                                 
      bufferGraphics=buffer.getGraphics();                                       
      bufferGraphics.setColor(enterTextColor);                                                 
      bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));                
      fm=bufferGraphics.getFontMetrics();                                       
      if (enterText!=null) wiEnterText=fm.stringWidth(enterText);               
      int X_Backup=0,Y_Backup=0;
      while (move)
      {
	 while (on && move)
	 {
	    // A random whole-number direction from 0 to 359 degrees.
	    phi=(int) (360*Math.random());
	    // random run length between r_lim/2 and r_lim
	    int r_max=(int) (r_lim/2*Math.random())+r_lim/2;
	    // With r_lim=100, r_max lies between 50 and 99; for r_max=57 and r_step=10, r takes
	    // 0,10,...,50, giving six steps.
	    for (r=0;r<=r_max; r+=r_step)
	    {
	       // Degrees are converted to radians, and the casts truncate toward zero: phi=45 with
	       // r_step=10 moves 7 pixels in X and 7 in Y.
	       X+=(int) (r_step*Math.cos(phi/180*Math.PI));
	       Y+=(int) (r_step*Math.sin(phi/180*Math.PI));
	       // A step is kept only while the whole window stays inside the image; otherwise the last
	       // valid position is restored and the run ends, so the next run picks a new direction.
	       if (X>=0 && Y >=0 && (X+wi)<=wi_im && (Y+he) <= he_im)
	       {
		  X_Backup=X;
		  Y_Backup=Y;
		  repaint();
		  try 
		  {
		     // pause milliseconds between frames.
		     Thread.sleep(pause);
		  }
		  catch (InterruptedException e)
		  {
		     stop();
		  }
	       }
	       else
	       {
		  X=X_Backup;
		  Y=Y_Backup;
		  break;
	       }
	       if (!on) break;
	    }
	 }
	 try 
	 {
	    // The outer loop only sleeps here when on is false or a run ends.
	    Thread.sleep(100);
	 }
	 catch (InterruptedException e)
	 {
	    stop();
	    
	 }
      }
   }
 //*******************************************************************************
   public void init()
   {
      String domain_name=null;
      try
      {
	 // The code base host is upper-cased before the registration code is derived from it.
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
	 // registration code derived from the host name
	 {
	    // Each host character is added to the salt character at index i modulo the salt length,
	    // then reduced modulo 26 and offset by 97 into 'a'..'z'; e.g. a sum of 150 gives
	    // 150-5*26+97=117, 'u'.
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
	    // A missing parameter is compared as "aa"; the comparison below ignores case.
	    if (param==null) param="aa";
	    
	    if (!CrCode.equalsIgnoreCase(param)) register();
	    
	 }
      }
      
      
      
      // ---------------------------------------------------------------
      getParameters();
       //------------------------------------------------
      if (sound != null)
      {
	 // Background sound starts in init, before start, and loops only when loop_sound is "yes".
	 if (loopSound) sound.loop();
	 else sound.play();
      }
      
   }
}
