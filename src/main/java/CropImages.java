/*
 * Animates a series of images, each cut into horizontal strips of strip_width pixels. Odd strips
 * slide one way and even strips the other until the picture leaves the area; the next image then
 * slides back together and rests for pause2 milliseconds. init runs the registration check and
 * reads parameters. start launches a thread whose run loads the images, crops the strips once and
 * then moves the X and X2 offsets that paint reads. paint draws into an offscreen buffer, and
 * update skips the background clear. The mouse handlers show optional text, a status message and a
 * sound, and mouseDown opens link.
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
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * CropImages.java
 *
 * Image découpée en bandes horizontales
 * (une sur deux vers la droite
 * et l'autre vers la gauche)
 *
 */
public class CropImages extends java.applet.Applet implements Runnable {

	/**
	 * Set by start and cleared by stop, so start creates a new thread only when none is running.
	 */
	private Thread thread;
    private Image[] image;
	/**
	 * im[n][k] is strip k of image n, with both indices counted from 1.
	 */
	private Image[][] im;
    private boolean loaded;
    private boolean move, on,bfond;
    /**
     * decx and decy center each image in the applet area, and n is the 1-based index of the image
     * being shown.
     */
    private int pause,pause2, step, wi, he,decx[],decy[],X,X2,n_im,n,wiBack,heBack,n_bandes[],
    strip_width,wi_im[],he_im[];
    private String[] image_string;
	private Color backColor;
    private String statusBarText,backImageName;
    private AudioClip sound,clicSound,enterSound;
    private boolean loopSound;
    private String link,enterText;
    private FontMetrics fm;
    private boolean isEnterTextEnabled;
    private int wiEnterText,ii,enterTextHeight;
    private Color enterTextColor;
	private Image buffer;
	private Graphics b;

    public String getAppletInfo() {
        return "Name: CropImages\r\n" + "Author: Northwind Applets\r\n";
    }

    /**
     * Defaults for absent parameters: one image, 50 ms per frame, a 1000 ms rest on a whole image,
     * 2-pixel steps, 10-pixel strips and 15-point enter text.
     */
    public CropImages() {
       loaded =false;
       bfond=false;
       move=true;
       n_im=1;
       pause=50;
       pause2=1000;
       on=true;
       step=2;
       strip_width=10;
       enterTextHeight=15;
    }


	public void register() {
    	URL u;
	
		try {
			u = new URL ("http://www.northwind.example") ;
        	getAppletContext().showDocument (u, "_blank") ;
			stop();
				} catch (Exception e) {
            System.out.println(e);
			stop();
        	}
    	}
    public void init() {
    	
  	String host = null;
  	try {
        URL u = new URL(getCodeBase().toString());
        host = u.getHost();
        System.out.println("Copyright 2000 Northwind Applets(tm)\n"+
                                           "Your domain name is : "+host);
        host = host.toUpperCase();
	} catch (Exception e) {}
 	
	if (!(getCodeBase().toString().toUpperCase().startsWith("FILE"))) {
		char[] hostChars=new char[host.length()];
		host.getChars(0,host.length(),hostChars,0);
    	
    	
		String keyS=new String("haricot");
		char[] keyChars=new char[keyS.length()];
		keyS.getChars(0,keyS.length(),keyChars,0);
    	
		for (int i=0;i<host.length();i++)	{
			int keyIndex ;
			// i modulo the seven-character key, so i=8 uses index 1.
			if (i>=keyS.length()) keyIndex=i-(keyS.length())*(i/keyS.length()); else keyIndex=i;
			hostChars[i]+=keyChars[keyIndex];
			// Folds the sum into 'a'..'z' by keeping it modulo 26 and adding 97.
			hostChars[i]=(char)(hostChars[i]-(hostChars[i]/26)*26+97);
		}
		host=new String(hostChars);
    	
		String registration_code = getParameter("registration_code");
		if (registration_code==null) registration_code="aa";
   
		if (!registration_code.equals("REGISTRATION_CODE")) {register();}
   
	}

       move=true;
       getParameters();
       if (sound != null) {
            if (loopSound == true) {
                sound.loop();
            } else {
                sound.play();
            }
        }

    }



