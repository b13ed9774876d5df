/*
 * Shows one fixed image centred in the applet and, on each click, opens a link drawn at random by
 * weight, so successive clicks may open different pages. getParameters stores the linkN weights
 * and the display settings, init starts the background sound, and start launches a thread whose
 * run loads the image and prepares the off-screen buffer. mouseDown makes the weighted draw,
 * resolves the chosen linkN parameter through giveURL and asks the applet context to show it.
 * Mouse entry and exit toggle the hover text, sound and hand cursor.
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

public class RandomLink extends Applet implements Runnable
{
   private Image image;
   private int wi, he; // Parameters of the applet
   /**
    * n_link is the 1-based index of the last drawn link; link_number is how many linkN and
    * pourcentN parameters are read.
    */
   private int decx, decy, n_link, link_number;
   private Thread thread; // The thread launched by the applet
   private Graphics b;
   private Image buffer;
   private int wi_im, he_im;
   private boolean loaded;
   /**
    * Weights are indexed 1..link_number; slot 0 is unused.
    */
   private double pourcent[];
   private String image_name, url, statusBarText;
   private AudioClip sound, clicSound, enterSound;
   private boolean loopSound;
   private FontMetrics fm;
   private String enterText;
   private boolean isEnterTextEnabled;
   private int wiEnterText, enterTextHeight;
   private Color enterTextColor;

   public String getAppletInfo()
     {  return "Name: RandomLink\r\n" +
	"Author: Bluebird Applets\r\n";
     }


   public void register() // The registration window
     {  try  {  URL v;
                v = new URL("http://www.bluebird-applets.example");
                getAppletContext().showDocument(v, "_blank");
                stop();
             }
           catch (Exception e)
              {  System.out.println(e);
                 stop();
              }
     }

   public void init()
     {  String s=null;
        char c[], c2[];

	// The registration stuff
        try
          {  URL v;
             v = new URL(getCodeBase().toString());
             s = v.getHost();
             System.out.println("Copyright 2000 Bluebird Applets(tm)\nYour domain name is : "+s);
             s = s.toUpperCase();
          }
        catch (Exception e) { }

	// When the code base is not a file: URL, register() runs if the registration_code parameter is
	// absent or differs from a fixed value.
	if (!getCodeBase().toString().toUpperCase().startsWith("FILE"))
          {  c = new char[s.length()];
	     s.getChars(0, s.length(), c, 0);
	     String hari = new String("haricot");
	     c2 = new char[hari.length()];
	     hari.getChars(0, hari.length(), c2, 0);

	     for (int i=0; i<s.length(); i++)
	       {  int indice;
		  if (i>=hari.length()) indice=i-hari.length()*(i/hari.length()); else indice=i;
		  c[i]=(char)(c[i]+c2[indice]);
		  c[i]=(char)(c[i]-(c[i]/26)*26+97);
	       }
	     new String(c);
	     s=getParameter("registration_code");
	     if (s==null)
	       s="aa";
	     if (!s.equals("settevercsedegnamiaj"))
	       register();
	  }

	getParameters();
	if (sound!=null)
	  if (loopSound) sound.loop(); else sound.play();
     }

   public void getParameters()
     {  String s;
        // Without link_number the count stays 0, the weight loop is skipped, and each click falls
        // back to link1.
        s=getParameter("link_number");
	if (s!=null)
	  link_number=Integer.parseInt(s);
        wi=Integer.parseInt(getParameter("WIDTH"));
        he=Integer.parseInt(getParameter("HEIGHT"));
	setBackground(getColor("background_color"));
	image_name=getParameter("image");
	pourcent=new double[link_number+1];
	// A missing weight is 100/link_number in integer division, for example 33 for three links, so
	// default weights can sum to less than 100.
	for (int i=1; i<=link_number; i++)
	  {  s=null;
	     s=getParameter("pourcent".concat(Integer.toString(i)));
	     if (s!=null)
	       pourcent[i]=Integer.parseInt(s);
	     else pourcent[i]=100/link_number;
	  }
	statusBarText=getParameter("status_bar_text");
	s=getParameter("sound_name");
	if (s!=null) sound=getAudioClip(getCodeBase(), s);
	s=getParameter("loop_sound");
	if (s!=null)
	  if (s.equals("yes"))
	    loopSound=true; else loopSound=false;
	s=getParameter("clic_sound_name");
	if (s!=null) clicSound=getAudioClip(getCodeBase(), s);
	s=getParameter("enter_sound_name");
	if (s!=null) enterSound=getAudioClip(getCodeBase(), s);
	enterText=getParameter("enter_text");
	s=getParameter("enter_text_height");
	if (s!=null)
	  enterTextHeight=Integer.parseInt(s);
	enterTextColor=getColor("enter_text_color");
	if (enterTextColor==null) enterTextColor=Color.white;
     }

   public Color getColor(String parameter_name)
     {  int val;
	String s=getParameter(parameter_name);
	if (s!=null)
          {  if (s.substring(0,1).equals("#"))
             {  val=Integer.parseInt(s.substring(1), 16);
                return new Color(val);
             }
	    else return null;
	  }
	else return null;
     }

   public void start()
     {  if (thread == null) 
        {  thread = new Thread(this);
           thread.start(); }
     }


   /**
    * Clearing thread lets a later start launch a new loader; both the background and entry sounds
    * are halted.
    */
   public void stop()
     {  if (thread != null) 
        {  thread.stop();
           thread = null; }
	if (enterSound!=null) enterSound.stop();
	if (sound!=null) sound.stop();
     }


   public boolean mouseEnter(Event ev, int x, int y)
     {  if (enterText!=null)
	  { isEnterTextEnabled=true; repaint(); }
        if (statusBarText!=null)
	  showStatus(statusBarText);
	if (enterSound!=null)
	  enterSound.play();
        // The hand cursor is set whenever the parent is a Frame, because every click attempts to
        // open a link.
        if (getParent() instanceof Frame)
	  ((Frame)(getParent())).setCursor(Frame.HAND_CURSOR);
	return true;
     }

   public boolean mouseExit(Event ev, int x, int y)
     {  if (isEnterTextEnabled)
          { isEnterTextEnabled=false; repaint(); }
        if (enterSound!=null)
	  enterSound.stop();
	if (getParent() instanceof Frame)
	  ((Frame)(getParent())).setCursor(Frame.DEFAULT_CURSOR);
	return true;
     }

   public boolean mouseDown(Event ev, int x, int y)
     {  URL link;

        if (clicSound!=null)
	  clicSound.play();
	// A fresh draw is made on each click: loto in [0,100) picks the first link whose running
	// weight total exceeds it. Weights 60 and 40 with loto 72 give totals 60 and then 100, so link
	// 2 is chosen.
	double loto = 100*Math.random();
	double total = 0;
	n_link=0;
	for (int i=1; i<=link_number; i++)
	  {  total+=pourcent[i];
	     if (loto<total)
	       {  n_link=i;
		  break;
	       }
	  }
	// When the weights add up to less than the draw, no link is found and one is picked uniformly.
	if ((n_link<1) || (n_link>link_number))
	  n_link=(int)(link_number*Math.random())+1;
	// The parameter name is link followed by the drawn number, for example link2.
	url=getParameter("link"+Integer.toString(n_link));

	// Exceptions from resolving or opening the link are printed to standard error, and the click
	// is still reported as handled.
	try  {  // url is the URL of the link

	        link = giveURL(url);
	        String html_frame_name=getParameter("target");
	        // Without a target parameter, the link replaces the current page (_self).
	        if (html_frame_name==null)
	          html_frame_name="_self";

		// The link is opened
	        getAppletContext().showDocument(link, html_frame_name);
	     }
	catch (Exception e)
	     {  System.err.println(e);
	     }
	return true;
     }


   /**
    * Draws nothing until run sets loaded. After that, the buffer is cleared to the background, the
    * image is drawn at its centring offset, the hover text is added, and the whole buffer is
    * copied to the screen.
    */
   public final void paint(Graphics g)
     {  {  if (loaded)
	     {  b.clearRect(0,0,wi,he);
		b.drawImage(image, decx, decy, this);
		if (isEnterTextEnabled)
		  b.drawString(enterText, (wi-wiEnterText)/2, he/2);
		g.drawImage(buffer, 0, 0, this);
	     }
	}
     }

   /**
    * Runs on the thread from start; if loaded is already true after a stop and restart, it only
    * repaints.
    */
   public void run() // Waiting the loading of the images
     {  if (!loaded)
	  {  MediaTracker tracker = new MediaTracker(this);
	     image = getImage(getCodeBase(), image_name);
	     tracker.addImage(image, 0);
	     try  {  tracker.waitForAll();
		     loaded = !tracker.isErrorAny(); }
	     catch (InterruptedException e)  { stop(); }

	     if (!loaded) { stop(); return; }
	     
	     wi_im = image.getWidth(this);
	     he_im = image.getHeight(this);
	     // Centring offsets: a 150-pixel-high applet and a 100-pixel-high image give decy 25; a
	     // larger image gives a negative offset.
	     decx = (wi-wi_im)/2;
	     decy = (he-he_im)/2;
	     buffer = createImage(wi, he);
	     b = buffer.getGraphics();
	     b.setColor(enterTextColor);
	     // The bold font size is enter_text_height, or 0 if that parameter is absent; the text
	     // width is measured once here so paint can centre it.
	     b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
	     fm=b.getFontMetrics();
	     if (enterText!=null)
	     wiEnterText=fm.stringWidth(enterText);
	  }
	  repaint(); // Draws the image once it is loaded
     }

   /**
    * A value starting with HTTP in any case is absolute; any other value is resolved against the
    * code base. A malformed value is printed and null is returned.
    */
   public URL giveURL(String site)
     {  try
	  {  if (site.toUpperCase().startsWith("HTTP"))
               return new URL(site);
	     else return new URL(getCodeBase(), site);
	  }
	catch (MalformedURLException e)
	  {  System.out.println(e);
	     return null;
	  }
     }
}
