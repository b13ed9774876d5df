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

public class TextStream extends Applet implements Runnable {
	/**
	 * Width and height come from the WIDTH and HEIGHT parameters; both are required, since
	 * parseInt is applied to them without a null check.
	 */
	private int wi; // largeur du applet
	private int he; // hauteur du applet
	private int pause; // temps d'attente entre chaque police
	private int pause2; // temps d'attente a la fin de la phrase
	private int text_height; // hauteur de la police
	private int decx; // decalage du debut du texte
	private int height_step; // nombre de pixels entre les lignes
	private int decy;
	/**
	 * Holds the position of each '#' in big_text, in order. It is only built when there is at
	 * least one '#'.
	 */
	private int[] index; // position des # pour le texte
	/**
	 * Index of the line being typed. Lines before it are drawn in full; it wraps to 0 after the
	 * last line.
	 */
	private int n_ligne; // lignes accumulees
	/**
	 * Index of the last character shown on the current line, so charIndex+1 characters are drawn.
	 */
	private int charIndex;
	
	private String big_text; // le texte contenant eventuellement des #
	private String[] text; // le texte avec les lignes separees
	private String letter; // chaine represente le debut du texte à afficher
	private String statusBarText;
	
	private Thread thread;
	
	private boolean move; // thread enable ?
	private boolean isBackImage = false; // image de fond ?
	
	private boolean loaded; // images loaded ?			
	private boolean paintable = false;	
	private boolean firstime = true;		
	private boolean on = true;					
	private boolean make_pause2 = false;	
	
	private Graphics bufferGraphics;	// espace de travail
	private Image buffer;	// espace de travail
	private Color backColor;	// couleur de fond
	private Color textColor;	// couleur du texte
	private String backImageName;	// nom de l'image de fond
	private Image backImage;	// image de fond
	private FontMetrics fm;	
	private int wiBack;
	private int heBack;
	private Color enterBackColor;	// couleur quand pointeur sur texte
	private Color enterTextColor;	// couleur du texte quand pointeur
	private String link;	// lien d'adresse
	private AudioClip sound;
	private AudioClip clicSound;
	private AudioClip enterSound;
	private boolean loopSound;	// boucle le clip audio ?
	
	public String getAppletInfo() {
		return "Name: TextStream\r\n" +
		       "Author: Nimbus Applets\r\n";
	}	
	
	public TextStream() {
		move=true;	// pour le thread	
		pause=100;	// temps de la pause entre les lettres
		pause2=500;	// temps de la pause entre les phrases
		text_height=10;
		decx=0;
		decy=0;
	}	// TextStream()
	
/*
	---------- Applet parameters ----------
		WIDTH			largeur du cadre
		HEIGHT			hauteur du cadre
		pause			temps entre les lettres
		pause2			temps entre les phrases
		text			phrase
		text_color		couleur du texte
		text_height		dimension de la police du texte
		background_color	couleur du fond
		background_image	fichier image du fond
		link			adresse de la page de renvoi si clic
		target			frame ou s'affiche la page (si necessaire)
		width_shift		decallage horizontal du texte
		height_shift		decallage vertical du texte
		enter_sound_name	fichier son si passe dessus
		status_bar_text		texte sur la barre de l'explorer
		clic_sound_name		fichier son si clic
		sound_name		fichier son au lancement
		loop_sound		boucle le son ?
		registration_code	code d'enregistrement
-----------------------------------
*/				

	public void register() {
		try {
			URL url = new URL("http://www.nimbusapplets.example");
			getAppletContext().showDocument(url,"_blank");
			stop();
		} catch (Exception e) {
			System.out.println(e);
			stop();
		}
	}	
	