	public void getParameters() {
        wi = Integer.parseInt(getParameter("WIDTH"));
        he = Integer.parseInt(getParameter("HEIGHT"));
        String i = getParameter("image_number");
        if (i != null) {
            n_im = Integer.parseInt(i);
        }
        // One slot larger than n_im, so image1..imageN land at indices 1..n_im and slot 0 stays
        // empty.
        image_string=new String[n_im+1];
        for (int g=1;g<=n_im;g++) {
            image_string[g]=getParameter("image"+g);
        }
        String pauseS=getParameter("pause");
        if (pauseS!=null) {pause=Integer.parseInt(pauseS);}

        String pause2S=getParameter("pause2");
        if (pause2S!=null) {pause2=Integer.parseInt(pause2S);}

        String stepS=getParameter("step");
         if (stepS!=null) {step=Integer.parseInt(stepS);}

        String strip_widthS=getParameter("strip_width");
         if (strip_widthS!=null) {strip_width=Integer.parseInt(strip_widthS);}

        statusBarText = getParameter("status_bar_text");
        // A missing background_color, or one without a leading '#', gives null from getColor.
        setBackground(getColor("background_color"));

        String sound_name=getParameter("sound_name");
        if (sound_name!=null) {
            sound=getAudioClip(getCodeBase(),sound_name);
        }

        String loop_sound=getParameter("loop_sound");
        if (loop_sound!=null) {
            if (loop_sound.equals("yes")) {
                loopSound=true;
            } else {loopSound=false;}
        }

        String clic_sound_name=getParameter("clic_sound_name");
        if (clic_sound_name!=null) {
            clicSound=getAudioClip(getCodeBase(),clic_sound_name);
        }

        String enter_sound_name=getParameter("enter_sound_name");
        if (enter_sound_name!=null) {
            enterSound=getAudioClip(getCodeBase(),enter_sound_name);
        }

        link=getParameter("link");

        enterText = getParameter("enter_text");

        String enterTextHeightS=getParameter("enter_text_height");
        if (enterTextHeightS!=null) {
            enterTextHeight=Integer.parseInt(enterTextHeightS);
        }

        enterTextColor=getColor("enter_text_color");
        // The enter text is drawn in white unless enter_text_color is set.
        if (enterTextColor==null) enterTextColor=Color.white;

    }

    private Color getColor(String color_name) {
        String color_s=getParameter(color_name);
        if (color_s!=null) {
            // "#RRGGBB" is read as hexadecimal RGB, so "#00FF00" gives pure green; any other value
            // returns null.
            if (color_s.substring(0,1).equals("#")) {
                int i=Integer.parseInt(color_s.substring(1),16);
                Color c=new Color(i);
                return c;
            } else {return null;}
        } else {return null;}
    }

    public final void paint(Graphics g) {

        // Nothing is drawn until run has loaded every image without error.
        if (loaded==true) {

            b.clearRect(0,0,wi,he);
            
			// odd bands use the X offset, even bands the X2 offset
			for (ii=1;ii<=n_bandes[n];ii++) {
                if (ii%2!=0) {
                	// Strip ii is drawn (ii-1)*strip_width below the image's top offset, so strips
                	// keep their rows and only move sideways.
                	b.drawImage(im[n][ii],X+decx[n],decy[n]+(ii-1)*strip_width,this);}
                else {                                        
                	b.drawImage(im[n][ii],X2+decx[n],decy[n]+(ii-1)*strip_width,this);}
            }

            if (enterText!=null) {
                if (isEnterTextEnabled) {
                    // The text is centered horizontally using the width measured in run, with its
                    // baseline at mid-height.
                    b.drawString(enterText,(wi-wiEnterText)/2,he/2);

                }
            }
			// Copying the finished buffer in one call keeps the moving strips from flickering
			// while they are redrawn.
			g.drawImage(buffer,0,0,this);
                       
         
         }
	 
 	   }
    
	
	
	/**
	 * Calling paint directly skips the default background clear, which the full-size offscreen
	 * buffer makes unneeded.
	 */
	public void update (Graphics g) {
		paint (g);
	}
    


	public void start() {

        if(thread== null ) {
            move=true;
            thread=new Thread(this);
            thread.start();
        }

    }


    /**
     * Setting move to false ends the loops in run(); the inner ones test it beside "on".
     */
    public void stop() {
        if (thread != null) {
            move =false;
            thread = null;
        }
        if (enterSound!=null) {enterSound.stop();}
        if (sound!=null) {sound.stop();}
    }


