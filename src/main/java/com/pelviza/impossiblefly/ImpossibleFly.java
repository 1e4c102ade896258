/*
 * Runs an endless 3D flight game on libGDX, together with its menu, help, credits and score
 * screens. The status string picks the screen: InitScreens clears both stages and rebuilds the
 * widgets for it, and render draws the background stage, then the 3D scene when the status is
 * game, then the UI stage. During a game, AddPoint keeps extending a curving road of centre points
 * and quads while MoveCam moves the camera and ship one point per frame and drops segments left
 * behind. Leaving the road or touching an object in masObject calls ShowSplash, which pauses,
 * saves scores to Preferences and waits for CLOSE to start a new run.
 */
package com.pelviza.impossiblefly;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.FirstPersonCameraController;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

/**
 * Serves as the ApplicationListener and as both input listener types. InitInput puts this object
 * ahead of a GestureDetector built on it. Most of the fields below are shared across screens, and
 * many methods reuse some of them as scratch: obj, rect, img, lbl and strText.
 */
public class ImpossibleFly extends InputAdapter implements ApplicationListener, GestureDetector.GestureListener, InputProcessor {

	int BLevelHeight;
	int BLevelWidth;
	boolean DestroyFlag;
	boolean ExitMap;
	String GameTime;
	int GameTimeCount;
	String GameTimeHour;
	String GameTimeMin;
	String GameTimeSec;
	int H;
	String Lang;
	int OldTime;
	boolean RoadFlag;
	Sound SoundCapture;
	Sound SoundHit;
	Sound SoundMenuEnter;
	Sound SoundMenuSelect;
	Sound SoundNear;
	Sound SoundShoot;
	Sound SoundSplash;
	String StringAuthor;
	String StringClose;
	String StringCredits;
	String StringEnterName;
	String StringExit;
	String StringHelp;
	String StringLevel;
	String StringLevels;
	String StringLives;
	String StringMenu;
	String StringNext;
	String StringOptions;
	String StringPlay;
	String StringPlayer;
	String StringScore;
	String StringScores;
	String StringTime;
	int W;
	Actor actBGStats;
	Actor actSplash;
	Actor actor;
	float angle;
	float angleRad;
	float angleRoadX;
	float angleRoadY;
	float angleStepX;
	float angleStepY;
	long attr;
	int bGameHeight;
	int bGameWidth;
	SpriteBatch batch;
	Button btn;
	Image imgBtnMenu;
	Image imgBtnMusic;
	Image imgBtnPause;
	Image imgBtnRestart;
	Image imgBtnSound;
	MeshPartBuilder builder;
	ModelInstance bullet;
	int buttonHeight;
	boolean buttonOver;
	int buttonWidth;
	int c;
	PerspectiveCamera cam;
	FirstPersonCameraController camFps;
	CameraInputController camFree;
	OrthographicCamera camOrt;
	float camPosX;
	float camPosY;
	float camPosZ;
	int camShiftX;
	int camShiftY;
	float camX;
	float camY;
	float camZ;
	int cell;
	int cellNear;
	float cellSize;
	Color color;
	int count;
	int countCollect;
	int countHour;
	int countItems;
	int countMin;
	int countMove;
	int countPath;
	int countPause;
	int countPerTime;
	int countPoints;
	int countSec;
	int countTextResult;
	int cpRoad;
	ModelInstance cube;
	float curFrame;
	float curFrameTime;
	float cx;
	float cy;
	float d;
	float dist;
	float distX;
	float distY;
	boolean down;
	float dt;
	Environment env;
	BitmapFont font;
	BitmapFont fontButton;
	BitmapFont fontTextHelp;
	BitmapFont fontTitle;
	boolean found;
	GL10 gl;
	Group grp;
	Group grpCtrl;
	Group grpGame;
	Group grpSplash;
	float h;
	int id;
	int idSel;
	Image img;
	Texture imgBBG;
	Texture imgBGMenu;
	Texture imgBGOptions;
	Texture imgBLevelBG;
	Texture imgBMenu;
	Texture imgBMusic;
	Texture imgBPause;
	Texture imgBRestart;
	Texture imgBSound;
	Image imgResult;
	Texture imgRoad;
	Texture imgSky;
	Texture imgSplash;
	Texture imgTitle;
	Input input;
	InputProcessor inputProc;
	ModelInstance inst;
	boolean isHooked;
	int k;
	ModelInstance land;
	Label lbl;
	Label lblFPS;
	Label lblRun;
	Label lblScore;
	Label lblTime;
	boolean left;
	int level;
	int levelNum;
	int levelNumPre;
	int levelSaved;
	int levelSpaceX;
	int levelSpaceY;
	int levelStartX;
	int levelStartY;
	int levelX;
	int levelY;
	ModelLoader loader;
	boolean loading;
	int[] mas;
	int[] masLevel;
	Material mat;
	int maxLevel;
	int menuHeight;
	int menuItems;
	int menuNum;
	int menuNumPre;
	int menuSpace;
	int menuStartX;
	int menuStartY;
	int menuWidth;
	int menuX;
	int menuY;
	String message;
	int mode;
	Model model;
	ModelBatch modelBatch;
	ModelBuilder modelBuilder;
	boolean mouseDown;
	float mouseX;
	float mouseY;
	boolean move;
	int moveDir;
	Music music;
	int n;
	int numCells;
	GameObject obj;
	GameObject obj2;
	GameObject objDelete;
	GameObject objItemNew;
	GameObject objMenuItem;
	GameObject objParticle;
	GameObject objTextScore;
	GameObject objTile;
	ParticleEffect parEffect;
	ParticleEffect parEffect2;
	ParticleEmitter parEmitter;
	ModelInstance path;
	float pathD;
	float pathH;
	float pathW;
	float pathX;
	float pathY;
	float pathZ;
	boolean paused;
	float pointX;
	float pointY;
	float points;
	Preferences prefs;
	ShaderProgram program;
	int pts;
	TextureRegion rect;
	TextureRegion rect2;
	RenderContext renderContext;
	Renderable renderable;
	boolean right;
	int rnd;
	int rndPause;
	int rndT;
	float rotX;
	float rotY;
	int score;
	int scoreHigh;
	boolean select;
	Shader shader;
	int shift;
	boolean shiftX;
	boolean shiftY;
	ModelInstance ship;
	boolean showResult;
	ModelInstance sky;
	ModelInstance space;
	/**
	 * Scale from the 800-pixel reference width to the real one, set in create as W / WC. For a
	 * 1200-pixel-wide screen it is 1.5, so every size multiplied by ss grows by half.
	 */
	float ss;
	Stage stage;
	Stage stageBG;
	boolean start;
	/**
	 * Name of the current screen. InitScreens and render branch on it, and menu clicks, the menu
	 * button and EndGame change it before rebuilding.
	 */
	String status;
	float step;
	String str;
	String strText;
	int temp;
	int tempMas;
	TextureAttribute texAttr;
	Input.TextInputListener textListener;
	boolean touched;
	BitmapFont.TextBounds txtBounds;
	int type;
	int typeResult;
	boolean up;
	float w;
	/**
	 * Distance flown in the current run. CountTime adds 5 per second and derives score from it,
	 * and SaveScores ranks runs by it.
	 */
	float way;
	float x;
	float xPos;
	int xStart;
	float xStep;
	float xb;
	int xp;
	float y;
	float yDown;
	float yDrop;
	float yPos;
	int yStart;
	float yStep;
	float yb;
	int yp;
	float z;
	float zPos;
	float zb;
	int zp;
	/**
	 * Shared per-frame draw list for the sky and the ship. Init3D clears it at each new run before
	 * InitSky and InitShip add to it.
	 */
	Array<ModelInstance> instances = new Array<ModelInstance>();
	Array<ModelInstance> blocks = new Array<ModelInstance>();
	Array<ModelInstance> invaders = new Array<ModelInstance>();
	Array<ModelInstance> masInstObject = new Array<ModelInstance>();
	/**
	 * Road-quad instances, kept index-aligned with masCoordB: AddPoint appends to both lists and
	 * MoveCam removes the same index from both.
	 */
	Array<ModelInstance> masInstPathB = new Array<ModelInstance>();
	Array<ModelInstance> masInstPathT = new Array<ModelInstance>();
	Array<ModelInstance> masInstPathL = new Array<ModelInstance>();
	Array<ModelInstance> masInstPathR = new Array<ModelInstance>();
	Array<ModelInstance> masInstPathGround = new Array<ModelInstance>();
	Array<GameObject> masField = new Array<GameObject>();
	Array<GameObject> masParticles = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	Array<GameObject> masObject = new Array<GameObject>();
	Array<GameObject> masCoordB = new Array<GameObject>();
	Array<GameObject> masCoordT = new Array<GameObject>();
	Array<GameObject> masCoordL = new Array<GameObject>();
	Array<GameObject> masCoordR = new Array<GameObject>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	/**
	 * Road centre line, with one point per AddPoint call. MoveCam reads the point at countPath and
	 * the one 25 further on.
	 */
	Array<Vector3> masCoordPath = new Array<Vector3>();
	/**
	 * Last road segment built. The next quad in AddPoint starts from its far edge.
	 */
	GameObject objPre = new GameObject();
	GameObject objBall = new GameObject();
	GameObject objShip = new GameObject();
	GameObject objCursor = new GameObject();
	GameObject objField = new GameObject();
	GameObject objFieldLeft = new GameObject();
	GameObject objFieldRight = new GameObject();
	GameObject objFieldAbove = new GameObject();
	GameObject objFieldBelow = new GameObject();
	GameObject objFieldTemp = new GameObject();
	GameObject objFon = new GameObject();
	GameObject objItem = new GameObject();
	GameObject objItem2 = new GameObject();
	GameObject objItem3 = new GameObject();
	GameObject objItem4 = new GameObject();
	GameObject objItem5 = new GameObject();
	GameObject objItem6 = new GameObject();
	GameObject objItem7 = new GameObject();
	GameObject objItem8 = new GameObject();
	GameObject objItem9 = new GameObject();
	GameObject objItemTemp = new GameObject();
	GameObject objMouse = new GameObject();
	FPSLogger fps = new FPSLogger();
	Vector3 pos = new Vector3();
	Vector3 pos2 = new Vector3();
	Vector3 posPre = new Vector3();
	int velocityIterations = 8;
	int posIterations = 3;
	float timeStep = 0.03f;
	int fw = 4;
	int fh = 4;
	/**
	 * Reference resolution the layout is designed for; W / WC gives ss.
	 */
	int WC = 800;
	int HC = 480;
	int WS = 640;
	int HS = 480;
	int colsLevels = 10;
	int rowsLevels = 5;
	int sx = 0;
	int sy = 0;
	int countMoveMax = 20;
	int bgNum = 1;
	int idPic = 0;
	/**
	 * Degree-to-radian and radian-to-degree factors, pi/180 and its inverse. AddPoint, MoveCam and
	 * FindAngle use them.
	 */
	float D2R = 0.017453292f;
	float R2D = 57.29578f;
	float pathLimit = 256.0f;
	float sc = 10.0f;
	/**
	 * Gates every call to myRequestHandler.
	 */
	boolean android = true;
	boolean doSleep = true;
	boolean soundPlay = true;
	boolean drawDebug = true;
	boolean musicPlay = true;
	com.badlogic.gdx.utils.StringBuilder strBuilder = new com.badlogic.gdx.utils.StringBuilder();
	/**
	 * Name of the Preferences store that holds the saved level and the ten score rows.
	 */
	String gameFolder = "ImpossibleFly";
	String playerName = "PLAYER1";

