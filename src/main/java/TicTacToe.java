/*
 * Plays tic-tac-toe against the computer on a 3 x 3 grid, drawing cross and circle images into an
 * off-screen buffer. init reads the applet parameters, loads the images, sizes the cells and then
 * either shows a panel asking who starts or lets the computer open; action handles that choice.
 * Every move goes through rempli, which updates both mat (used for drawing) and the mem string of
 * the eight lines (read by occupe, resolution and computerPlays). mouseDown drives a turn: player
 * move, win check, draw check, computer reply, then the same checks again; after a game ends, the
 * next click resets the board.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.net.URL;

public class TicTacToe extends Applet {

	int wi;
	int he;
	Color backColor = Color.white;	// couleur de fond
	Color borderColor;	// couleur des traits
	final Color borderColorDef = Color.black;
	
	final int nCases = 3;
	
	Image buffer;
	Graphics bufferGraphics;
		
	Image crossIm;
	Image circleIm;
	
	/**
	 * Cell values are 0 for empty, 1 for a player cross and 5 for a computer circle, indexed
	 * [row][column] from 0.
	 */
	int[][] mat;	// matrice 3 x 3
	int cote;	
	boolean loaded;
	/**
	 * Counts the moves made in the current game; reaching 9 without a win means a draw.
	 */
	int nCoups;	// nombre de coups des deux joueurs
	
	/**
	 * Any other value makes the player start without being asked.
	 */
	int first;	// index du joueur qui joue le premier (0 confirmation, 1 player, 2 computer)
	/**
	 * Any value other than 1 skips the strategy and makes the computer play only random free
	 * cells.
	 */
	int mode;	// mode computer (1 = opiniatre, 2 = random)
	
	/**
	 * Set when a game ends, so that the next click in mouseDown resets the board instead of
	 * playing.
	 */
	boolean resetable;
	boolean textable;
	String text;
	Panel askPanel;
	boolean playable;
	
	// variables pour la resolution
			
	final String memInit = "000 000 000 000 000 000 000 000";
	/**
	 * Eight 3-character groups separated by spaces: the three rows, then the three columns, then
	 * the main diagonal and the anti-diagonal. Each cell appears once in every line that contains
	 * it. Because of the spaces, a pattern such as "111" can only match inside a single line.
	 */
	private String mem = memInit;
	/**
	 * For each cell [row][column], the offsets of its copies in mem. Example: cell (0,2) is offset
	 * 2 in row group 0, offset 20 in column group 2 (starting at 20) and offset 30 in the
	 * anti-diagonal (starting at 28).
	 */
	private final int[][][] rep = 
	{	{{0,12,24},{1,16},{2,20,30}},
		{{4,13},{5,17,25,29},{6,21}},
		{{8,14,28},{9,18},{10,22,26}}	};
	
	private AudioClip clicSound;
	private AudioClip computerSound;
	private AudioClip playerSound;
	private AudioClip drawSound;
	
	public String getAppletInfo() {
		return "Name: TicTacToe\r\n" +
		       "Author: Nimbus Applets\r\n";
	}	

	public TicTacToe() {
		mode=1;
		first=0;	// demande qui joue en premier si 0
		borderColor=borderColorDef;
	}
	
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
		
		crossIm=getImage(getCodeBase(), getParameter("cross"));
		circleIm=getImage(getCodeBase(), getParameter("circle"));
		
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(crossIm,0);
		tracker.addImage(circleIm,0);
		
		try {
			tracker.waitForAll();
			loaded=!tracker.isErrorAny();
		} catch (Exception e) {
			System.err.println(e);
		}
		
		if (!loaded) {
			stop();
		}
		
		// Leaves room for the four one-pixel grid lines. For example, he=154 gives
		// cote=(154-3-1)/3=50, and the lines fall at 0, 51, 102 and 153.
		cote=((he-nCases)-1)/nCases;
		
		buffer=this.createImage(wi, he);
		bufferGraphics=buffer.getGraphics();
				
		playable=false;
		// preparer la matrice
		mat=new int[nCases][nCases];
		
		// A value of 2 makes the computer take the first move at once, and the player can click
		// right away.
		if (first==0) askFirst();
		else {
			if (first==2) {
				computerPlays();
				nCoups++;
			}
			playable=true;
		}
		
		repaint();
				
	}	// init()
	
	
	public void getParameters() {		
	
		wi=Integer.parseInt(getParameter("WIDTH"));		
		he=Integer.parseInt(getParameter("HEIGHT"));		
		
		// mode du computer
		String modeStr=getParameter("mode");
		if (modeStr!=null) mode=Integer.parseInt(modeStr);
		
		// qui commence
		String firstStr=getParameter("first");
		if (firstStr!=null) first=Integer.parseInt(firstStr);
		
		// couleur de fond
		backColor=getColor("background_color");
		if (backColor==null) backColor=Color.white;
		setBackground(backColor);
		
		// couleur des traits
		borderColor=getColor("border_color");
		if (borderColor==null) borderColor=borderColorDef;
	
		// sons
		String clicSoundName=getParameter("clic_sound_name");
		if (clicSoundName!=null) 
			clicSound=
				getAudioClip(getCodeBase(),clicSoundName);
				
		String computerSoundName=getParameter("computer_sound_name");
		if (computerSoundName!=null) 
			computerSound=
				getAudioClip(getCodeBase(),computerSoundName);
				
		String playerSoundName=getParameter("player_sound_name");
		if (playerSoundName!=null) 
			playerSound=
				getAudioClip(getCodeBase(),playerSoundName);
				
		String drawSoundName=getParameter("draw_sound_name");
		if (drawSoundName!=null) 
			drawSound=
				getAudioClip(getCodeBase(),drawSoundName);
	
	}
	
	public Color getColor(String colParam) {
		String couleur;
		couleur=getParameter(colParam);
		if (couleur!=null) {
			// Only "#"-prefixed hexadecimal values are accepted; anything else yields null, and
			// getParameters falls back to the defaults.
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
	
	public void askFirst() {
	
		// Instantiate the components 
		Button playerButton = new Button("player");
		Button computerButton = new Button("computer");
		Label askLabel1 = new Label("First");
		Label askLabel2 = new Label("player ?");
		
		askPanel=new Panel();
		askPanel.setLayout(new GridLayout(2,2));
		askPanel.add(askLabel1);
		askPanel.add(askLabel2);
		askPanel.add(playerButton);
		askPanel.add(computerButton);
		
		add("Center", askPanel);
		
	}
	
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			Button bouton = (Button)evt.target;
			// Removes the choice panel so that the grid is clickable; playable becomes true only
			// after this.
			this.remove(askPanel);
			if (bouton.getLabel().equals("computer")) {
				computerPlays();
				nCoups++;
			}
			repaint();
			playable=true;
		}
		return true;
	}
	
	
	public final void paint(Graphics g) {
		if (!loaded) return;
		paintGrid(bufferGraphics);
		paintCases(bufferGraphics);
		if (textable) paintText(bufferGraphics);
		g.drawImage(buffer, 0, 0, this);	
	}	// paint()
		
	public final void update(Graphics g) {
		paint(g);
	}	// update()  
	
	public final void paintGrid(Graphics g) {
		for (int i=0;i<=nCases;i++) {
			g.setColor(borderColor);
			// Lines sit at multiples of cote+1, so each cell interior is cote pixels wide and
			// starts one pixel after a line.
			g.drawLine(i*(cote+1), 0, i*(cote+1), nCases*(cote+1));
			g.drawLine(0, i*(cote+1), nCases*(cote+1), i*(cote+1));
		}	// for
	}	// paintGrid()
	
	public final void paintCases(Graphics g) {
	
		for (int i=1;i<=nCases;i++) {	// lignes
			for (int j=1; j<=nCases; j++) {	// colonnes
				if (mat[i-1][j-1]==1) {
					// Column j maps to x and row i maps to y. With cote=50, cell (2,3) is drawn at
					// x=103, y=52.
					g.drawImage(crossIm, 1+(j-1)*(cote+1), 1+(i-1)*(cote+1), cote, cote, this);
				}
				else if (mat[i-1][j-1]==5) {
					g.drawImage(circleIm, 1+(j-1)*(cote+1), 1+(i-1)*(cote+1), cote, cote, this);
				}
			}	// for
		}
	
	}	// paintCases()
	
	public final void paintText(Graphics g) {
	
		// Scales the message to the cell size; for example, cote=50 gives a 16-point font.
		int fontSize=cote/nCases;
		Font font = new Font("TimesRoman", Font.BOLD, fontSize);
		g.setFont(font);
		g.setColor(borderColor);
		FontMetrics fm=g.getFontMetrics();
		int len=fm.stringWidth(text);
		g.drawString(text,(wi-len)/2, he/2);
		// The text stays in the buffer afterwards, because paint draws over the buffer without
		// clearing it; only reset's clearRect removes it.
		textable=false;
		
	}
	
	public void reset() {
	
		// effacer la matrice
		for (int i=1;i<=nCases;i++) {	// lignes
			for (int j=1; j<=nCases; j++) {	// colonnes
				mat[i-1][j-1]=0;				
			}	// for
		}
		nCoups=0;
		mem=memInit;
		// Needed because paint never clears the buffer, so old images and the result text would
		// otherwise remain.
		bufferGraphics.clearRect(0, 0, wi, he);
		repaint();
		
		// on redemande qui commence si first==0
		if (first==0) {
			playable=false;
			add("Center", askPanel);
		}
		else if (first==2) {	// the computer opens each new game, as in init
			computerPlays();
			nCoups++;
		}
		
	}	// reset()
	
	public boolean mouseDown(Event evt, int x, int y) {
	
		// Ignores clicks while the who-starts panel is displayed.
		if (!playable) return true;
	
		// tester si on peut reset
		if (resetable) {
			reset();
			resetable=false;
			return true;
		}
		
		// tester si meta enfoncee (ou clic droit)
		if (evt.metaDown()) {
			reset();
			return true;
		}
	
		// Inverts the layout from paintGrid. With cote=50, x=52 gives 51/51+1=2, and x=153 gives
		// column 3. Integer division truncates toward zero, so x=0 still maps to column 1.
		int xCase=((x-1)/(cote+1))+1;
		int yCase=((y-1)/(cote+1))+1;
		
		// clic en dehors de la grille
		if (xCase<1 || xCase>nCases || yCase<1 || yCase>nCases) return true;
		
		if (occupe(yCase,xCase)) return true;
		
		if (clicSound!=null) clicSound.play();
		
		// le joueur joue 
		rempli(yCase,xCase,"1");
		repaint();
		
		if (resolution()) return true;	// si joueur gagne
		// Counted only after the win check, so a winning ninth move is reported as a win rather
		// than a draw.
		nCoups++;
		if (nCoups==9) {	// si match nul
			draw();
			if (drawSound!=null) drawSound.play();
			return true;
		}
			
		// le computer joue 
				
		computerPlays();
		
		if (resolution()) return true;	// si computer gagne
		nCoups++;
		if (nCoups==9) {	// si match nul
			draw();
			if (drawSound!=null) drawSound.play();
			return true;
		}
	
		return true;
	
	}	// mouseDown()
	
	public final boolean occupe(int iCase, int jCase) {
		// Reads only the cell's row-group copy; rempli keeps all of a cell's copies equal, so this
		// copy is enough.
		if (mem.substring(rep[iCase-1][jCase-1][0],rep[iCase-1][jCase-1][0]+1).equals("0")) return false;
		return true;
	}
	
	public final void rempli(int iCase, int jCase, String signe) {
		
		// Writes the sign into every copy of the cell in mem, so that rows, columns and diagonals
		// all see the move.
		for (int k=0;k<rep[iCase-1][jCase-1].length;k++) {	// k parcourt les positions de la case dans mem
			String memBef=mem.substring(0,rep[iCase-1][jCase-1][k]);
			String memAft=mem.substring(rep[iCase-1][jCase-1][k]+1);
			mem = memBef+signe+memAft;
			mat[iCase-1][jCase-1]=Integer.parseInt(signe);
			
		}	// for k
		
	}	// rempli()
	
	/**
	 * Maps a mem offset back to a 1-based (row, column) pair, or returns null if the offset
	 * belongs to no cell, such as a separating space.
	 */
	public final int[] donneIJ(int pos) {
		
		int[] ij=null;
		for (int i=0;i<nCases;i++) {	// lignes
			for (int j=0;j<nCases;j++) { // col
				for (int k=0;k<rep[i][j].length;k++) {	// positions de la case dans mem
					if (rep[i][j][k]==pos) {
						ij=new int[2];
						ij[0]=i+1;
						ij[1]=j+1;
						return ij;
					}
				}
			}
		}
		return ij;
	}
	
	public final boolean resolution() {
		
		// The player is tested first; both players can never have a full line at once, because the
		// check runs after every move.
		if (mem.indexOf("111")!=-1) {	// si joueur gagne
			if (playerSound!=null) playerSound.play();
			text="player wins !";
			textable=true;
			resetable=true;
			return true;
		}
	
		if (mem.indexOf("555")!=-1) {	// si computer gagne
			if (computerSound!=null) computerSound.play();
			text="computer wins !";
			textable=true;
			resetable=true;
			return true;
		}
		
		return false;	// pas de gagnant
	
	}
	
	public final void computerPlays() {
	
		String[] pat;
		
		if (mode==1) {	// opiniatre
	
			// chercher une ligne avec deux signes identiques et une case libre
			String[] pat1={"550","055","505","110","101","011"};
			pat=pat1;
			int pos=0;			
			for (int i=0;i<pat.length;i++) {
				if ((pos=mem.indexOf(pat[i]))!=-1) {
					// The first "0" at or after the match is the free cell in that line. Example:
					// "505" found at offset 0 gives indexOf("0",0)=1, which donneIJ maps to cell
					// (1,2).
					int[] ij=donneIJ(mem.indexOf("0",pos));
					rempli(ij[0],ij[1],"5");
					repaint();
					return;
				}
			}	// for	
			
			if (!occupe(2,2)) {	// jouer en centre si libre
				rempli(2,2,"5");
				repaint();
				return;
			}
			
			// When the player holds the centre, the computer takes the first free corner among
			// (3,1), (3,3) and (1,1).
			if (mat[1][1]==1) {	// si le bonhomme a joue au centre
				if (!occupe(3,1)) {
					rempli(3,1,"5");
					repaint();
					return;
				}
				if (!occupe(3,3)) {
					rempli(3,3,"5");
					repaint();
					return;
				}
				if (!occupe(1,1)) {
					rempli(1,1,"5");
					repaint();
					return;
				}
			}
			
			else if (mat[1][1]==5) {
			
				// When the computer holds the centre, it answers a player corner with the opposite
				// corner, and a player edge with a corner on the far side.
				if (occupe(3,1)&&!occupe(1,3)) {
					rempli(1,3,"5");
					repaint();
					return;
				}
				if (occupe(3,3)&&!occupe(1,1)) {
					rempli(1,1,"5");
					repaint();
					return;
				}
				if (occupe(1,3)&&!occupe(3,1)) {
					rempli(3,1,"5");
					repaint();
					return;
				}
				if (occupe(1,1)&&!occupe(3,3)) {
					rempli(3,3,"5");
					repaint();
					return;
				}
				if (occupe(3,2)&&!occupe(1,3)) {
					rempli(1,3,"5");
					repaint();
					return;
				}
				if (occupe(1,2)&&!occupe(3,3)) {
					rempli(3,3,"5");
					repaint();
					return;
				}
				if (occupe(2,1)&&!occupe(1,3)) {
					rempli(1,3,"5");
					repaint();
					return;
				}
				if (occupe(2,3)&&!occupe(3,1)) {
					rempli(3,1,"5");
					repaint();
					return;
				}
			}
			
			// chercher une ligne avec un 5 et deux cases libres
			String[] pat2={"005","050","500"};
			// As a last strategic step, the computer extends a line that holds only its own sign,
			// taking that line's first free cell.
			pat=pat2;
			for (int i=0;i<pat.length;i++) {
				if ((pos=mem.indexOf(pat[i]))!=-1) {
					int[] ij=donneIJ(mem.indexOf("0",pos));
					rempli(ij[0],ij[1],"5");
					repaint();
					return;
				}
			}	// for	
	
		}	// if mode==1
		
		// si on n'a pas encore joue
		int iCase,jCase;
		// Draws rows and columns from 0..8 (row rand/3+1, column rand%3+1) until a free cell turns
		// up. Callers invoke this only on an empty board or while nCoups < 9, so a free cell
		// always exists.
		do {		
			int rand=(int)(9*Math.random());
			iCase=rand/3+1;	// numero de la ligne
			jCase=rand%3+1;	// numero de la colonne
		} while (occupe(iCase,jCase));
		rempli(iCase,jCase,"5");
		repaint();
	
	}	// computerPlays()
	
	/**
	 * Leaves playable true, so the next click reaches mouseDown and resets the board through
	 * resetable.
	 */
	public void draw() {
		text="draw !";
		textable=true;
		repaint();
		resetable=true;
	}
	
		
}	// class TicTacToe
