/*
 * Shows one AWT button, centered in the applet area, that opens a configured link when pressed.
 * init first scrambles the page's host name and reads the registration_code parameter, calling
 * register when the code differs from the expected value. It then reads the remaining parameters
 * through getParameters, places the button and starts the optional background sound. action later
 * uses the url and target fields set by getParameters, and giveURL turns url into an absolute
 * address.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;

public class ButtonLink extends Applet {
    private String url, text, target;
    private int wi, he, wib, heb;
    private Button b;
    private Color backCol, buttonCol;
    private AudioClip sound, clicSound;
    private boolean loopSound;

    public String getAppletInfo() {
        return "Name: ButtonLink\r\n" + "Author: Northwind Applets";
    }

    /**
     * Opens a fixed web page in a new browser window; if building or showing the URL fails, the
     * error is printed and the background sound is halted.
     */
    public void register() {
        URL url = null;
        try {
        	url = new java.net.URL ("http://www.northwind.example") ;
        	getAppletContext( ).showDocument (url, "_blank") ;
        	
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
 	
	// The host scrambling is skipped for pages loaded from the local file system, whose code base
	// URL starts with "file" in any case.
	if (!(getCodeBase().toString().toUpperCase().startsWith("FILE"))) {
		char[] hostChars=new char[host.length()];
		host.getChars(0,host.length(),hostChars,0);
    	
    	
		String keyS=new String("haricot");
		char[] keyChars=new char[keyS.length()];
		keyS.getChars(0,keyS.length(),keyChars,0);
    	
		for (int i=0;i<host.length();i++)	{
			int keyIndex ;
			// keyIndex is i modulo the key length, so the seven key characters repeat along the
			// host; for i=9 it is 9-7*1=2.
			if (i>=keyS.length()) keyIndex=i-(keyS.length())*(i/keyS.length()); else keyIndex=i;
			hostChars[i]+=keyChars[keyIndex];
			// Keeps the sum modulo 26 and shifts it into 'a'..'z'; 'W' (87) plus 'h' (104) is 191,
			// 191-7*26=9, and 9+97=106 is 'j'.
			hostChars[i]=(char)(hostChars[i]-(hostChars[i]/26)*26+97);
		}
		host=new String(hostChars);
    	
		String registration_code = getParameter("registration_code");
		if (registration_code==null) registration_code="aa";
   
		if (!registration_code.equals("REGISTRATION_CODE")){ register();}
   
		if (!registration_code.equals("REGISTRATION_CODE")) {register();}
   
	}

    
    	
        getParameters();

        setLayout(null);
        b = new Button(text);
        b.resize(wib, heb);
        add(b);
        // With the null layout the button is centered by hand: a 120x30 button in a 200x50 applet
        // lands at (40,10).
        b.setLocation((wi - wib) / 2, (he - heb) / 2);
        setBackground(getColor("background_color"));

        b.setBackground(getColor("button_color"));
        if (sound != null) {
            if (loopSound == true) {
                sound.loop();
            } else {
                sound.play();
            }
        }
    }

    public void stop() {
        if (sound != null) {
            sound.stop();
        }
    }

    public void getParameters() {
        // WIDTH and HEIGHT must be present and numeric, or parseInt throws; button_width and
        // button_height default to the full applet size.
        wi = Integer.parseInt(getParameter("WIDTH"));
        he = Integer.parseInt(getParameter("HEIGHT"));
        text = getParameter("text");
        String butt_width_s = getParameter("button_width");
        if (butt_width_s != null) {
            wib = Integer.parseInt(butt_width_s);
        }
        else {wib=wi;}
        String butt_height_s = getParameter("button_height");
        if (butt_height_s != null) {
            heb = Integer.parseInt(butt_height_s);
        }
        else {heb=he;}
        url = getParameter("link");
        target = getParameter("target");
        if (target == null) {
            target = "_self";
        }

        String sound_name = getParameter("sound_name");
        if (sound_name != null) {
            sound = getAudioClip(getCodeBase(), sound_name);
        }

        String loop_sound = getParameter("loop_sound");
        if (loop_sound != null) {
            if (loop_sound.equals("yes")) {
                loopSound = true;
            } else {
                loopSound = false;
            }
        }

        String clic_sound_name = getParameter("clic_sound_name");
        if (clic_sound_name != null) {
            clicSound = getAudioClip(getCodeBase(), clic_sound_name);
        }

    }

    /**
     * Parses a "#RRGGBB" parameter as hexadecimal, so "#FF8000" becomes red 255, green 128, blue
     * 0. A missing value, or one without a leading '#', yields null.
     */
    private Color getColor(String color_name) {
        String color_s = getParameter(color_name);
        if (color_s != null) {
            if (color_s.substring(0, 1).equals("#")) {
                int i = Integer.parseInt(color_s.substring(1), 16);
                Color c = new Color(i);
                return c;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean action(Event evt, Object arg) {
        // Any button event plays the click sound if one was loaded, then opens url in target,
        // which is "_self" by default.
        if (evt.target instanceof Button) {
            if (clicSound != null) {
                clicSound.play();
            }
            URL u = giveURL(url);
            getAppletContext().showDocument(u, target);
        }
        return true;
    }

    /**
     * Strings starting with "http" in any case are taken as absolute; anything else is resolved
     * against the code base, so "page.html" sits beside the applet's classes. A malformed address
     * is printed and null is returned.
     */
    public URL giveURL(String s) {
        try {
            if (s.toUpperCase().startsWith("HTTP")) {
                return new URL(s);
            } else {
                return new URL(getCodeBase(), s);
            }
        } catch (MalformedURLException e) {
            System.err.println(e);
            return null;
        }
    }

}