	public void init() {
	
		String domain=null;
		try {
			domain=new URL(this.getCodeBase().toString()).getHost();
			System.out.println("Copyright 2000 Nimbus Applets(tm)\n"+
					   "Your domain name is : "+domain);
			domain = domain.toUpperCase();
		} catch (Exception e) {
			;
		}
		
		if (!this.getCodeBase().toString().toUpperCase().startsWith("FILE")) {							
			String reg;
			char[] dom=new char[domain.length()];
			domain.getChars(0, domain.length(), dom, 0);
			String key=new String("haricot");
			char[] ke=new char[key.length()];
			key.getChars(0, key.length(), ke, 0);
			int m;
			int n=key.length();
			for (int i=0;i<domain.length();i++) {
				if (i>=n) {
					m=i-n*(i/n);					
				}
				else m=i;
				dom[i]+=ke[m];
				dom[i]-=(dom[i]/26)*26;
				dom[i]+=97;	
			}
			reg=new String(dom);						
			reg=this.getParameter("registration_code");
			if (reg==null) reg="aa";
			if (!reg.equals("REGISTRATION_CODE_PLACEHOLDER")) {
				register();
			}
		}
	
		getParameters();
		
		if (sound!=null) {
			if (loopSound) sound.loop();
			else sound.play();
		}
			
	}
	
	/**
	 * Parameters that are absent keep the constructor defaults. A value that is present but not
	 * numeric makes parseInt throw out of init.
	 */
	public void getParameters() {		
		
		String strPause=getParameter("pause");
		if (strPause!=null) pause=Integer.parseInt(strPause);
		
		wi=Integer.parseInt(getParameter("WIDTH"));		
		he=Integer.parseInt(getParameter("HEIGHT"));		
		
		String strPause2=getParameter("pause2");
		if (strPause2!=null) pause2=Integer.parseInt(strPause2);		
		big_text=getParameter("text");
		// When "text" is absent, this fixed message is scrolled so that the line splitting in run
		// always has a string.
		if (big_text==null) big_text="no text !!";		
		textColor=getColor("text_color");
		backColor=getColor("background_color");
		// getColor returns null when background_color is missing or does not start with '#', and
		// that null is passed straight to setBackground.
		setBackground(backColor);
		String strText_height=getParameter("text_height");
		if (strText_height!=null) text_height=Integer.parseInt(strText_height);
		String strWidth_shift=getParameter("width_shift");
		if (strWidth_shift!=null) decx=Integer.parseInt(strWidth_shift);
		String strHeight_shift=getParameter("height_shift");
		if (strHeight_shift!=null) decy=Integer.parseInt(strHeight_shift);
		
		backImageName=getParameter("background_image");
		if (backImageName!=null) isBackImage=true;
		
		statusBarText=getParameter("status_bar_text");
		
		// sound
		String soundName=getParameter("sound_name");		
		if (soundName!=null) sound=getAudioClip(getCodeBase(),soundName);
		String loopSoundStr=getParameter("loop_sound");
		if (loopSoundStr!=null) {
			// Looping is enabled only by the exact value "yes"; any other value plays the sound
			// once.
			if (loopSoundStr.equals("yes")) loopSound=true;
			else loopSound=false;
		}
		
		// clic sound
		String clicSoundName=getParameter("clic_sound_name");
		if (clicSoundName!=null) clicSound=getAudioClip(getCodeBase(),clicSoundName);
		// enter sound
		String enterSoundName=getParameter("enter_sound_name");
		if (enterSoundName!=null) enterSound=getAudioClip(getCodeBase(),enterSoundName);
		
		link=getParameter("link");
		
	}	// getParameters()
	
	/**
	 * Reads a "#RRGGBB" hex parameter, so "#FF8000" gives 0xFF8000, an orange. A missing parameter
	 * or one without a leading '#' returns null.
	 */
	public Color getColor(String colParam) {
		String couleur;
		couleur=getParameter(colParam);
		if (couleur!=null) {
			if (couleur.substring(0,1).equals("#")) {
				int val=Integer.parseInt(couleur.substring(1),16);
				Color col=new Color(val);				
				return col;
			}
			else {
				return null;
			}
		}
		return null;
	}
		

