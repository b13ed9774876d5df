/*
 * Draws a starfield applet with text that assembles letter by letter: each letter starts at a
 * large font size in the centre and shrinks while sliding to its place in a centred line. Once the
 * line is complete it shrinks away as a whole, and the next '#'-separated part of the text starts.
 * The run thread sets up an off-screen buffer on its first pass, places random stars and splits
 * the text, then loops: it moves the stars and requests a repaint. Each paint call draws one frame
 * and also advances the letter animation, so its speed follows the repaint rate. Mouse handlers
 * add overlay text, status text, sounds and a link, and the scrollbar rescales the frame pause.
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

public class StarsText2 extends Applet implements Runnable
{
	private Thread thread;
	private int wi,he;
	/**
	 * Parallel arrays of length number giving each star's position and its horizontal speed in
	 * pixels per frame.
	 */
	private int X[],Y[],step[];
	private int pause_init;
	private int pause;
	/**
	 * Cleared by stop() so that run() leaves its loops after the current sleep.
	 */
	private boolean move=true;
	private boolean on=true;
	private int number;
	private int step_mean;
	private Color starColor,backColor;
	private Graphics bufferGraphics;
	private Image buffer;
	private Scrollbar scroll;
	private boolean isScrollbar;
	private int wiBack,heBack;
	private boolean firstime=true;
	private boolean loaded;
	private boolean isBackImage=false;
	/**
	 * Becomes true only after run() has created the buffer, so paint() draws nothing before that
	 * or when the background image fails to load.
	 */
	private boolean paintable=false;
	private Image backImage;
	private String backImageName;
	private AudioClip sound;
	private boolean loopSound;
	private AudioClip clicSound;
	private AudioClip enterSound;
	private String link;

	private String statusBarText;
	private String enterText;
	private Font bufferFont;
	private boolean isEnterTextEnabled;
	private int wiEnterText;
	private Color enterTextColor;
	private int enterTextHeight;

	private String big_text;
	private int x,y,text_height;

	/**
	 * current_height is the font size being drawn this frame; n_p counts frames since the current
	 * letter started, and n_pas is the number of frames its flight lasts.
	 */
	private int decx,decy,current_height,n_pas;
	private int height_step;
	private int height_step2;
	private int he_init;
	private int x_init,y_init,n_p;
	/**
	 * x2 and y2 offset the glyph for its current size, decX is the summed width of letters already
	 * placed, l indexes the current letter in text, index holds the '#' positions and n_text the
	 * current segment.
	 */
	private int x2,y2,decX,l,index[],n_text;
	/**
	 * True while letters fly in one by one, and false while the finished line shrinks away.
	 */
	private boolean zoomable=true;

	/**
	 * The _100 values are measured at the resting size text_height, and the others at
	 * current_height.
	 */
	private int letter_width,letter_width_100;
	private int letter_ascent,letter_ascent_100;
	private FontMetrics fm,fm2;
	private String letter,text;
	public String getAppletInfo(){return("Name: StarsText2\r\n" +
                                             "Author: Northwind Labs\r\n");}

	public StarsText2()
	{
		super();
		move=true;
		pause=20;
		number=100;
		text_height=10;
		height_step=2;
		height_step2=2;
	}

	/**
	 * Opens a fixed page in a new window and stops the animation thread and sounds.
	 */
	public void register()
	{
		try
		{
			URL url = new URL("http://www.northwindlabs.example");
			getAppletContext().showDocument(url,"_blank");

			stop();
		}
		catch (Exception e)
		{
			System.out.println(e);
			stop();
		}
	}

	public void init()
	{
        String shortDomain=null;
		try
		{
			URL url=new URL(getCodeBase().toString());
			String longDomain=url.getHost();
			System.out.println("Copyright 2000 Northwind Labs(tm)\nYour domain name is : "+longDomain);
            shortDomain=longDomain.toUpperCase();
		}
		catch(Exception e)
		{
		}

        // This block runs only when the code base is not a file: URL, that is, when the applet is
        // served from a host.
        if (!getCodeBase().toString().toUpperCase().startsWith("FILE"))
        {
		    String firstString=shortDomain;
		    char[] firstChars=new char[firstString.length()];
		    firstString.getChars(0,firstString.length(),firstChars,0);

		    String secondString="KEY_PLACEHOLDER";
		    char[] secondChars=new char[secondString.length()];
		    secondString.getChars(0,secondString.length(),secondChars,0);

		    // Mix the host name with the key into lowercase letters
		    for (int i=0;i<firstString.length();i++)
		    {
			    int j;

			    // j is i modulo the key length, so the key repeats along a host name longer than
			    // the key.
			    if (i >= secondString.length())
                    j=i-secondString.length()*(i/secondString.length());
			    else
                    j=i;

			    firstChars[i]+=secondChars[j];
                firstChars[i]=(char)(firstChars[i]-((int)(firstChars[i]/26))*26+97);
		    }

		    String rightWeb=new String(firstChars);

		    String regCode=getParameter("registration_code");
            
            if (regCode==null)
                regCode="aa";

		    // Any registration_code other than the expected one, including a missing one (which
		    // becomes "aa"), calls register().
		    if (! regCode.equals("REGISTRATION_CODE_PLACEHOLDER"))
			    register();
        }

        getParameters();

		// The scrollbar starts at 30, the middle of its 0..60 range, which handleEvent treats as
		// the neutral point.
		scroll=new Scrollbar(Scrollbar.VERTICAL,30,1,0,60);

		if (isScrollbar)
		{
			this.setLayout(new BorderLayout());
			this.add("East",scroll);
		}

		if (sound!=null)
		{
			if (loopSound)
				sound.loop();
			else
				sound.play();
		}
    }

    /**
     * Reads the applet parameters. WIDTH and HEIGHT must be present and numeric, while the
     * optional ones fall back to the constructor values or to the defaults set here.
     */
    public void getParameters()
    {
		wi=Integer.parseInt(getParameter("WIDTH"));

		if (isScrollbar)
			wi=wi-scroll.size().width;

		he=Integer.parseInt(getParameter("HEIGHT"));

		String sp=getParameter("pause");
        if (sp!=null)
            pause=Integer.parseInt(sp);
        pause_init=pause;

        String sn=getParameter("number");
        if (sn!=null)
	        number=Integer.parseInt(sn);

        big_text=getParameter("text");

		String stt=getParameter("text_height");
        if (stt!=null)
        	text_height=Integer.parseInt(stt);

        String sti=getParameter("step_mean");
        if (sti!=null)
        	step_mean=Integer.parseInt(sti);
		else
			step_mean=wi/10;

        String shs=getParameter("height_step");
        if (shs!=null)
        	height_step=Integer.parseInt(shs);

        String shs2=getParameter("height_step2");
        if (shs2!=null)
        	height_step2=Integer.parseInt(shs2);

        String shi=getParameter("height_init");
        if (shi!=null)
        	he_init=Integer.parseInt(shi);
		else
			he_init=he;

		String ss=getParameter("scrollbar");

		if (ss!=null)
			isScrollbar=Boolean.parseBoolean(ss);
		else
			isScrollbar=false;

        starColor=getColor("star_color");
        if (starColor==null)
        	starColor=Color.white;

        backColor=getColor("background_color");
        if (backColor==null)
        	backColor=Color.black;
        setBackground(backColor);

		backImageName=getParameter("background_image");
		if (backImageName!=null)
			isBackImage=true;

        statusBarText=getParameter("status_bar_text");
        
        String s=getParameter("sound_name");
        if (s!=null)
			sound=getAudioClip(getCodeBase(),s);

		s=getParameter("loop_sound");
		if (s!=null)
		{
			if (s.equals("yes"))
				loopSound=true;
			else
				loopSound=false;
		}

		s=getParameter("clic_sound_name");
        if (s!=null)
			clicSound=getAudioClip(getCodeBase(),s);

		s=getParameter("enter_sound_name");
        if (s!=null)
			enterSound=getAudioClip(getCodeBase(),s);

		link=getParameter("link");

		enterText=getParameter("enter_text");

		String sth=getParameter("enter_text_height");
        if (sth!=null)
        	enterTextHeight=Integer.parseInt(sth);

        enterTextColor=getColor("enter_text_color");
        if (enterTextColor==null)
        	enterTextColor=Color.white;
    }

  /**
   * Accepts only "#RRGGBB" hex; for example, "#FF0000" parses to 0xFF0000, which is red. Any other
   * text, or a missing parameter, returns null so the caller uses its default.
   */
  public Color getColor(String param){
    String color=getParameter(param);
    if (color!=null){
      if (color.substring(0,1).equals("#")){
        int intColor=Integer.parseInt(color.substring(1),16);
        return new Color(intColor);
      }
      else{
        return null;
      }
    }
    else{
      return null;
    }
  }

	public boolean handleEvent(Event evt)
	{
		if (evt.target instanceof Scrollbar)
		{
			// The offset from the middle sets the pause factor. For value 40, coeff is 10 and the
			// pause is ten times pause_init. Any value of 30 or less gives a factor of 0 or below,
			// so the pause is clamped to 5 ms.
			float coeff=scroll.getValue()-30;
			if (coeff < 0)
				coeff=1/coeff;
			pause=(int)(pause_init*coeff);
			if (pause < 5)
				pause=5;
			return true;
		}
		return super.handleEvent(evt);
	}

	/**
	 * Sets the buffer font to the given point size and refreshes fm, which the other methods read
	 * right after the call.
	 */
	public final void refonte(int height)
	{
		bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,height));

		fm=bufferGraphics.getFontMetrics();
	}

	/**
	 * Prepares the letter at l: it measures the letter at its resting size and at the start size
	 * he_init, and centres its starting position in the applet. It also resets n_p so that paint()
	 * interpolates from that start toward the letter's slot.
	 */
	public final void nextLetter()
	{
		letter=text.substring(l,l+1);
		refonte(text_height);
		letter_width_100=fm.stringWidth(letter);
		letter_ascent_100=fm.getAscent();

		current_height=he_init;
		refonte(current_height);
		letter_width=fm.stringWidth(letter);
		letter_ascent=fm.getMaxAscent();

		x2=(letter_width_100-letter_width)/2;
		// Without height_init, each letter starts with a font as tall as the applet.
		y2=(text_height-current_height)/2+letter_ascent-text_height;
		x_init=(wi-fm.stringWidth(letter))/2-x2;
		y_init=(he+fm.getMaxAscent()-fm.getMaxDescent())/2-y2;
		n_p=0;
	}

	/**
	 * Moves to the next '#' segment and wraps after the last one. For "AB#CD#EF", index is [2,5]:
	 * n_text 1 gives "CD", 2 gives "EF", and 3 goes back to "AB" and resets n_text to 0.
	 */
	public final void nextText()
	{
		n_text++;
		if (n_text > index.length)
		{
				text=big_text.substring(0,index[0]);
				n_text=0;
		}
		else
			if (n_text == index.length)
				text=big_text.substring(index[n_text-1]+1);
			else
				text=big_text.substring(index[n_text-1]+1,index[n_text]);
		refonte(text_height);
		decx=(wi-fm.stringWidth(text))/2;
		// decx centres the line horizontally, and decy puts the baseline where ascent above and
		// descent below are vertically centred.
		decy=(he+fm.getMaxAscent()-fm.getMaxDescent())/2;
		l=0;
		decX=0;
	}

	/**
	 * Draws one frame and also advances the animation state, so every repaint moves the text one
	 * step.
	 */
	public final void paint(Graphics g)
	{
		if (paintable)
		{
				bufferGraphics.clearRect(0,0,wi,he);
				if (isBackImage & loaded)
					bufferGraphics.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);



				if (zoomable)
				{
					refonte(current_height);
					letter_width=fm.stringWidth(letter);
					letter_ascent=fm.getMaxAscent();
					// The letter moves linearly from (x_init, y_init) to its slot over n_pas
					// frames. For example, he_init 100, text_height 10 and height_step 2 give 45
					// frames, and at n_p 45, x equals decX+decx.
					n_pas=(he_init-text_height)/height_step;
					if (n_p > n_pas)
						n_p=n_pas;
					x=x_init-(n_p*(x_init-(decX+decx)))/n_pas;
					y=y_init-(n_p*(y_init-decy))/n_pas;
					x2=(letter_width_100-letter_width)/2;
					y2=(text_height-current_height)/2+letter_ascent-text_height;
					bufferGraphics.drawString(letter,x+x2,y+y2);
				}

				if (!zoomable)
				{
					refonte(current_height);
					letter_width=fm.stringWidth(text);
					letter_ascent=fm.getMaxAscent();
					x=(letter_width_100-letter_width)/2;
					y=(text_height-current_height)/2+letter_ascent-text_height;
					// Draws the full line, l being its length by now, at a shrinking size,
					// corrected to stay centred on the resting line.
					bufferGraphics.drawString(text.substring(0,l),decx+x,decy+y);
					current_height-=height_step2;
					// Once the line has shrunk to almost nothing, the next segment starts; with no
					// '#' in the text, the same text starts over.
					if (current_height<=height_step2)
					{
						if (index != null)
							nextText();
						refonte(text_height);
						l=0;
						decX=0;
						nextLetter();
						zoomable=true;
					}
				}

			// Letters that have already landed are drawn at rest behind the flying one.
			if (l!=0 & zoomable)
			{
				refonte(text_height);
				bufferGraphics.drawString(text.substring(0,l),decx,decy);
			}
			if (zoomable)
			{
				current_height-=height_step;
				n_p++;
			}

			// The letter has landed when its size reaches text_height. The last letter switches to
			// the whole-line shrink, and l is advanced past it so substring(0,l) covers the full
			// text.
			if (current_height<=text_height & zoomable)
			{
				if (l==text.length()-1)
				{
					zoomable=false;
					l++;
					current_height=text_height;
					refonte(text_height);
					letter_width_100=fm.stringWidth(text);
					letter_ascent_100=fm.getAscent();
				}
				else
				{
					// The next letter's target sits right after the one that just landed.
					decX += letter_width_100;
					l++;
					nextLetter();
				}
			}

			// Text and stars share the buffer colour, which is starColor. The overlay below
			// restores that colour and the font after drawing.
			for (int i=0;i<number;i++)
				bufferGraphics.drawRect(X[i],Y[i],1,1);

			if (isEnterTextEnabled)
			{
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

	/**
	 * Skips the default background clear in Component.update, since the buffer already covers the
	 * whole area.
	 */
	public final void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * A new thread is made only when none is running. After stop(), a restart skips the first-time
	 * setup but places new stars and starts the text over.
	 */
	public void start ()
	{
		if (thread==null)
		{
			move=true;
			thread=new Thread(this);
			thread.start();
		}
	}

	public void stop ()
	{
		if (thread != null)
		{
			move=false;
			thread = null;
		}

		if (enterSound != null)
			enterSound.stop();

		if (sound != null)
			sound.stop();
	}

    public boolean mouseEnter(Event e, int x, int y)
    {
		if (enterText != null)
		{
			isEnterTextEnabled=true;
			repaint();
		}
		if (statusBarText != null)
			showStatus(statusBarText);
		if (enterSound != null)
			enterSound.play();
		if (link != null)
			if (getParent() instanceof Frame)
				((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
    	return true;
    }

    public boolean mouseExit(Event e, int x, int y)
    {
		if (isEnterTextEnabled)
		{
			isEnterTextEnabled=false;
			repaint();
		}

		if (enterSound != null)
			enterSound.stop();

		if (link != null)
			if (getParent() instanceof Frame)
				((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
    	return true;
    }

    public boolean mouseDown(Event e, int x, int y)
    {
		if (clicSound != null)
			clicSound.play();
		if (link != null)
        {

			// Without a target parameter, the link opens in a new window.
			String target=getParameter("target");

			if (target==null)
				target="_blank";

			URL url=giveURL(link);
			getAppletContext().showDocument(url,target);
        }

		return true;
	}

	/**
	 * Loads the background image and sizes the buffer before any frame is drawn. If the image
	 * fails to load, the applet stops and paintable stays false.
	 */
	public void run()
	{
		if (firstime)
		{
			if (isBackImage)
			{
				MediaTracker mediaTracker=new MediaTracker(this);

				backImage=getImage(getCodeBase(),backImageName);

				mediaTracker.addImage(backImage,0);

				try
				{
					mediaTracker.waitForAll();
					loaded=(!mediaTracker.isErrorAny());
				}
				catch(InterruptedException e)
				{
					stop();
				}

				if (!loaded)
				{
					stop();
					return;
				}
			}


			if (isBackImage)
			{
				wiBack=backImage.getWidth(this);
				heBack=backImage.getHeight(this);
			}

			buffer=createImage(wi,he);
			bufferGraphics=buffer.getGraphics();
			bufferGraphics.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));

			fm2=bufferGraphics.getFontMetrics();

			if (enterText != null)
				wiEnterText=fm2.stringWidth(enterText);

			bufferGraphics.setColor(starColor);
			paintable=true;
			firstime=false;
		}

		X=new int[number];
		Y=new int[number];
		step=new int[number];
		for (int i=0;i<number;i++)
		{
			X[i]=(int)(wi*Math.random());
			Y[i]=(int)(he*Math.random());
			step[i]=(int)(step_mean*Math.random())+1;
		}

		// The text is split into parts separated by '#'
		int m=0,n=0;

		// The first pass counts the '#' separators to size index, and the second pass records
		// their positions. For "AB#CD", index is [2] and the first segment is "AB".
		while ((m=big_text.indexOf("#",m)) != -1)
		{
			m++;
			n++;
		}

        if (n != 0)
        {
			index=new int[n];


			m=0;
			n=0;
			while ((m=big_text.indexOf("#",m)) != -1)
			{
				index[n]=m;
				m++;
				n++;
			}
			text=big_text.substring(0,index[0]);
			n_text=0;
		}
		else
			text=big_text;

		refonte(text_height);

		decx=(wi-fm.stringWidth(text))/2;
		decy=(he+fm.getMaxAscent()-fm.getMaxDescent())/2;
		l=0;
		decX=0;
		nextLetter();

		while(move)
		{
			// The inner loop also tests move, so it ends when the thread is stopped.
			while (on && move)
			{
				for (int i=0;i<number;i++)
				{
					X[i]+=step[i];
					// A star that passes the right edge re-enters at x 0.
					if (X[i] > wi)
						X[i]=0;
				}
				repaint();

				try
				{
					Thread.sleep(pause);
				}
				catch (InterruptedException e)
				{
					stop();
				}
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				stop();
			}
		}
	}

	/**
	 * Text starting with "http" in any case is used as an absolute URL, and anything else is
	 * resolved against the code base. A malformed URL returns null.
	 */
	public URL giveURL(String u)
    {
    	URL url;

		try
		{
			if (u.toUpperCase().startsWith("HTTP"))
				url=new URL(u);
			else
				url=new URL(getCodeBase(),u);
		}
		catch (MalformedURLException e)
		{
			System.out.println(e);
			url=null;
		}
		
		return url;
    }
}