    public boolean mouseEnter(Event evt,int x,int y) {
                    
      	if (enterText!=null) {
            isEnterTextEnabled=true;
            repaint();
        }
 
		if (statusBarText!=null) {
            showStatus(statusBarText);
        }
        if (enterSound!=null) {enterSound.play();}
		
		// The hand cursor is set only when a link exists and the parent is a Frame; both sides of
		// & are evaluated.
		if ((link!=null) & (getParent() instanceof Frame)) {
			((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
		}
		
        return true;
    }


    public boolean mouseExit(Event evt, int x,int y) {
        if (isEnterTextEnabled) {
            isEnterTextEnabled=false;
            repaint();
        }
        // Stops a long enter sound as soon as the pointer leaves.
        if (enterSound!=null) {
            enterSound.stop();
        }
		
		if ((link!=null) & (getParent() instanceof Frame)) 	{
			((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
		}

        return true;
    }

        

    public boolean mouseDown (Event evt,int x,int y) {
        if (clicSound!=null) clicSound.play();
        // Clicks do nothing but play the click sound unless link is set; target defaults to
        // "_blank".
        if (link!=null) {
            String target=getParameter("target");
            if (target==null) {target="_blank";}
            URL u=giveURL(link);
            getAppletContext().showDocument(u,target);
        }
        return true;
    }

    
    public final void run() {

        // waitForAll blocks until every image has finished; loaded becomes false on any load
        // error, and stop then clears move so the animation loops end.
        if (!loaded) {
			
            
            // per-image arrays, indexed from 1 to n_im
            

            n_bandes=new int[n_im+1];
            image=new Image[n_im+1];
            wi_im=new int[n_im+1];
            he_im=new int[n_im+1];
            decx=new int[n_im+1];
            decy=new int[n_im+1];

            MediaTracker t=new MediaTracker(this);

            for (int g=1;g<=n_im;g++) {
                image[g]=getImage(getCodeBase(),image_string[g]);
            }

            for (int g=1;g<=n_im;g++) {
                t.addImage(image[g],0);
            }

 			try {
                // wait for all images to be loaded
                t.waitForAll();

                // Error in loading pictures ?
                loaded= !t.isErrorAny();
            } catch (Exception e) {
                System.err.println(e);
            }

            if (!loaded) {stop();}

         }

        for (int g=1;g<=n_im;g++) {
            wi_im[g]=image[g].getWidth(this);
            he_im[g]=image[g].getHeight(this);
            // Centers the image: a 100-pixel-wide image in a 200-pixel applet gets decx=50.
            decx[g]=(wi-wi_im[g])/2;
            decy[g]=(he-he_im[g])/2;
            // Integer division drops the remainder, which the last strip absorbs; an image shorter
            // than strip_width gets no strips and is never drawn.
            n_bandes[g]=he_im[g]/strip_width;
        }

        int max_bandes=0;
        for (int i=1;i<=n_im;i++) {
           if (n_bandes[i]>max_bandes) {max_bandes=n_bandes[i];}
        }

        // The second dimension is sized by the image with the most strips, so every image's strips
        // fit.
        im =new Image[n_im+1][max_bandes+1];

		// The offscreen buffer and its Graphics are created after loading, and paint draws only
		// through them.
		buffer = createImage(wi, he);
		b = buffer.getGraphics();
		b.setColor(enterTextColor);
		b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
		fm=b.getFontMetrics();
		
		if (enterText!=null) {wiEnterText=fm.stringWidth(enterText);}

        // split each image[i] into bands; the last band takes the remaining height
        Image im_temp;
        int h_im;

        for (int i=1;i<=n_im;i++) {
            im_temp=image[i];
            ImageProducer source=im_temp.getSource();
            int deb=0;
            int h_bande=strip_width;
            h_im=he_im[i];

            for (int g=1;g<=n_bandes[i];g++) {
                // The last strip takes the rest of the height: a 95-pixel image cut into 10-pixel
                // strips has 9 strips, eight of 10 and a last one of 95-80=15 starting at y=80.
                if (g==n_bandes[i]) {h_bande=h_im-(n_bandes[i]-1)*strip_width;}
                CropImageFilter filter=new CropImageFilter(0,deb,wi_im[i],h_bande);
                FilteredImageSource source_im=new FilteredImageSource(source,filter);
                // Each strip is a separate image cropped from the source; it is built once here
                // and reused in every frame.
                im[i][g]=getToolkit().createImage(source_im);
                deb+=h_bande;
            }

        }


        n=1;
        X=0;

        while(move) {
            while (on && move) {
                do {
                    // With a positive step, odd strips move left and even strips move right; a
                    // negative step reverses both.
                    X-=step;X2+=step;

                  repaint();

                    try {Thread.sleep(pause);}
                    catch(InterruptedException e) {stop();}
                    // The image has left the area: with wi=200, a 100-pixel image (decx=50) and
                    // step 2, this fires when X reaches -154. The next image starts just off the
                    // left edge, X2 places the even strips the same distance off the right edge,
                    // and step changes sign so the strips move back together.
                    if (X<-decx[n]-wi_im[n]-step) {
                        n=n+1;
                        if (n>n_im) {n=1;}
                        X=-decx[n]-wi_im[n];X2=-X;
                        repaint();step=-step;
                    }
                    // The strips have met again: with step -2 this fires at X=-2. Both offsets
                    // snap to 0, step turns positive for the next split, and the whole image rests
                    // for pause2 ms.
                    if (X >= step) {
                        X=0;X2=X;step=-step;
                        repaint();

                        try {Thread.sleep(pause2);}
                  catch(InterruptedException e) {stop();}
                    }
                } while (on && move);
            }
             // While on is false, the outer loop only waits in 100 ms steps for as long as move
             // holds.
             try {Thread.sleep(100);}
             catch (InterruptedException e) {stop();}
        }
    }



    /**
     * Strings beginning with "http" in any case are absolute, and others are resolved against the
     * code base; a malformed address is printed and gives null.
     */
    public URL giveURL(String s) {
        try {
            if (s.toUpperCase().startsWith("HTTP")) {
                return new URL(s);
            } else {
                return new URL(getCodeBase(),s);
            }
        } catch (MalformedURLException e) {
            System.out.println(e);
            return null;
        }
    }

}