    /**
     * Platform hook passed in by the constructor. Ads are shown on returning to the menu and on
     * the splash. They are hidden when a screen is entered from the menu or when the splash
     * closes.
     */
    private IActivityRequestHandler myRequestHandler;

    public ImpossibleFly(IActivityRequestHandler handler) {
    	myRequestHandler = handler;
    }
	
	/**
	 * Screen size is read once here and resize is empty, so every layout value below keeps the
	 * size the app started with.
	 */
	@Override
	public void create () {
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		ss = (float) W / WC;

		// Widget sizes scale from reference pixels. At ss = 1.5 a 40-pixel game button becomes 60,
		// and a menu item becomes 240 by 48.
		bGameWidth = (int) (40 * ss);
		bGameHeight = (int) (40 * ss);
		BLevelWidth = (int) (64 * ss);
		BLevelHeight = (int) (64 * ss);
		buttonWidth = (int) (96 * ss);
		buttonHeight = (int) (24 * ss);
		levelSpaceX = (int) (8 * ss);
		levelSpaceY = (int) (8 * ss);
		menuWidth = (int) (160 * ss);
		menuHeight = (int) (32 * ss);
		menuSpace = (int) (16 * ss);
		level = 1;
		//--- GAME ---
		cellSize = (int) (110 * ss);
		// cellSize is cast to int before it is stored, so it is a whole number, such as 110 at ss
		// = 1. sx and sy centre a fw by fh grid of cells: with W = 800, H = 480 and cellSize =
		// 110, sx = (800 - 440) / 2 = 180 and sy = 480 - (480 + 440) / 2 = 20.
		sx = (int) ((W - fw * cellSize) / 2);
		sy = (int) (H - (H + fh * cellSize) / 2);
				
		//--- 3D ---
		pathW = 10;
		pathH = 10;
		pathD = 2;
		pathX = 0;
		pathY = 0;
		pathZ = 0;

		camX = 0;
		// The camera starts at half the road height, 5 units above the road plane.
		camY = pathH / 2;
		camZ = 0;

		camPosX = camX;
		camPosY = camY;
		camPosZ = camZ;

		// The Preferences opened here are read by LoadInfo and LoadScores before any screen is
		// built.
		prefs = Gdx.app.getPreferences(gameFolder);
		prefs.flush();

		batch = new SpriteBatch();
		gl = Gdx.graphics.getGL10();
		// The orthographic camera spans the reference size, W / ss by H / ss (800 wide), and is
		// centred on that area. This lets the sprite batch in render draw in reference units.
		camOrt = new OrthographicCamera(W / ss, H / ss);
        camOrt.position.set(W / 2 / ss, H / 2 / ss, 0);
		
		stage = new Stage(W, H, false);
		stageBG = new Stage(W, H, false);
						
		grpCtrl = new Group();
		grpGame = new Group();
		grpSplash = new Group();
		txtBounds = new BitmapFont.TextBounds();

		// Fonts are picked by scale band: ss below 1 takes the 14/10/16 set, 1 up to 1.5 the
		// 20/16/22 set, and 1.5 or more the 32/24/32 set. A 640-wide screen gives ss = 0.8 and so
		// the smallest set.
		if (ss > 0 && ss < 1) {
			font = new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font10.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font16.fnt"), false);
		}
		if (ss >= 1 && ss < 1.5) {
			font = new BitmapFont(Gdx.files.internal("data/fonts/font20.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font16.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font22.fnt"), false);
		}
		if (ss >= 1.5) {
			font = new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font24.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"), false);
		}

		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		
		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
		imgBBG = new Texture(Gdx.files.internal("data/images/BBG.png"));
		imgBMenu = new Texture(Gdx.files.internal("data/images/BMenu.png"));
		imgBMusic = new Texture(Gdx.files.internal("data/images/BMusic.png"));
		imgBPause = new Texture(Gdx.files.internal("data/images/BPause.png"));
		imgBRestart = new Texture(Gdx.files.internal("data/images/BRestart.png"));
		imgBSound = new Texture(Gdx.files.internal("data/images/BSound.png"));
		imgRoad = new Texture(Gdx.files.internal("data/images/road.jpg"));
		imgSky = new Texture(Gdx.files.internal("data/images/sky.jpg"));
		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		// Init must run before the layout below because it sets menuItems. InitAudio must run
		// before InitScreens because clicks on the screens it builds play those sounds.
		Init();
		InitAudio();
		menuStartX = (W - menuWidth) / 2;
		// menuStartY centres the stack of items vertically. At ss = 1, with 5 items of 32 plus 16
		// spacing on a 480-high screen, it is (480 - 240 + 16) / 2 = 128. InitMenu recomputes the
		// same value.
		menuStartY = (H - menuItems * (menuHeight + menuSpace) + menuSpace) / 2;
		// Origin of the level grid. With 10 columns of 64 plus 8 at ss = 1 on an 800-wide screen,
		// it is (800 - 720 - 8) / 2 = 36.
		levelStartX = (W - colsLevels * (BLevelWidth + levelSpaceX) - levelSpaceX) / 2;
		levelStartY = (H - (rowsLevels - 2) * (BLevelHeight + levelSpaceY) - levelSpaceY) / 2;

		status = "menu";
		// Saved data is loaded before the first screen is built, so the scores screen has rows to
		// show.
		LoadInfo();
		InitScreens();
	}
	
	/**
	 * Releases the fonts, textures and audio loaded in create and InitAudio.
	 */
	@Override
	public void dispose() {
		instances.clear();
		
		font.dispose();
		fontButton.dispose();
		fontTitle.dispose();
		
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBLevelBG.dispose();
		imgBBG.dispose();
		imgBMenu.dispose();
		imgBMusic.dispose();
		imgBPause.dispose();
		imgBRestart.dispose();
		imgBSound.dispose();
		imgRoad.dispose();
		imgSky.dispose();
		imgSplash.dispose();
		imgTitle.dispose();

		music.dispose();
		SoundCapture.dispose();
		SoundHit.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();
		SoundNear.dispose();
		SoundShoot.dispose();
		SoundSplash.dispose();
	}