	/**
	 * Each call draws one more character and advances the cursor, so the typing speed is set by
	 * how often run calls repaint, once per pause.
	 */
	public final void paint(Graphics g) {
			
		if (paintable) {			
			bufferGraphics.clearRect(0, 0, wi, he);      // effacer
			if (isBackImage & loaded) {
				// Centres the background image. For example, wi=200 and wiBack=120 give
				// x=(200-120)/2=40.
				bufferGraphics.drawImage(backImage, ((wi-wiBack)/2), ((he-heBack)/2), this);
			}
			letter=text[n_ligne].substring(0,Math.min(charIndex+1,text[n_ligne].length()));			
			for (int i = 0; i < n_ligne; i++) {
      				// Line i is drawn at baseline decy+i*text_height, so text_height also serves
      				// as the line spacing.
      				bufferGraphics.drawString(text[i], decx, decy+i * text_height);
    			}
			bufferGraphics.drawString(letter, decx, decy+n_ligne * text_height);
			
			// Once the whole line is shown, the cursor moves to the next line, or back to line 0
			// after the last one.
			if (charIndex>=text[n_ligne].length()-1) {
				n_ligne++;				
				if (n_ligne>=text.length) n_ligne=0;
				charIndex=0;				
			}
			else charIndex++;
			
			g.drawImage(buffer, 0, 0, this);	
						
			// charIndex==0 here means a line has just been completed. The sleep then runs on the
			// painting thread, so the applet does not redraw during pause2.
			if (charIndex==0) {
				// pause entre les lignes
				try {
					Thread.sleep(pause2);
				} catch (InterruptedException e) {
					stop();
				}
				
				// After the last line, the area is wiped and shown empty for another pause2 before
				// the text starts again.
				if (n_ligne==0) {	// si retour au début du texte
					// effacer
					bufferGraphics.clearRect(0, 0, wi, he);
					if (isBackImage & loaded) {
						bufferGraphics.drawImage(backImage, ((wi-wiBack)/2), ((he-heBack)/2), this);
					}
					// montrer le résultat
					g.drawImage(buffer, 0, 0, this);					
					// pause
					
					try {
						Thread.sleep(pause2);
					} catch (InterruptedException e) {
						stop();
					}
				}
				
			}
									
		}
		
	}	// paint()
		
	/**
	 * Calls paint directly, skipping the default clear of the whole area. The off-screen buffer
	 * already repaints everything, so skipping the clear avoids flicker.
	 */
	public final void update(Graphics g) {
		paint(g);
	}	// update()  

	// start()
	public void start() {
		// Setting move back to true lets a restarted applet run again. A new thread is only
		// created when stop has released the old one.
		move=true;
		if (thread==null) {
			thread=new Thread(this); 
			thread.start();
		}
	}

	// stop()
	public void stop() {
		// Stopping clears move, which ends the outer loop in run the next time it is checked.
		if (thread!=null) {
			move=false;	
			thread=null;
		}
		if (enterSound!=null) enterSound.stop();
		if (sound!=null) sound.stop();
	}
	
	public boolean mouseEnter(Event evt, int x, int y) {
	
		if (enterBackColor!=null) {
			this.setBackground(enterBackColor);
			this.repaint();
		}
		if (enterTextColor!=null) {
			// bufferGraphics only exists after run has built the buffer, so an early mouse entry
			// just triggers a repaint.
			if (bufferGraphics!=null) bufferGraphics.setColor(enterTextColor);
			this.repaint();
		}
		if (statusBarText!=null) {
			showStatus(statusBarText);
		}
		if (enterSound!=null) {
			enterSound.play();                           
		}
		if (link!=null) {
			if (getParent() instanceof Frame) {
				Frame frame=(Frame)getParent();
				// The cursor changes only when there is a link and the parent is a Frame.
				frame.setCursor(Frame.HAND_CURSOR);
			}
		}
		return true;
	
	}	// mouseEnter()
	
	public boolean mouseExit(Event evt, int x, int y) {
	
		if (enterBackColor!=null) {
			this.setBackground(backColor);
			this.repaint();
		}
		if (enterTextColor!=null) {
			bufferGraphics.setColor(textColor);
			this.repaint();
		}
		if (enterSound!=null) {
			enterSound.stop();
		}
		if (link!=null) {
			if (getParent() instanceof Frame) {
				Frame frame=(Frame)getParent();
				frame.setCursor(Frame.DEFAULT_CURSOR);
			}
		}
		return true;
	
	}	// mouseExit()
	
