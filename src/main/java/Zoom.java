/*
 * Applet that animates a list of images by shrinking each one toward its centre, switching to the
 * next image when it is nearly gone, growing that one back to full width, pausing, and repeating.
 * init reads the page parameters through getParameters and starts the background sound, and start
 * launches run on a separate thread. run loads the images once, builds an off-screen buffer, then
 * changes the shared size and offset fields each frame and calls repaint, while paint draws them.
 * The move flag, cleared by stop, ends the loop, and the mouse handlers toggle the overlay text,
 * status line, sounds, cursor and link.
 */
import java.applet.Applet;
import java.applet.AppletContext;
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

public class Zoom extends Applet implements Runnable {
	private Thread thread;
	private Image buffer;	// to draw
	private Image backImage;
	private Image[] image;
	private Graphics bufferGraphics;
	private boolean loaded;
	private int wiBack, heBack;
	private boolean isBackImage = false;
	private boolean move = true;
	private boolean on = true;
	/**
	 * n is the 1-based index of the image being drawn and n_im is how many images there are; the
	 * per-image arrays are sized n_im + 1 and slot 0 is left unused.
	 */
	private int n, n_im;
	private int wi, he;
	private int[] wi_im;
	private int[] he_im;
	private float wiz, hez;	// Size of the drawn image
	private int pause, pause2;
	private int zoom_min, zoom_max;
	private int step;
	/**
	 * Offset added to decx/decy: each frame the width changes by 2 * step while X changes by step,
	 * so the image stays centred as it scales.
	 */
	private float X, Y;
	/**
	 * Top-left position that centres the first image in the applet area.
	 */
	private int decx, decy;
	private String[] image_string;
	private String backImageName;
	private Color backColor;
	private String statusBarText;
	private AudioClip sound;
	private AudioClip clicSound;
	private AudioClip enterSound;
	private boolean loopSound;
	private String link; // URL of the page on a click
	private FontMetrics fm;
	private String enterText; // text drawn at MouseEnter
	private boolean isEnterTextEnabled;
	private int wiEnterText;
	private int enterTextHeight;
	private Color enterTextColor;