	/**
	 * Sets fixed-function GL state before each run's 3D setup. Fragments with alpha below 0.5 are
	 * discarded, blending adds the source colour weighted by its alpha, back faces are culled and
	 * depth testing is on. Fog colour, density and the range 1 to 20 are set as parameters.
	 */
	public void InitGL() {
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glAlphaFunc(GL10.GL_GEQUAL, 0.5f);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		float[] fogColor = {0.7f, 0.7f, 0.8f, 1.0f};
		gl.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
		gl.glFogf(GL10.GL_FOG_DENSITY, 0.05f);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
		gl.glFogf(GL10.GL_FOG_START, 1.0f);
		gl.glFogf(GL10.GL_FOG_END, 20.0f);
	}
	
	/**
	 * Loads the UI strings for the language in Lang, which is fixed to en here, then builds
	 * masMenu. The order of masMenu gives each item the index that InitMenu turns into its name,
	 * menu0 to menu4.
	 */
	public void Init() {
		Lang = "en";
		
		//------------ LANG --------------
		if (Lang.equals("en")) {
    		StringAuthor = "Pavel Sokolov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			
			masHelp.add("Prepare for the impossible flight.");
			masHelp.add("Control your new spaceship.");
			masHelp.add("Move your ship to keep flying.");
		}

		if (Lang.equals("ru")) {
			StringAuthor = "Павел Соколов";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";
			
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
		}
		//----------------------------------
		
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add(StringHelp);
		masMenu.add(StringCredits);
		masMenu.add(StringExit);
		// menuItems is 5. It drives both the menu loop and the vertical centring in create and
		// InitMenu.
		menuItems = masMenu.size;
	}
	
	/**
	 * Every screen change goes through here. Both stages and all three groups are emptied first,
	 * so widgets never pile up across screens, and then the widgets for the current status are
	 * rebuilt.
	 */
	public void InitScreens() {
		stage.clear();
		stageBG.clear();
		grpCtrl.clear();
		grpGame.clear();
		grpSplash.clear();

		if (status.equals("menu")) {
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		} else if (status.equals("levels")) {
			InitBG(imgBGOptions);
			InitTextTitle();
		} else if (status.equals("game")) {
			// For game this starts a whole new run: GL state, the 3D scene, the HUD, the buttons
			// and the counters are all set up again.
			LoadGameData();
		} else if (status.equals("end")) {
			// end saves the scores and re-enters with game, so it also starts a new run.
			EndGame();
		} else {
			InitBG(imgBGOptions);
			InitTextTitle();

			if (status.equals("scores")) {
				InitTextScores();
			}
			if (status.equals("credits")) {
				InitTextCredits();
			}
			if (status.equals("help")) {
				InitTextHelp();
			}
		}

		// Every screen other than the menu gets the bottom-right button back to the menu.
		if (!status.equals("menu")) {
			InitButtonMenu();
		}

		// The splash group is added last, so it draws above the HUD and game widgets and receives
		// hits first.
		stage.addActor(grpGame);
		stage.addActor(grpCtrl);
		stage.addActor(grpSplash);
		// Input is re-registered on every rebuild, with a fresh multiplexer and gesture detector.
		InitInput();
	}
	
	/**
	 * this comes first in the multiplexer. Its handlers return false, so each event also reaches
	 * the GestureDetector. The stages are not registered themselves, so touchDown, touchDragged
	 * and touchUp forward touches to stage by hand.
	 */
	public void InitInput() {
		InputMultiplexer multi = new InputMultiplexer();
		GestureDetector gesture = new GestureDetector(this);
		multi.addProcessor(this);
		multi.addProcessor(gesture);
		input = Gdx.app.getInput();
		input.setInputProcessor(multi);
	}
	
	/**
	 * HUD labels go into grpCtrl. Distance is at the top left, 32*ss below the top edge; score is
	 * 250*ss to its right; time is 130*ss from the right edge; frame rate is near the bottom left.
	 * DrawText refreshes them on each unpaused frame.
	 */
	public void InitText() {
		lblRun = new Label(Integer.toString((int) way) + " m", new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lblRun.setPosition(8 * ss, H - 32 * ss);
		grpCtrl.addActor(lblRun);

		lblScore = new Label(StringScore + ": ", new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lblScore.setPosition(lblRun.getX() + 250 * ss, lblRun.getY());
		grpCtrl.addActor(lblScore);

		lblTime = new Label("00:00:00", new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lblTime.setPosition(W - 130 * ss, lblRun.getY());
		grpCtrl.addActor(lblTime);

		lblFPS = new Label("", new Label.LabelStyle(font, font.getColor()));
		lblFPS.setPosition(12 * ss, 64 * ss);
		grpCtrl.addActor(lblFPS);
	}
	
	/**
	 * Builds one button per masMenu entry, using the left half of imgBBG as the image with a
	 * centred label on top.
	 */
	public void InitMenu() {
		n = 0;
		menuStartX = (W - menuWidth) / 2;
		menuStartY = (H - menuItems * (menuHeight + menuSpace) + menuSpace) / 2;

		for (int i = 0; i < menuItems; i++) {
			menuX = menuStartX; 
			// menuY is measured down from the top to the item's bottom edge, and stage y grows
			// upward, so the stage y is H - menuY. With menuStartY = 128 and ss = 1, item 0 gets
			// menuY = 160 and sits at y = 320 on a 480-high screen.
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;
			
			rect = new TextureRegion(imgBBG, 0, 0, imgBBG.getWidth() / 2, imgBBG.getHeight());
			rect2 = new TextureRegion(imgBBG, imgBBG.getWidth() / 2, 0, imgBBG.getWidth() / 2, imgBBG.getHeight());
			img = new Image(rect);
			// The name carries the item index, and the click handler reads it back to tell the
			// items apart.
			img.setName("menu" + i);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setPosition(menuX, H - menuY);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {

					// The label is not touchable, so the target is the image, whose name is menu0
					// to menu4.
					str = e.getTarget().getName();

					if (soundPlay) {
						SoundMenuSelect.play();
					}
										
					if (str.equals("menu0")) {
						status = "game";
					}
					if (str.equals("menu1")) {
						status = "scores";
					}
					if (str.equals("menu2")) {
						status = "help";
					}
					if (str.equals("menu3")) {
						status = "credits";
					}
					if (str.equals("menu4")) {
						// EXIT ends the process at once, so the lines after it do not run for this
						// item.
						status = "exit";
						System.exit(0);
					}
                    // Ads are hidden whenever a screen is entered from the menu.
                    if (android) {
                        myRequestHandler.showAds(false);
                    }
					InitScreens();
				}
			});
			grpGame.addActor(img);

			txtBounds = font.getBounds(masMenu.get(i));
			lbl = new Label(masMenu.get(i), new Label.LabelStyle(font, font.getColor()));
			lbl.setPosition(img.getX() + (img.getWidth() - txtBounds.width) / 2, img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
			// Disabled so that clicks on the text reach the image underneath.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			n++;
		}
	}
	
	/**
	 * Records the run, then starts another one by switching status to game and rebuilding.
	 */
	public void EndGame() {
		SaveScores();
		status = "game";
		InitScreens();
	}

	/**
	 * InitScreens empties grpGame before building the scores screen, so the rows seen on screen
	 * come from its own InitTextScores call.
	 */
	public void ShowScore() {
		InitTextScores();
		status = "scores";
		InitScreens();
	}

	/**
	 * Reads the saved level and resets it to 1 when it is zero, negative or above maxLevel. The
	 * level played still starts at 1.
	 */
	public void LoadInfo() {
		if (prefs != null) {
			levelSaved = prefs.getInteger("level");
			if (levelSaved <= 0 || levelSaved > maxLevel) {
				levelSaved = 1;
			}
		}
		level = 1;
		LoadScores();
	}
	
	/**
	 * Rebuilds masScores as exactly ten rows from the keys run1..run10, scores1..scores10 and
	 * time1..time10. Missing integer keys read as 0 in libGDX Preferences. A missing time reads as
	 * an empty string and is shown as 00:00:00.
	 */
	public void LoadScores() {
		masScores.clear();

		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			obj.run = prefs.getInteger("run" + (i + 1));
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = "Player";
			obj.textRun = Integer.toString(obj.run);
			obj.textScores = Integer.toString(obj.score);
			obj.textTime = prefs.getString("time" + (i + 1));
			if ("".equals(obj.textTime)) { obj.textTime = "00:00:00"; }
			masScores.add(obj);
		}
	}
	
	/**
	 * The stored level only ever rises; the flush runs either way.
	 */
	public void SaveInfo() {
		if (level > levelSaved) {
			levelSaved = level;
			prefs.putInteger("level",levelSaved);
		}
		prefs.flush();
	}

	public void SaveScores() {
		// insert the current run before the first entry it beats and drop the last one
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);

			// A run of 0 metres is never recorded. Because the test is >=, a run equal to a stored
			// one goes above it. For example, with rows 120, 80, 80 and way = 80, the new row is
			// inserted at index 1 and the last row is popped, keeping ten rows.
			if (way > 0) {
				if (way >= obj.run) {
					obj2 = new GameObject();
					obj2.run = (int) way;
					obj2.score = score;
					obj2.textPlace = Integer.toString(i + 1);
					obj2.textUser = "Player";
					obj2.textRun = Integer.toString((int) way);
					obj2.textScores = Integer.toString(score);
					obj2.textTime = GameTime;
					masScores.insert(i, obj2);
					masScores.pop();
					break;
				}
			}
		}