	public boolean mouseDown(Event evt, int x, int y) {
		if (clicSound!=null) clicSound.play();
		if (link!=null) {
			String target=getParameter("target");
			if (target==null) target="_blank";
			// A link starting with "http" (in any case) is used as is. Any other link is resolved
			// against the code base.
			URL url=giveURL(link);
			getAppletContext().showDocument(url,target);
		}
		return true;
	}	// mouseDown()

	public void run() {
	
		String fontName="TimesRoman";
		Font font;
			
		// The buffer, font and background image are set up only on the first run. A restarted
		// thread reuses them.
		if (firstime) {
					
			// charge l'image de fond et attends qu'elle soit chargee
			if (isBackImage) {			
				MediaTracker tracker = new MediaTracker(this);	
				backImage=getImage(getCodeBase(), backImageName);
				tracker.addImage(backImage,0);				
				try {
					tracker.waitForAll();
					loaded=!tracker.isErrorAny();
				} catch (InterruptedException e) {
					stop();
				}
				// If the background image fails to load, the thread exits before creating the
				// buffer, so paintable stays false and nothing is drawn.
				if (!loaded) {	// si l'image de fond ne s'est pas correctement chargee
					stop();	// arreter le thread
					return;	// sortir
				}
			}
			
			// recuperer les dimensions reelles de l'image de fond
			if (isBackImage) {	// si image de fond
				wiBack=backImage.getWidth(this);
				heBack=backImage.getHeight(this);
			}
			
			// creer un espace de travail
			buffer = createImage(wi,he);
						
			// recuperer son graphic
			bufferGraphics = buffer.getGraphics();
			
			// choisir une police
			try {
				// The font size is text_height. If creating or setting the named font throws, the
				// current font's name and style are kept with that size.
				font=new Font(fontName, Font.BOLD, text_height);
				bufferGraphics.setFont(font);
			} catch (Exception e) {
				font = bufferGraphics.getFont();
      				bufferGraphics.setFont(new Font(font.getName(), font.getStyle(), text_height));
			}
			
			fm=bufferGraphics.getFontMetrics();
			
			bufferGraphics.setColor(textColor);
			// paint does nothing until the buffer, font and colour exist, so this flag must be set
			// last.
			paintable=true;
			firstime=false;
		}	// if (firstime)
		
		// Each '#' ends a line. For example, "ab#cd#e" gives count=2 and three lines: "ab", "cd"
		// and "e".
		int count=0;
		int pos=0;
		
		// compter le nombre de lignes (=nombre de #)
		while ((pos=big_text.indexOf("#",pos))!=-1) {
			pos++;
			count++;
		}	// while
		
		if (count!=0) {
		
			// creer les tableaux de lignes (+1 en text.length pour la derniere ligne)
			index=new int[count];
			text=new String[count+1];
		
			// remplir les lignes
			pos=0;
			int k=0;
			while ((pos=big_text.indexOf("#",pos))!=-1) {
				index[k]=pos;
				if (k==0) {
					text[k]=big_text.substring(0, index[0]);	
				}
				else {
					text[k]=big_text.substring(index[k-1]+1,index[k]);
				}
				pos++;
				k++;
			}	// while
			// The text after the last '#' becomes the final line; that is why text has count+1
			// entries.
			text[k]=big_text.substring(index[k-1]+1);
			n_ligne=0;
		}
		else {	// si une seule ligne
			text=new String[1];
			text[0]=big_text;
			
		}
		// Typing always starts at the first character of the current line.
		charIndex=0;	// index depart du texte
		
		// le texte défile
		
		while (move) {	// boucle principale		
		
			while (on && move) {		
					
				do {								
					repaint();
					
					try {
						Thread.sleep(pause);
					} catch (InterruptedException e) {
						stop();
					}				
				} while (on && move);
				
			}	// while on
			
			// if !on, petite attente avant de reprendre la boucle
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				stop();
			}			
			
		}	// while (move)	
		
	}	// run()
	
	/**
	 * Returns null when the URL is malformed, and that null is passed on to showDocument.
	 */
	public URL giveURL(String strURL) {
		try {
			if (strURL.toUpperCase().startsWith("HTTP")) 
				return new URL(strURL);
			else return new URL(getCodeBase(), strURL);			
		} catch (MalformedURLException e) {
			System.out.println(e);
			return null;
		}
	}

}	// class TextStream