	public String getAppletInfo() {
		return ("Name: Zoom\r\n"
				+ "Author: Acme Applets\r\n");
	}

/**
 * pause is the delay in milliseconds between frames, pause2 is the hold in milliseconds at full
 * size, and step is the pixels moved per frame.
 */
public Zoom() {
	n_im = 1;
	zoom_min = 4;
	pause = 50;
	pause2 = 1000;
	step = 2;
}

/**
 * Opens a fixed page in a new window and halts the animation through stop; any exception is
 * printed and the animation is halted as well.
 */
public void register() {
	URL myURL;
		try {
			myURL = new URL("http://www.vendor.example");
			AppletContext appletcontext = getAppletContext();
			appletcontext.showDocument(myURL, "_blank");
			stop();
		} catch (Exception e) {
			System.out.println(e);
			stop();
		}
	}

public void init() {
	String domainName = null;
	try {
		URL myURL = new URL(getCodeBase ().toString());
		domainName = myURL.getHost();
		System.out.println("Copyright 2000 Acme Applets(tm)\n"
			+ "Your domain name is : " + domainName);
		domainName = domainName.toUpperCase();

	} catch (Exception e) {}

	// The registration check runs only when the code base is not a local file URL.
	if (! getCodeBase ().toString().toUpperCase().startsWith("FILE")) {
		// Encode domain name
		char[] dnChars = new char[domainName.length()];
		domainName.getChars(0, domainName.length(), dnChars, 0);
		char[] codeChars;
		String code = new String("haricot");
		codeChars = new char[code.length()];
		code.getChars(0, code.length(), codeChars, 0);
		int n;
		for (int i = 0; i < domainName.length(); i++) {
			// Repeats the key cyclically, so n = i mod key length; for a key of length 7, i = 9
			// gives n = 9 - 1 * 7 = 2.
			if (i >= code.length())
				n = i - (i / code.length()) * code.length();
			else
				n = i;
			dnChars[i] = (char) (dnChars[i] + codeChars[n]);
			// Keeps the shifted character value mod 26 and adds 'a', so each result is a lowercase
			// letter.
			dnChars[i] = (char) (dnChars[i]
				- (dnChars[i] / 26) * 26 + 'a');
		}
		String dn_encoded = new String(dnChars);

		String registration_code = getParameter("registration_code");
		if (registration_code == null)
			registration_code = "aa";
		if (!registration_code.equals("settevercsedegnamiaj")) // encoded registration code
			register();
	}
	move = true;
	// Must come before the sound check, because it is what sets sound and loopSound.
	getParameters();
	if (sound != null) {
		if (loopSound)
			sound.loop();
		else
			sound.play();
	}
}

public void getParameters() {
	// WIDTH and HEIGHT are required, because Integer.parseInt throws NumberFormatException on a
	// missing value.
	wi = Integer.parseInt(getParameter("WIDTH"));
	he = Integer.parseInt(getParameter("HEIGHT"));

	String nImage = getParameter("image_number");
	if (nImage != null)
		n_im = Integer.parseInt(nImage);
	image_string = new String[n_im + 1];

	// Reads parameters image1 through imageN into slots 1..n_im.
	for (int i = 1; i <= n_im; i++) {
		image_string[i] = getParameter("image" + i);
	}

	String pause_s = getParameter("pause");
	if (pause_s != null)
		pause = Integer.parseInt(pause_s);

	String pause_s2 = getParameter("pause2");
	if (pause_s2 != null)
		pause2 = Integer.parseInt(pause_s2);

	String step_s = getParameter("step");
	if (step_s != null)
		step = Integer.parseInt(step_s);

	backImageName = getParameter("background_image");
	if (backImageName != null)
		isBackImage = true;

	setBackground(getColor("background_color"));

	statusBarText = getParameter("status_bar_text");

	String sound_s = getParameter("sound_name");
	if (sound_s != null)
		sound = getAudioClip(getCodeBase(), sound_s);

	String loopSound_s = getParameter("loop_sound");
	if (loopSound_s != null) {
		// Only the exact value "yes" turns looping on; if the parameter is absent, loopSound keeps
		// its default of false.
		if (loopSound_s.equals("yes"))
			loopSound = true;
		else
			loopSound = false;
	}

	// Sounds of clic and mouse_Enter
	String clicSound_s = getParameter("clic_sound_name");
	if (clicSound_s != null)
		clicSound = getAudioClip(getCodeBase(), clicSound_s);

	String enterSound_s = getParameter("enter_sound_name");
	if (enterSound_s != null)
		enterSound = getAudioClip(getCodeBase(), enterSound_s);
	link = getParameter("link");

	enterText = getParameter("enter_text");
	String enterTextHeight_s = getParameter("enter_text_height");
	// Without this parameter, enterTextHeight stays 0 and is used as the font size in run.
	if (enterTextHeight_s != null)
		enterTextHeight = Integer.parseInt(enterTextHeight_s);

	enterTextColor = getColor("enter_text_color");
	// Default value
	if (enterTextColor == null)
		enterTextColor = Color.white;
}

/**
 * Accepts only "#" followed by hex RGB, for example "#ff8000" gives parseInt 16744448, which is
 * orange; any other value or a missing parameter returns null.
 */
public Color getColor(String s) {
	String hexcolor = getParameter(s);

	if (hexcolor != null)
		if (hexcolor.substring(0, 1).equals("#")) {
			int i = Integer.parseInt(hexcolor.substring(1), 16);
			return new Color (i);
		}
		else
			return null;
	else
		return null;
}

public final void paint(Graphics g) {
	// Each frame is composed in the off-screen buffer (clear, background, scaled image, text) and
	// copied in a single drawImage, so the screen never shows a half-drawn frame.
	if (loaded) {
		bufferGraphics.clearRect(0, 0, wi, he);

		if (isBackImage)
			bufferGraphics.drawImage(backImage,
			(wi - wiBack) / 2, (he - heBack) / 2, this);
		bufferGraphics.drawImage(image[n], (int) (decx + X),
			(int) (decy + Y), (int) wiz, (int) hez, this);

		if (isEnterTextEnabled) {
		// Centred horizontally using the width measured in run, with the baseline at mid-height.
		bufferGraphics.drawString(enterText,
			(wi - wiEnterText) / 2, he / 2);
		}

		g.drawImage(buffer, 0, 0, this);
	}
}

/**
 * Calls paint directly instead of the default update, which would clear the applet before
 * painting.
 */
public final void update(Graphics g) {
	paint(g);
}


public void start() {
	// A second thread is created only after stop has cleared the previous one.
	if (thread == null) {
		move = true;
		thread = new Thread(this);
		thread.start();
	}
}

public void stop() {
	if (thread != null) {
		// Clearing move makes the loops in run finish.
		move = false;
		thread = null;
	}
	if (enterSound != null)
			enterSound.stop();
	if (sound != null)
			sound.stop();
}

public boolean mouseEnter(Event evt, int x, int y) {
	if (enterText != null) {
			isEnterTextEnabled = true;
			repaint();
	}
	if (statusBarText != null)
		showStatus(statusBarText);
	if (enterSound != null)
		enterSound.play();

	if (link != null)
		if (this.getParent() instanceof Frame)
			((Frame) this.getParent()).setCursor(Frame.HAND_CURSOR);

		// Returning true marks the event as handled.
		return true;
}

public boolean mouseExit(Event evt, int x, int y) {
	if (isEnterTextEnabled) {
			isEnterTextEnabled = false;
			repaint();
	}

	if (enterSound != null)
		enterSound.stop();

	if (link != null)
		if (this.getParent() instanceof Frame)
			((Frame) this.getParent()).setCursor(Frame.DEFAULT_CURSOR);

		return true;
}


public boolean mouseDown(Event evt, int x, int y) {
	if (clicSound != null)
			clicSound.play();

	if (link != null) {
			String target = getParameter("target");
			if (target == null)
				target = "_blank";

			// giveURL returns null when the link is malformed.
			URL myURL = giveURL(link);
			AppletContext appletcontext = getAppletContext();
			appletcontext.showDocument(myURL, target);
	}
	return true;
}

public void run() {

	// Images are loaded only once; loaded stays true, so restarting through start skips loading.
	if (!loaded) {
		image =  new Image[n_im + 1];
		wi_im = new int[n_im + 1];
		he_im = new int[n_im + 1];
		MediaTracker tracker = new MediaTracker(this);

		for (int i = 1; i <= n_im; i++)
			image[i] = getImage(getCodeBase(), image_string[i]);

		for (int i = 1; i <= n_im; i++)
			tracker.addImage(image[i], 0);
		if (isBackImage) {
			backImage = getImage(getCodeBase(), backImageName);
			tracker.addImage(backImage, 0);
		}
		try {
			tracker.waitForAll();
			// waitForAll blocks until every tracked image has finished; any load error leaves
			// loaded false.
			loaded = !tracker.isErrorAny();
		} catch (Exception e) {
			System.out.println(e);
		}
		if (!loaded)
			stop();
	}

	float[] ratio = new float[n_im + 1];
	for (int i = 1; i <= n_im; i++) {
		// get the size of each image
		wi_im[i] = image[i].getWidth(this);
		he_im[i] = image[i].getHeight(this);
		// Ratio between the width and the height
		ratio[i] = (float) he_im[i] / wi_im[i];
	}
	decx = (wi - wi_im[1]) / 2;
	decy = (he - he_im[1]) / 2;

	buffer = createImage(wi, he);
	bufferGraphics = buffer.getGraphics();
	bufferGraphics.setColor(enterTextColor);
	// Font and colour are set once here, so the text width for centring is measured only once.
	bufferGraphics.setFont(new Font("TimesRoman", Font.BOLD, enterTextHeight));
	fm = bufferGraphics.getFontMetrics();
	if (enterText != null)
		wiEnterText = fm.stringWidth(enterText);

	if (isBackImage) {
		wiBack = backImage.getWidth(this);
		heBack = backImage.getHeight(this);
	}
	n = 1;
	wiz = wi_im[1];
	hez = he_im[1];
	// Growth stops when the width reaches the natural width of the current image.
	zoom_max = wi_im[1];

	while (move) {
		while (on && move) {

			do {
				// The pixel positions are stored in float format
				// because if it is integer, the affected by rounding
				// error become can not be ignored
				wiz = wiz - 2 * step;
				hez = hez - 2 * step * ratio[n];

				X = X + step;
				Y = Y + step * ratio[n];

				repaint();

				try {
					Thread.sleep(pause);
				} catch (InterruptedException e) {
					stop();
				}
				// The turning point: with zoom_min 4, step 2 and width 200, the width drops by 4
				// per frame and reaches 4 after 49 frames, which is at most 6. Step then flips so
				// the image grows, n moves to the next image (wrapping to 1), and hez is rebuilt
				// from wiz with that image's ratio.
				if (wiz <= (zoom_min + Math.abs(step))) {
					step = -step;
					n++;
					if (n > n_im) {
						n = 1;
					}
					zoom_max = wi_im[n];
					hez = ratio[n] * wiz;
				}
				// At full width step flips back to shrinking after a hold of pause2 ms.
				if (wiz >= zoom_max) {
					step = -step;
					try {
						Thread.sleep(pause2);
					} catch (InterruptedException e) {
						stop();
					}
				}
			} while (on && move);
		}
		// While on is false, the outer loop waits in 100 ms steps until move is cleared.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			stop();
		}
	}
}

public URL giveURL(String link) {
	URL url;
	try {
		// Links beginning with "http" in any case are absolute; anything else, such as
		// "page.html", resolves against the code base.
		if (link.toUpperCase().startsWith("HTTP"))
			url = new URL(link);
		else
			url = new URL(getCodeBase(), link);
		return url;
	} catch (MalformedURLException e) {
		System.out.println(e);
		return (null);
	}
 }
}