		// All ten rows are written back with their table position as the key suffix, so a later
		// LoadScores reads them in ranked order.
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			prefs.putInteger("run" + (i + 1), obj.run);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("time" + (i + 1), obj.textTime);
		}
		prefs.flush();
	}
	
	/**
	 * Lays out one row per entry as ten lines of fontTitle, centred vertically. The first row is
	 * at y = (H + 10 * lineHeight) / 2 and each later row is one line lower. Columns start at 20%
	 * of W (160 on an 800-wide screen), and the next columns sit 60, 200, 290 and 380 scaled
	 * pixels to its right.
	 */
	public void InitTextScores() {
		for (int i = 0; i < masScores.size; ++i) {
			obj = masScores.get(i);
			Label lblNum = new Label(Integer.toString(i + 1) + ".", new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lblNum.setPosition((W - W * 0.60f) / 2, (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i);
			grpGame.addActor(lblNum);

			Label lblName = new Label(obj.textUser, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lblName.setPosition(lblNum.getX() + 60 * ss, (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i);
			grpGame.addActor(lblName);

			Label lblRun = new Label(obj.textRun, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lblRun.setPosition(lblNum.getX() + 200 * ss, (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i);
			grpGame.addActor(lblRun);

			Label lblScore = new Label(obj.textScores, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lblScore.setPosition(lblNum.getX() + 290 * ss, (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i);
			grpGame.addActor(lblScore);

			Label lblTime = new Label(obj.textTime, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lblTime.setPosition(lblNum.getX() + 380 * ss, (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i);
			grpGame.addActor(lblTime);
		}
	}

	/**
	 * Chooses the heading text from status and centres it horizontally, two label heights below
	 * the top. For a status not listed, strText keeps its previous value.
	 */
	public void InitTextTitle() {
		if (status == "scores") { strText = StringScores; }
		if (status == "levels") { strText = StringLevels; }
		if (status == "options") { strText = StringOptions; }
		if (status == "help") { strText = StringHelp; }
		if (status == "credits") { strText = StringCredits; }
		txtBounds = fontButton.getBounds(strText);		
		lbl = new Label(strText, new Label.LabelStyle(fontButton, fontButton.getColor()));
		lbl.setPosition((W - lbl.getWidth()) / 2, H - lbl.getHeight() * 2);
		grpGame.addActor(lbl);
	}

	/**
	 * Places the menu button 4*ss from the bottom-right corner, using the left half of imgBMenu.
	 */
	public void InitButtonMenu() {
		rect = new TextureRegion(imgBMenu, 0, 0, imgBMenu.getWidth() / 2, imgBMenu.getHeight());
		img = new Image(rect);
		img.setWidth(bGameWidth);
		img.setHeight(bGameHeight);
		img.setPosition(W - img.getWidth() - ss * 4, ss * 4);
		img.addListener(new ClickListener() {
			public void clicked (InputEvent e, float x, float y) {
				// Leaving a run through this button records it before the screen is rebuilt, unless the
				// splash has recorded it already.
				if (status.equals("game") && !grpSplash.hasChildren()) {
					SaveScores();
				}
				// Music stops, status returns to menu and ads are shown again.
				music.stop();
				status = "menu";
				InitScreens();
				if (android) {
					myRequestHandler.showAds(true);
				}
			}
		});
		grpCtrl.addActor(img);
	}
	
	/**
	 * The texture holds two states side by side: the right half is shown while running and the
	 * left half while paused. A click flips paused and stops or resumes the music. It then removes
	 * this image and calls the method again, so the picture matches the new state.
	 */
	public void InitButtonPause() {
		rect = new TextureRegion(imgBPause, 0, 0, imgBPause.getWidth() / 2, imgBPause.getHeight());
		rect2 = new TextureRegion(imgBPause, imgBPause.getWidth() / 2, 0, imgBPause.getWidth() / 2, imgBPause.getHeight());

		if (!paused) {
			imgBtnPause = new Image(rect2);
		} else {
			imgBtnPause = new Image(rect);
		}

		imgBtnPause.setWidth(bGameWidth);
		imgBtnPause.setHeight(bGameHeight);
		imgBtnPause.setPosition(ss * 4, ss * 4);
		grpCtrl.addActor(imgBtnPause);

		imgBtnPause.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				// The splash keeps the game paused until CLOSE.
				if (grpSplash.hasChildren()) { return; }
				if (soundPlay) {
					SoundMenuSelect.play();
				} 
				paused = !paused;

				// Resuming plays music only when musicPlay is on, so a muted player stays muted.
				if (paused) {
					if (music.isPlaying()) { music.stop();}
				} else {
					if (musicPlay) { music.play();}
				}
				
				grpCtrl.removeActor(imgBtnPause);
				InitButtonPause();
			}
		});
	}
	
	/**
	 * Sits right after the pause button: at ss = 1 the pause button is at x = 4 and is 40 wide, so
	 * this one is at 4 + 40 + 4 = 48. It must be built after InitButtonPause because it reads
	 * imgBtnPause.
	 */
	public void InitButtonMusic() {
		rect = new TextureRegion(imgBMusic, 0, 0, imgBMusic.getWidth() / 2, imgBMusic.getHeight());
		rect2 = new TextureRegion(imgBMusic, imgBMusic.getWidth() / 2, 0, imgBMusic.getWidth() / 2, imgBMusic.getHeight());

		if (!music.isPlaying()) {
			imgBtnMusic = new Image(rect2);
		} else {
			imgBtnMusic = new Image(rect);
		}
		
		imgBtnMusic.setWidth(bGameWidth);
		imgBtnMusic.setHeight(bGameHeight);
		imgBtnMusic.setPosition(imgBtnPause.getX() + (imgBtnPause.getWidth() + 4 * ss), imgBtnPause.getY());
		grpCtrl.addActor(imgBtnMusic);

		imgBtnMusic.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				if (soundPlay) {
					SoundMenuSelect.play();
				}

				// Music cannot be toggled while paused. Otherwise both the musicPlay flag and
				// playback flip, and the button is rebuilt to show the new state.
				if (!paused) {
					musicPlay = !musicPlay;

					if (music.isPlaying()) {
						music.stop();
					} else {
						music.play();
					}					
					grpCtrl.removeActor(imgBtnMusic);
					InitButtonMusic();
				}
			}
		});
	}
	
	/**
	 * Third slot in the row, two button widths plus gaps to the right of the pause button, which
	 * is x = 92 at ss = 1.
	 */
	public void InitButtonSound() {
		rect = new TextureRegion(imgBSound, 0, 0, imgBSound.getWidth() / 2, imgBSound.getHeight());
		rect2 = new TextureRegion(imgBSound, imgBSound.getWidth() / 2, 0, imgBSound.getWidth() / 2, imgBSound.getHeight());
	
		if (!soundPlay) {
			imgBtnSound = new Image(rect2);			
		} else {
			imgBtnSound = new Image(rect);
		}
		
		imgBtnSound.setWidth(bGameWidth);
		imgBtnSound.setHeight(bGameHeight);
		imgBtnSound.setPosition(imgBtnPause.getX() + 2 * (imgBtnPause.getWidth() + 4 * ss), imgBtnPause.getY());
		grpCtrl.addActor(imgBtnSound);

		imgBtnSound.addListener(new ClickListener() {
			public void clicked (InputEvent e, float x, float y) {
				// The click sound is checked before the toggle. Switching sound off therefore
				// still plays it, and switching sound on is silent.
				if (soundPlay) {
					SoundMenuSelect.play();
				} 

				if (!paused) {
					soundPlay = !soundPlay;
					grpCtrl.removeActor(imgBtnSound);
					InitButtonSound();
				}
			}
		});
	}
	
	/**
	 * Uses the same position as the sound button. A click rebuilds the current screen; during a
	 * game that runs LoadGameData and so starts a new run.
	 */
	public void InitButtonRestart() {
		rect = new TextureRegion(imgBRestart, 0, 0, imgBRestart.getWidth() / 2, imgBRestart.getHeight());

		imgBtnRestart = new Image(rect);
		imgBtnRestart.setWidth(bGameWidth);
		imgBtnRestart.setHeight(bGameHeight);
		imgBtnRestart.setPosition(imgBtnPause.getX() + 2 * (imgBtnPause.getWidth() + 4 * ss), imgBtnPause.getY());
		grpCtrl.addActor(imgBtnRestart);

		imgBtnRestart.addListener(new ClickListener() {
			public void clicked (InputEvent e, float x, float y) {
				if (soundPlay) {
					SoundMenuSelect.play();
				} 
				InitScreens();
			}
		});
	}
	
	/**
	 * Loads two particle effects from data/particles and places them 64 pixels to the left and
	 * right of the screen centre.
	 */
	public void InitParticles() {
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
		parEffect.setPosition(W / 2 + 64, H / 2);

		parEffect2 = new ParticleEffect();
		parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
		parEffect2.setPosition(W / 2 - 64, H / 2);
	}
	
	/**
	 * The music is set to loop, so it plays for a whole run.
	 */
	public void InitAudio() {
		music = NewMusic("data/music.ogg");
		music.setLooping(true);

		SoundCapture = NewSound("data/sounds/capture.wav");
		SoundHit = NewSound("data/sounds/hit.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundNear = NewSound("data/sounds/near.wav");
		SoundShoot = NewSound("data/sounds/shoot.wav");
		SoundSplash = NewSound("data/sounds/splash.wav");
	}
	
	/**
	 * Both helpers open their files from the internal assets.
	 */
	public Music NewMusic(String file) {
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	public Sound NewSound(String file) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	/**
	 * Order matters here. Init3D creates the camera that StartUp updates. InitButtonPause must
	 * come before InitButtonMusic and InitButtonSound, which place themselves relative to
	 * imgBtnPause.
	 */
	public void LoadGameData() {
		if (musicPlay) { music.play(); }

		masTextScore.clear();
		
		InitGL();
		Init3D();
		InitText();
		InitButtonPause();
		InitButtonMusic();
		InitButtonSound();
		StartUp();
	}
		
	/**
	 * Resets per-run counters.
	 */
	public void StartUp() {
		cam.update();
		// curFrame is the sub-second accumulator that CountTime ticks from, so zeroing it along
		// with the counters starts the clock cleanly at 00:00:00.
		curFrame = 0;
		countSec = 0;
		countMin = 0;
		countHour = 0;
		countPath = 0;
		countPause = 0;
		way = 0;
		score = 0;
		start = false;
		GameTime = "00:00:00";
	}
		
	/**
	 * Stretches the top-left 1024 by 768 region of the texture over the whole screen on stageBG,
	 * which render draws before everything else.
	 */
	public void InitBG(Texture img) {
		rect = new TextureRegion(img, 0, 0, 1024, 768);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(H);
		stageBG.addActor(actor);
	}
	
	/**
	 * The title texture stacks one 128-pixel-high strip per language: row 0 for en and row 1 for
	 * ru. The chosen strip is stretched to full width and 128*ss high at the top of the screen.
	 */
	public void InitTitle() {
		int h = 0;
		if (Lang == "en") h = 0;
		if (Lang == "ru") h = 1; 
		rect = new TextureRegion(imgTitle, 0, h * 128, 1024, 128);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(128 * ss);
		actor.setPosition((W - actor.getWidth()) / 2, H - actor.getHeight());
		grpGame.addActor(actor);
	}
	
	/**
	 * Sets up a run's 3D scene. It creates a 67-degree perspective camera at (camX, camY, camZ) =
	 * (0, 5, 0) looking at (0, 5, 2), white ambient light and a directional light, then the sky,
	 * road and ship. Clearing instances first keeps models from earlier runs off the draw list.
	 */
	public void Init3D() {
		masObject.clear();
		masInstObject.clear();
		instances.clear();
		
		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(camX, camY, camZ);
		cam.lookAt(0, pathH / 2, pathD);
		// A far plane of 10000 keeps the inside of the sky sphere, whose radius is 5000, within
		// range.
		cam.near = 1f;
		cam.far = 10000f;
		cam.update();

		env = new Environment();
		env.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f, 1f, 1f, 1f));
    	env.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -0.8f, -0.2f));
   
    	camFree = new CameraInputController(cam);
		camFps = new FirstPersonCameraController(cam);
		camFps.setVelocity(50f);

		// A new run releases the previous run's batch, sky and ship.
		if (modelBatch != null) {
			modelBatch.dispose();
			sky.model.dispose();
			objShip.model.dispose();
		}
		modelBatch = new ModelBatch();
		InitSky();
		InitPath();
		InitShip();
	}
	
	/**
	 * Debug helper that draws three 100-unit lines from the origin through the shared instances
	 * list: red along x, green along y and blue along z.
	 */
	private void InitAxes() {
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Color;
		modelBuilder = new ModelBuilder();
		modelBuilder.begin();
		builder = modelBuilder.part("axes", GL10.GL_LINES, attr, new Material());
		builder.setColor(Color.RED);
		builder.line(0, 0, 0, 100, 0, 0);
		builder.setColor(Color.GREEN);
		builder.line(0, 0, 0, 0, 100, 0);
		builder.setColor(Color.BLUE);
		builder.line(0, 0, 0, 0, 0, 100);
		model = modelBuilder.end();
		inst = new ModelInstance(model);
		instances.add(inst);
	}
	
	/**
	 * Debug helper that draws a floor grid in the y = 0 plane: 21 lines each way from -10 to 10, 1
	 * unit apart.
	 */
	private void InitGrid() {
		texAttr = TextureAttribute.createDiffuse(imgRoad);
		color = new Color(255, 255, 255, 255);
		mat = new Material(ColorAttribute.createDiffuse(color));
		
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Color;
		modelBuilder = new ModelBuilder();
		modelBuilder.begin();
		builder = modelBuilder.part("grid", GL10.GL_LINES, attr, mat);
		builder.setColor(Color.LIGHT_GRAY);
		
		for (float a = -10; a <= 10; a += 1) {
			builder.line(a, 0, -10, a, 0, 10);
			builder.line(-10, 0, a, 10, 0, a);
		}
		
		model = modelBuilder.end();
		inst = new ModelInstance(model);
		instances.add(inst);
	}
	
	/**
	 * Builds a textured sphere 10000 across. Cull face 0 turns face culling off for this material,
	 * so the inside is drawn when seen from the camera within it. The 180-degree turn about x is
	 * repeated by MoveCam on each frame.
	 */
	public void InitSky() {
		modelBuilder = new ModelBuilder();
		texAttr = TextureAttribute.createDiffuse(imgSky);
		color = new Color(1, 1, 1, 1);
		mat = new Material(texAttr);
		mat.set(ColorAttribute.createDiffuse(color));
		mat.set(new IntAttribute(IntAttribute.CullFace, 0)); //-- hack to disable culling
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
		model = modelBuilder.createSphere(10000, 10000, 10000, 32, 32, mat, attr);
		sky = new ModelInstance(model);
		sky.transform.rotate(1f, 0, 0, 180);
		instances.add(sky); 
	}
	
	/**
	 * Starts a fresh road. It frees the previous segment models, clears all path lists and resets
	 * the bend and fall state, then pre-generates the road. With points = 100 and step = 0.2 the
	 * loop makes about 500 AddPoint calls, which gives MoveCam the 25-point look-ahead it needs.
	 */
	public void InitPath() {
		masCoordPath.clear();
		for (int i = 0; i < masCoordB.size; i++) {
			masCoordB.get(i).model.dispose();
		}
		masCoordB.clear();
		masCoordT.clear();
		masCoordL.clear();
		masCoordR.clear();
		masInstPathB.clear();
		masInstPathT.clear();
		masInstPathL.clear();
		masInstPathR.clear();
		
		x = 0;
		y = 0;
		z = 0;
		pts = 0;
		points = 100;
		step = 0.2f;
		angleRoadX = 0; 
		angleRoadY = 0;
		angleStepX = 0;
		angleStepY = 0;
		yDrop = 0;
		yDown = 0;

		camPosX = camX;
		camPosY = camY;
		camPosZ = camZ;
		// Both counters start at pathD / step = 10. Starting cpRoad at that value makes the first
		// AddPoint call build the first segment at once.
		countPoints = (int) (pathD / step);
		cpRoad = (int) (pathD / step);
		// xStep is also the sideways steering speed in CheckControls, 0.3 per frame.
		xStep = 0.3f;
		yStep = 0.2f;

		texAttr = TextureAttribute.createDiffuse(imgRoad);
		color = new Color(1, 1, 1, 1);
		mat = new Material(texAttr);
		mat.set(ColorAttribute.createDiffuse(color));
		mat.set(new IntAttribute(IntAttribute.CullFace, 0)); //-- hack to disable culling
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
		rndT = 0;
		for (float a = 0; a < points; a += step) {
			AddPoint(a);
		}
	}

	public void AddPoint(float i) {
		// every 50 points the road picks a new random bend direction
		if (countPoints > 50) {
			// Counting from this reset, the next 51 calls raise countPoints to 51 and the 52nd
			// call picks a new bend. Each axis turns by plus or minus 2 degrees per point, with
			// equal chance for each sign.
			countPoints = 0;
			angleStepX = 2.0f;
			angleStepY = 2.0f;
			if ((int) (Math.random() * 2) == 0) {
				angleStepX = angleStepX * -1.0f;
			} 
			if ((int) (Math.random() * 2) == 0) {
				angleStepY = angleStepY * -1.0f;
			} 
		} else { countPoints++; }
		// Angles accumulate without limit, so a bend keeps tightening until the next pick. After
		// 15 calls at +2 the heading is 30 degrees and x advances 0.3 * sin 30 = 0.15 per point,
		// while z always advances 0.8.
		angleRoadX += angleStepX;
		angleRoadY += angleStepY;
		x += (float) (xStep * Math.sin(angleRoadX * D2R));
		y = (float) (y + yStep * Math.sin(angleRoadY * D2R));
		z += 0.8f;

		// cpRoad counts points since the last segment, so a quad is built every 10th call and
		// segments are 8 units apart in z.
		if (cpRoad == pathD / step) {
			cpRoad = 0;
			xPos = 0.5f * (float) Math.sin(angleRoadX * D2R);
			yPos = 0.5f * (float) Math.sin(angleRoadX * D2R);
			zPos = 0.5f * (float) Math.cos(angleRoadX * D2R);
			xPos = pathW * (float) Math.sin(angleRoadX * D2R);
			yPos = pathH * (float) Math.sin(angleRoadX * D2R);
			zPos = pathD * (float) Math.cos(-angleRoadX * D2R);

			// The four corners lie on one line across the road at the current point, running from
			// x - 5 to x + 5 with pathW = 10.
			obj = new GameObject();
			obj.x1 = x - pathW / 2;
			obj.y1 = y;
			obj.z1 = z;
			obj.x2 = x + pathW / 2;
			obj.y2 = y;
			obj.z2 = z;
			obj.x3 = x + pathW / 2;
			obj.y3 = y;
			obj.z3 = z;
			obj.x4 = x - pathW / 2;
			obj.y4 = y;
			obj.z4 = z;

			modelBuilder = new ModelBuilder();
			// each new road segment is joined to the far edge of the previous one
			if (masCoordB.size > 0) { objPre = masCoordB.get(masCoordB.size - 1); }
			// The very first segment has no predecessor, so its quad uses only the current
			// corners.
			if (masCoordB.size == 0)
				obj.model = modelBuilder.createRect(obj.x1, obj.y1, obj.z1, obj.x2, obj.y2, obj.z2, obj.x3, obj.y3, obj.z3, obj.x4, obj.y4, obj.z4, 0, 1, 0, mat, attr);
			else
				obj.model = modelBuilder.createRect(obj.x1, obj.y1, obj.z1, obj.x2, obj.y2, obj.z2, objPre.x2, objPre.y2, objPre.z2, objPre.x1, objPre.y1, objPre.z1, 0, 1, 0, mat, attr);
			obj.inst = new ModelInstance(obj.model);

			// Both lists receive the segment at the same index, which MoveCam relies on when
			// removing segments.
			masInstPathB.add(obj.inst);
			masCoordB.add(obj);
			
			if (masCoordB.size > 5) {
				Math.random();
			}
		}
		// After a build cpRoad goes from 0 to 1, so the build check matches again on the tenth
		// following call.
		cpRoad++;
		// A centre point is stored on every call, not only when a segment is built.
		masCoordPath.add(new Vector3(x, y, z));
	}
	
	//--- OBJECTS ---
	public void AddObject(float x, float y, float z, float anglePathX, float anglePathY) {
		// Creates a 5-unit textured box at (x, y, z) and stores anglePathY as its angle. It
		// appends the box to masObject and masInstObject at the same index, and DrawObjects reads
		// both lists by that index.
		w = 5;
		h = 5;
		d = 5;

		type = (int) (0 + Math.random() * 4);
		type = 0;
		modelBuilder = new ModelBuilder();
		texAttr = TextureAttribute.createDiffuse(imgRoad);
		color = new Color(1, 1, 1, 1);
		Material mat = new Material(texAttr);
		mat.set(ColorAttribute.createDiffuse(color));
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
		obj = new GameObject();
		obj.type = type;
		obj.width = w;
		obj.height = h;
		obj.depth = d;
		obj.x = x;
		obj.y = y;
		obj.z = z;
		obj.angle = anglePathY;

		if (type == 0) {
			obj.model = modelBuilder.createBox(w, h, d, mat, attr);
		}
		if (type == 1) { obj.model = modelBuilder.createSphere(w, h, d, 32, 32, mat, attr); }
		if (type == 2) { obj.model = modelBuilder.createCone(w, h, d, 32, mat, attr); }
		if (type == 3) { obj.model = modelBuilder.createCylinder(w, h, d, 32, mat, attr); }
		obj.inst = new ModelInstance(obj.model, obj.x, obj.y, obj.z);
		masObject.add(obj);
		masInstObject.add(obj.inst);
	}
	
	/**
	 * The three log overloads write the value with an empty tag.
	 */
	public void log(int input) {
		Gdx.app.log("", Integer.toString(input));
	}

	public void log(float input) {
		Gdx.app.log("", Float.toString(input));
	}

	public void log(String input) {
		Gdx.app.log("", input);
	}

	/**
	 * A positive size turns the object into a square with that side before the image is built. The
	 * image takes its name, size and position from the object and is added to grp.
	 */
	public void AddImage(Group grp, GameObject obj, Texture img) {
		if (obj.size > 0) {
			obj.width = obj.size;
			obj.height = obj.size;
		}

		obj.img = new Image(img);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setPosition(obj.x, obj.y);
		grp.addActor(obj.img);
	}

	/**
	 * Works like AddImage but cuts a region from the texture and sets the origin to the centre, so
	 * rotation and scaling happen around the middle.
	 */
	public void AddRegion(Group grp, GameObject obj, Texture img, int x, int y, int w, int h) {
		rect = new TextureRegion(img, x, y, w, h);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOrigin(obj.width / 2, obj.height / 2);
		obj.img.setPosition(obj.x, obj.y);
		grp.addActor(obj.img);
	}
	
	/**
	 * Each frame clears to black and draws stageBG, then the 3D scene during a game, then the UI
	 * stage on top. Last, it runs the per-screen hook inside a sprite batch that uses the
	 * reference-unit camera.
	 */
	@Override
	public void render() {
		dt= Gdx.graphics.getDeltaTime();
		curFrame += dt;

		mouseX = input.getX();
		mouseY = input.getY();
		
		gl.glClearColor(0, 0, 0, 1);
		gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		//--- STAGE ---
		stageBG.act(dt);
		stageBG.draw();	
		if (status == "game") {
			// The 3D scene is drawn between the two stages so the HUD and the splash appear over
			// it.
			Draw3D();
		}
		stage.act(dt);
		stage.draw();	

		batch.getProjectionMatrix().set(camOrt.combined);
		batch.begin();
		batch.setColor(Color.BLACK);
		
		//--- SCREEN ---
		if (status == "menu") {
			DrawScreenMenu();
		} else if (status == "levels") {
			DrawScreenLevels();
		} else if (status == "game") {
			// DrawScreenGame runs after the stage is drawn, so steering and HUD text set in this
			// frame show on the next one.
			DrawScreenGame();
		} else if (status == "scores") {
			DrawScreenScore();
		} else if (status == "options") {
			DrawScreenOptions();
		} else if (status == "help") {
			DrawScreenHelp();
		} else if (status == "credits") {
			DrawScreenCredits();
		}

		batch.end();
	}
	
	/**
	 * Draws all instance lists with one camera and environment. Unless paused, it then checks
	 * collisions and moves the camera, so while paused the view and the road stay frozen.
	 */
	public void Draw3D() {
		camFree.update();
		camFps.update();
		
		modelBatch.begin(cam);
		modelBatch.render(instances, env);
		modelBatch.render(masInstObject, env);
		modelBatch.render(masInstPathB, env);
		modelBatch.render(masInstPathT, env);
        modelBatch.render(masInstPathL, env);
        modelBatch.render(masInstPathR, env);
		modelBatch.end();

		if (!paused) {
			DrawObjects();
			MoveCam();
		}
	}
	
	/**
	 * Builds a sphere 3 across at (0, 3, 5) and adds it to instances. DrawBall later moves it
	 * relative to the current path point.
	 */
	public void InitBall() {
		modelBuilder = new ModelBuilder();
		texAttr = TextureAttribute.createDiffuse(imgRoad);
		color = new Color(1, 1, 1, 1);
		mat = new Material(texAttr);
		mat.set(ColorAttribute.createDiffuse(color));
		attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
		objBall = new GameObject();
		objBall.type = type;
		objBall.width = 3;
		objBall.height = 3;
		objBall.depth = 3;
		objBall.x = 0; 
		objBall.y = 3.0f; 
		objBall.z = 5.0f; 
		objBall.model = modelBuilder.createSphere(3, 3, 3, 32, 32, mat, attr);
		objBall.inst = new ModelInstance(objBall.model, objBall.x, objBall.y, objBall.z);
		instances.add(objBall.inst);
	}

	/**
	 * Loads the ship from an OBJ file and places it 2 below and 3 ahead of the camera, turned 180
	 * degrees about y. From the first MoveCam onward, DrawShip repositions it 2.5 ahead.
	 */
	public void InitShip() {
		loader = new ObjLoader();
		objShip = new GameObject();
		objShip.type = type;
		objShip.width = 1;
		objShip.height = 1;
		objShip.depth = 1;
		objShip.x = cam.position.x;
		objShip.y = cam.position.y - 2;
		objShip.z = cam.position.z + 3;
		objShip.model = loader.loadModel(Gdx.files.internal("data/models/ship.obj"));
		objShip.inst = new ModelInstance(objShip.model);
		objShip.inst.transform.setToRotation(Vector3.Y, 180).trn(objShip.x, objShip.y, objShip.z);
		instances.add(objShip.inst);
	}

	/**
	 * Advances the view by one path point per unpaused frame and adds one new point per frame, so
	 * the road never runs out. It then drops the segments left behind.
	 */
	public void MoveCam() {
		// The guard keeps the look-ahead index inside the list. Each pass adds one point and
		// advances countPath by one, so the gap of about 500 points left by InitPath stays the
		// same.
		if (countPath < masCoordPath.size - 25) {
			pos = masCoordPath.get(countPath);
			// a point further along the path gives the view direction
			pos2 = masCoordPath.get(countPath + 25);
			// The sky sphere follows the camera in x and z so the viewer never reaches its edge, and
			// keeps InitSky's flip.
			sky.transform.setToTranslation(pos.x, 0, pos.z).rotate(1f, 0, 0, 180);
			// x comes from steering; y follows the road 5 above it, minus the fall distance; z
			// sits 2.5 behind the point.
			cam.position.set(camPosX, pos.y + 5 - yDrop, pos.z - 2.5f);
			angle = FindAngle(pos.x, pos.z, pos2.x, pos2.z);
			// FindAngle subtracts 90 degrees and this adds it back, giving a unit heading towards
			// pos2 in x and z. For pos2 straight ahead along +z, atan2 gives 90, angle is 0 and
			// the direction is (0, -0.5, 1), tilted down.
			xPos = (float) Math.cos((angle + 90) * D2R);
			yPos = (float) Math.cos((angle + 90) * D2R);
			zPos = (float) Math.sin((angle + 90) * D2R);
			cam.direction.set(xPos, -0.5f, zPos);
			AddPoint(points);
			points = points + step;
			DrawShip();
			countPath++;
		}

		// segments behind the camera are removed; leaving the road edge makes the ship fall
		for (int i = 0; i < masCoordB.size; i++) {
			obj = masCoordB.get(i);
			// A segment counts as behind once its edge z is less than the camera's z. The ship
			// falls if it extends past the road there on either side. With edges at -5 and 5 and a
			// ship width of 1, an x below -6 or above 6 sets drop.
			if (obj.z1 < cam.position.z) {
				if ((objShip.x + objShip.width < obj.x1 || objShip.x - objShip.width > obj.x2)) {
					objShip.drop = true;
				}

				// masCoordT, L and R are only touched when they hold items, so all four list pairs
				// keep their indexes aligned with the bottom list.
				if (masCoordB.size > 0) { 
					obj.model.dispose();
					masCoordB.removeIndex(i); 
					masInstPathB.removeIndex(i);
				}
				if (masCoordT.size > 0) { 
					masCoordT.removeIndex(i); 
					masInstPathT.removeIndex(i);
				}
				if (masCoordL.size > 0) { 
					masCoordL.removeIndex(i); 
					masInstPathL.removeIndex(i);
				}
				if (masCoordR.size > 0) { 
					masCoordR.removeIndex(i); 
					masInstPathR.removeIndex(i);
				}
			}
		}
	}

	/**
	 * Keeps the ball 3.5 above and 5 ahead of pos, the last path point that MoveCam read.
	 */
	public void DrawBall() {
		objBall.x = pos.x;
		objBall.y = pos.y + 3.5f;
		objBall.z = pos.z + 5.0f;
		objBall.inst.transform.setToTranslation(objBall.x, objBall.y, objBall.z);
	}

	/**
	 * Keeps the ship 2 below and 2.5 ahead of the camera. Once drop is set, yDrop grows 0.2 per
	 * frame and MoveCam subtracts it from the camera height, so ship and view sink together. After
	 * about 50 frames yDrop passes 10 and the splash appears. ShowSplash pauses the game and
	 * MoveCam does not run while paused, so this fires once per fall.
	 */
	public void DrawShip() {
		objShip.x = cam.position.x;
		objShip.y = cam.position.y - 2 ;
		objShip.z = cam.position.z + 2.5f;

		if (objShip.drop) {
			yDrop = yDrop + 0.2f;
		}

		// Keeps InitShip's turn of 180° about Y.
		objShip.inst.transform.setToTranslation(objShip.x, objShip.y, objShip.z).rotate(Vector3.Y, 180);

		if (objShip.drop && yDrop > 10) {
			ShowSplash();
		}
	}
	
	/**
	 * Drops objects that are behind the camera. It ends the run when the camera is inside an
	 * object's box: x within width / 1.5 of the centre, and y and z within half the height and
	 * depth. A 5-unit box gives about 3.33 in x and 2.5 in y and z.
	 */
	public void DrawObjects() {
		for (int i = 0; i < masObject.size; i++) {
			obj = masObject.get(i);
			obj.inst = masInstObject.get(i);
			if (obj.z < cam.position.z) {
				masInstObject.removeIndex(i);
				masObject.removeIndex(i);
			}
			if (cam.position.x > obj.x - obj.width / 1.5f && cam.position.x < obj.x + obj.width / 1.5f &&
				cam.position.y > obj.y - obj.height / 2 && cam.position.y < obj.y + obj.height / 2 &&
				cam.position.z > obj.z - obj.depth / 2 && cam.position.z < obj.z + obj.depth / 2) {
				ShowSplash();
			}
		}
	}

	public void DrawScreenMenu() {

	}

	public void DrawScreenLevels() {

	}
	
	/**
	 * Controls are read on every game frame, but the clock, distance, score and HUD advance only
	 * while not paused.
	 */
	public void DrawScreenGame() {
		CheckControls();

		if (!paused) {
			CountTime();
			DrawText();
			DrawTextScore();
			DrawTextResult();
		}
	}
	
	/**
	 * Copies the score, distance, clock and frames per second into the HUD labels made by
	 * InitText.
	 */
	public void DrawText() {
		lblScore.setText(StringScore + ": " + score);
		lblRun.setText(Integer.toString((int) way) + " m");
		lblTime.setText(GameTime);
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));
	}

	/**
	 * Each floating text counts frames. It is removed from grpGame and from the list once the
	 * count reaches cellSize, which is 110 frames at ss = 1.
	 */
	public void DrawTextScore() {
		for (int i = 0; i < masTextScore.size; i++) {
			obj = masTextScore.get(i);
			obj.y += 0.5f;
			obj.count++;
			if (obj.count >= cellSize) {
				grpGame.removeActor(obj.lbl);
				masTextScore.removeIndex(i);
			}
		}
	}
	
	public void DrawTextResult() {

	}
	
	public void DrawScreenScore() {

	}

	public void DrawScreenOptions() {

	}

	public void DrawScreenHelp() {

	}

	public void DrawScreenCredits() {

	}

	/**
	 * Centres each help line horizontally. The vertical formula simplifies to yStart + (H -
	 * height) / 2 - i * lineHeight, so lines are one line height apart. With 3 lines, a 30-pixel
	 * line height, a 20-pixel text height and H = 480, yStart = 45 and the lines sit at 275, 245
	 * and 215.
	 */
	public void InitTextHelp() {
		for (int i = 0; i < masHelp.size; i++) {
			strText = masHelp.get(i);
			txtBounds = fontTitle.getBounds(strText);
			yStart = (int) (masHelp.size * fontTitle.getLineHeight() / 2);
			lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lbl.setPosition((W - txtBounds.width) / 2, yStart + (H - txtBounds.height - i * fontTitle.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}
	
	/**
	 * Uses the same layout as the help text, except that the vertical offset and spacing use
	 * font's line height while the labels are drawn in fontTitle.
	 */
	public void InitTextCredits() {
		Array<String> masCredits = new Array<String>();
		masCredits.add(StringAuthor + " (c) 2014");
		masCredits.add("www.studio.example");

		for (int i = 0; i < masCredits.size; i++) {
			strText = masCredits.get(i);
			txtBounds = fontTitle.getBounds(strText);
			yStart = (int) (masCredits.size * font.getLineHeight() / 2);
			lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lbl.setPosition((W - txtBounds.width) / 2, yStart + (H - txtBounds.height - i * font.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}
	
	/**
	 * Distance grows by 5 units a second and the score is eight times the distance: after 10
	 * seconds way = 50 and score = 400.
	 */
	public void CountTime() {
		way += 5 * dt;
		score = (int) (way * 8);

		// Ticks the clock once curFrame reaches a second. Minutes carry in the same tick as
		// seconds, and each part is zero-padded, so 1 hour 5 minutes 9 seconds reads 01:05:09.
		if (curFrame >= 1) {
			curFrame = 0;
			countSec++;

			if (countSec == 60) {
				countSec = 0;
				countMin++;
			}
			if (countMin == 60) {
				countMin = 0;
				countHour++;
			}

			if (countSec < 10) {
				GameTimeSec = "0" + countSec;
			} else {
				GameTimeSec = Integer.toString(countSec);
			}
			if (countMin < 10) {
				GameTimeMin = "0" + countMin;
			} else {
				GameTimeMin = Integer.toString(countMin);
			}
			if (countHour < 10) {
				GameTimeHour = "0" + countHour;
			} else {
				GameTimeHour = Integer.toString(countHour);
			}
			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec;
		}
	}
	
	/**
	 * Converts the pointer into stage coordinates, with y up, relative to grpGame.
	 */
	public void CheckControls() {
		mouseX = input.getX() - grpGame.getX();
		mouseY = H - (input.getY() + grpGame.getY());

		left = false;
		right = false;
		up = false;
		down = false;
		
		input.isKeyPressed(Input.Keys.PLUS);
		input.isKeyPressed(Input.Keys.MINUS);
		// isKeyPressed stays true while O is held, so drawDebug flips on every frame of the press.
		if (input.isKeyPressed(Input.Keys.O)) { drawDebug = !drawDebug; }

		// The touch-down point is the reference for the left and right flags below.
		if (input.justTouched()) {
			posPre.x = mouseX;
			posPre.y = mouseY;
			mouseDown = true;
		}

		// holding the left half of the screen steers one way, the right half the other
		if (input.isTouched()) {
			if (!paused) {
				if (mouseX < posPre.x) {
					left = true;
				}
				if (mouseX > posPre.x) {
					right = true;
				}
				// Moves camPosX by xStep (0.3) per frame towards the touched side. With the view
				// roughly along +z, +x lies to the screen's left, so a touch in the left half
				// raises camPosX.
				if (mouseX < W / 2) {
					camPosX += xStep;
				} else {
					camPosX -= xStep;
				}
			}
		} else if (mouseDown) {
			mouseDown = false;
		}
	}
	
	/**
	 * Returns the heading from the first point to the second in degrees, minus 90: (0,0) to (0,1)
	 * gives 0, and (0,0) to (1,0) gives -90.
	 */
	public float FindAngle(float x1, float y1, float x2, float y2) {
		return (float) (Math.atan2(y2 - y1, x2 - x1) * R2D) - 90;
	}
	
	/**
	 * Ends a run: plays the splash sound, pauses, stops the music, saves the level and scores, and
	 * builds the result panel in grpSplash. The menu and pause buttons check whether this group
	 * has children, so the run is not saved twice and stays paused until CLOSE.
	 */
	public void ShowSplash() {
		if (soundPlay) {
			SoundSplash.play();
		}
		paused = true;
		music.stop();
		SaveInfo();
		SaveScores();
		
		actSplash = new Image(imgSplash);
		// The panel is a centred square 512*ss on a side. The CLOSE button sits three button
		// heights below the middle of the screen.
		actSplash.setWidth(ss * 512);
		actSplash.setHeight(ss * 512);
		actSplash.setPosition((W - actSplash.getWidth()) / 2, (H - actSplash.getHeight()) / 2);
		grpSplash.addActor(actSplash);
				
		rect = new TextureRegion(imgBBG, 0, 0, imgBBG.getWidth() / 2, imgBBG.getHeight());
		rect2 = new TextureRegion(imgBBG, imgBBG.getWidth() / 2, 0, imgBBG.getWidth() / 2, imgBBG.getHeight());
		
		img = new Image(rect);
		img.setWidth(buttonWidth);
		img.setHeight(buttonHeight);
		img.setPosition(actSplash.getX() + (actSplash.getWidth() - img.getWidth()) / 2, H / 2 - 3 * img.getHeight());
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				if (soundPlay) {
					SoundMenuSelect.play();
				}
				CloseSplash();
			} 
		});
		img.setTouchable(Touchable.enabled);
		grpSplash.addActor(img);
		
		strText = StringClose;
		txtBounds = fontButton.getBounds(strText);
		lbl = new Label(strText, new Label.LabelStyle(fontButton, fontButton.getColor()));
		lbl.setPosition(img.getX() + (img.getWidth() - txtBounds.width) / 2, img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		// The distance, time and score labels are stacked around the panel's middle: distance 1.5
		// label heights above it, time at it and score one label height below it.
		strText = Integer.toString((int) way) + " meters";
		txtBounds = fontTitle.getBounds(strText);
		lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lbl.setPosition(actSplash.getX() + (actSplash.getWidth() - txtBounds.width) / 2, actSplash.getY() + actSplash.getHeight() / 2 + lbl.getHeight() * 1.5f);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		strText = StringTime + ": " + GameTime;
		txtBounds = fontTitle.getBounds(strText);
		lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lbl.setPosition(actSplash.getX() + (actSplash.getWidth() - txtBounds.width) / 2, actSplash.getY() + actSplash.getHeight() / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		strText = StringScore + ": " + score;
		txtBounds = fontTitle.getBounds(strText);
		lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
		lbl.setPosition(actSplash.getX() + (actSplash.getWidth() - txtBounds.width) / 2, actSplash.getY() + actSplash.getHeight() / 2 - lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		// Ads are shown while the result panel is up.
		if (android) {
			myRequestHandler.showAds(true);
		}
	}
	
	/**
	 * Unpauses, clears the panel and hides ads. status is still game, so InitScreens starts a new
	 * run through LoadGameData.
	 */
	public void CloseSplash() {
		paused = false;
		grpSplash.clear();
		if (android) {
			myRequestHandler.showAds(false);			
		}		
		InitScreens();
	}
	
	/**
	 * Touches are forwarded to stage by hand because only this object and the gesture detector are
	 * registered. Returning false lets the gesture detector see the event too.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);

		if (!paused) {
			if (status.equals("game")) {
				// touched is set only during an unpaused game, while touchUp clears it in every
				// state.
				touched = true;
			}
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		touched = false;
		return false;
	}
	
	@Override
	public void resize(int width, int height) {

	}
	
	/**
	 * Writes the instance's translation into the shared pos vector and tests that point against
	 * the orthographic camera's frustum.
	 */
	protected boolean isVisible(final Camera cam, final ModelInstance instance) {
		instance.transform.getTranslation(pos);
		return camOrt.frustum.pointInFrustum(pos);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * The key handlers return false, so key events continue to the gesture detector.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean fling(float velX, float velY, int button) {
		if (!paused) {
			Math.abs(velX);
			Math.abs(velY);
		}
		return false;
	}
	
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	/**
	 * During a game, any nonzero drag only refreshes the camera matrices. It returns false so the
	 * event is not consumed.
	 */
	@Override
	public boolean pan(float x, float y, float dx, float dy) {
		if (status.equals("game")) {
		 	if (dx > 0) {
				cam.update();
		 	}
		 	if (dx < 0) {
				cam.update();
		 	}
		 	if (dy > 0) {
				cam.update();
		 	}
		 	if (dy < 0) {
				cam.update();
		 	}
		}
		return false;
	}
	
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float distOrg, float distCur) {
		status.equals("game");
		return false;
	}
	
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}
	
	/**
	 * GestureListener's own touchDown, separate from the InputProcessor one above; it only returns
	 * false.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}	
}
