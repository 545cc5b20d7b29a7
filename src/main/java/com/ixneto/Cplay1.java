/*
 * Runs a touch-driven ghost shooting game screen on top of the CWorld frame loop. On each
 * onSmallPaint frame it fires bullets from fixed origins toward every held finger in pointmap,
 * spawns ghost waves on a level timer or a boss-phase timer, advances the ghosts and draws the
 * HUD. Once endgame is set, it draws only the end panel. A callback on each moving bullet does the
 * hit test and lowers ghost hp; moveghost then turns dead ghosts into kills and power-ups, while
 * each escaping ghost costs player hp. Lifting a finger empties ammo until a delayed refill.
 */
package com.ixneto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;

import com.evbeto.DrawFlash;
import com.evbeto.DrawRedDead;
import com.dalvaren.CMain;
import com.dalvaren.CWorld;
import com.dalvaren.DrawRun;
import com.dalvaren.Drawing;
import com.dalvaren.Mover;
import com.dalvaren.TextMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Cplay1 extends CWorld {

	/**
	 * When true, onSmallPaint draws only the end panel, and the next unblocked tap restarts the
	 * activity.
	 */
	boolean endgame=false;
	Paint paint = new Paint();
	Random random = new Random();
	DrawFlash drawFlash = new DrawFlash();
	Rect dstRect= new Rect();
	/**
	 * Highest pointer id accepted as an aiming finger; with 0, only the first pointer shoots.
	 */
	int maxgun=0;
	/**
	 * Bullets left; each shot from from1 spends one, and onUp sets it to 0, then back to refill
	 * after a delay.
	 */
	int ammo=20;
	int hp = 10;
	int level=0;
	int kills;
	/**
	 * Count of power-ups; reaching goldlevel switches to gold bullets with extra damage, and 14
	 * enables the second gun at from2.
	 */
	int power=0;
	Paint painttext = new Paint();
	Paint paintpower =  new Paint();	
	Paint paintscary =  new Paint();	
	Paint paintover =  new Paint();
	Rect rectEnd = new Rect();
	int ghostcount=0;
	/**
	 * Frames between volleys; powerup lowers it by one, down to a floor of 4.
	 */
	int firerate=10;
	int refill=20;
	int goldlevel=12;
	/**
	 * Frames between nextround calls; -1 makes onSmallPaint call bossghost instead.
	 */
	int roundwait=180;
	/**
	 * Origin of the main gun, at bottom centre until power 14 moves it to the left edge.
	 */
	Point from1 = new Point();
	Point from2 = new Point();
	/**
	 * While true, onDown ignores taps; the timeWork callback in enddie or endwin clears it.
	 */
	boolean block = false;
	boolean win = false;
	
	ArrayList<Ghost> list = new ArrayList<Ghost>();
	/**
	 * Maps pointer id to current finger position; a null value means the finger was lifted, so
	 * that id stops firing.
	 */
	HashMap<Integer,Point> pointmap = new HashMap<Integer, Point>();
	public Cplay1(CMain cMain) {
		super(cMain);
		painttext.setColor(Color.RED);
		TextMaker.setText(painttext, 8);
		paintpower.setColor(Color.WHITE);
		TextMaker.setText(paintpower, 12);
		paintover.setColor(Color.WHITE);
		TextMaker.setText(paintover, 14);
		paintscary.setColor(Color.RED);
		TextMaker.setText(paintscary, 10);
		from1.x=cMain.backwidth/2;
		from1.y=cMain.backheight;
		from2.x=0;
		from2.y=cMain.backheight;
	}
	
	/**
	 * Applies level power-ups silently, because powerup skips the sound and popup when given null.
	 */
	public void powerto(int level){
		for(int c=0;c<level;c++){
			powerup(null);
		}
	}
	
	@Override
	public void onSmallPaint(Canvas canvas) {
		super.onSmallPaint(canvas);
		
		if(endgame){
			drawEnd(canvas);
			
		}else{
		// Volleys fire only on frames divisible by firerate, e.g. frames 0, 10, 20 at firerate 10;
		// the second gun passes dec false, so it spends no ammo.
		if(frame%firerate==0 && ammo>0){
			for(Integer id : pointmap.keySet()){
				Point point = pointmap.get(id);
				if(point!=null){
					shoot(point,from1,true);
					if(power>=14){
						shoot(point,from2,false);
					}
				}
			}
		}
		
		if(frame%330==0){
			cMain.playSound(5);
		}
		
		// With roundwait 180, a new round starts every 180 frames; the round after level 120 sets
		// it to -1 and switches to boss spawning.
		if(roundwait != -1){
			if(frame%roundwait==0){
				nextround();
			}
		}else{
			bossghost();
		}
		
		moveghost();
		printwords(canvas);
		}
	}
	
	/**
	 * Launches a bullet drawing from `from` to point via actionMoveOver and attaches a hit test to
	 * its first move step; dec chooses whether ammo is spent.
	 */
	public void shoot(Point point,Point from,boolean dec){
		if(dec) ammo--;
		String type = "bullet";
		
		if(power>=goldlevel){
			type="bullet2";
		}
		Drawing dw = cMain.actionMoveOver(type, from.x, from.y, point.x, point.y, 10, 100);	

		Mover mover = (Mover)dw.drawRun;
		// The hit test reads this step's current x and y, so it relies on the Mover's first step
		// being a StepMoveOver.
		Mover.StepMoveOver so = (Mover.StepMoveOver) mover.list.get(0);
		
		// hit test against live ghosts while the bullet travels
		so.decCallback  = new Runnable(){
			public void run(){
				
				for(Ghost g: list){
					// Ghosts already in their death countdown are skipped, so bullets pass through
					// them.
					if(g.dcount>0) continue;
					// Bounding-box test against the ghost bitmap's size; on a hit, time 0 and end
					// stop the bullet, and break limits each bullet to one ghost.
					if(so.x>=g.x && so.x<=g.x+g.map.getWidth() && so.y>=g.y && so.y<=g.y+g.map.getHeight()){
						so.time  =0;
						dw.end = true;
						g.drawing.drawRun=new DrawFlash();
						// Base damage is 30-32, and gold adds 20-29; a 150 hp ghost takes exactly
						// 5 base hits, since 4 hits reach at most 128.
						int dmg = random.nextInt(3)+30;
						if(power>=goldlevel) dmg+=random.nextInt(10)+20;
						g.hp-=dmg;
						cMain.actionDmg("-"+dmg, so.x+5,so.y+5);
						cMain.playSound(3);
						break;
					}
				}
			}
		};
		cMain.playSound(1);
	}

	/**
	 * Wave size comes from level bands, e.g. level 15 spawns 2, levels 101-103 spawn none, and
	 * 104-120 spawn 8 every 70 frames; level 121 spawns one ghost and ends the timed rounds.
	 */
	public void nextround(){
		level++;  
		int count =0;
		if(level<10){
			count=1;
		}else if(level<20){
			count=2;
		}else if(level<40){
			count=3;
		}else if(level<60){
			count=4;
		}else if(level<80){
			count=5;
		}else if(level<=100){
			count=6;
		}
		else if(level<=103){
			count=0;
		}
		else if(level<=120){
			count=8;
			roundwait=70;
		}
		else {
			count=1;
			roundwait=-1;
		}
		if(count>0){
			int upg = -1;
			// Every sixth level, one randomly chosen ghost of the wave carries a power-up, e.g.
			// index 0 or 1 at level 12 with count 2.
			if(level%6==0){
				upg = random.nextInt(count);
			}
			for(int c=0;c<count;c++){
				Ghost ghost = addghost();
				if(upg==c){
					ghost.power=true;
				}
			}
		}
	}
	
	/**
	 * Every 90 frames, adds 1 or 2 g4 ghosts with 270 hp at y 80 and x from 60 to 159.
	 */
	public void bossghost(){
		if(frame%90==0){
			int cc = random.nextInt(2)+1;
			for(int c=0;c<cc;c++){
				Ghost ghost = new Ghost();	
				ghost.map = CMain.maps.get("g4");
				ghost.hp+=120;
				ghost.y=80;
				ghost.x=random.nextInt(100)+60;
				ghost.drawing.x=ghost.x;
				ghost.drawing.y=ghost.y;
				ghost.drawing.map=ghost.map;
				list.add(ghost);
				cMain.add( ghost.drawing);
			}		
		}
	}
	
	
	/**
	 * Picks g1-g3 evenly; then 1 in 6 becomes a g4 with +120 hp, or else a second 1-in-6 roll
	 * gives a faster g5. Past level 120, the ghost is replaced by the g6 boss with 70000 hp.
	 */
	public Ghost addghost(){
		Ghost ghost = new Ghost();	
		ghostcount++;
		int gg = random.nextInt(3);
		
		if(gg==0) ghost.map = CMain.maps.get("g1"); 
		else if(gg==1) ghost.map = CMain.maps.get("g2");  
		else if(gg==2) ghost.map = CMain.maps.get("g3"); 
		if(random.nextInt(6)==0){
			ghost.map = CMain.maps.get("g4");  
			ghost.hp+=120;
		}else if(random.nextInt(6)==0){
						ghost.map = CMain.maps.get("g5"); 
						ghost.speed+=0.5f;
		}
					
		
		if(level>120){
			ghost.map = CMain.maps.get("g6"); 
			ghost.speed=1f;
			ghost.hp=70000;
			ghost.boss=true;
			
		}
		
		// Starts just above the top edge, at a random x that keeps the whole bitmap on screen;
		// nextInt throws if the bitmap is at least as wide as backwidth.
		ghost.y=ghost.map.getHeight()*-1;
		ghost.x=random.nextInt(cMain.backwidth-ghost.map.getWidth());
		ghost.drawing.x=ghost.x;
		ghost.drawing.y=ghost.y;
		ghost.drawing.map=ghost.map;
		list.add(ghost);
		cMain.add( ghost.drawing);
		return ghost;
	}
	
	
	/**
	 * The boss stops falling once its y passes 0 and after that only jitters sideways.
	 */
	public void boss(Ghost g){
		if(g.y>0){
			g.speed=0;
		}
	}
	
	public void moveghost(){
		for(Ghost g: list){
			if(g.boss){
				boss(g);
			}
			
			// Falls by speed each frame and jitters -4 to +4 px sideways, clamped to the screen
			// width.
			g.y+=g.speed;
			g.x+=random.nextInt(9)-4;
			
			if(g.x<0) g.x=0;
			if(g.x>cMain.backwidth-g.map.getWidth()){
				g.x=cMain.backwidth-g.map.getWidth();
			}
			
			g.drawing.x=g.x;
			g.drawing.y=g.y;
			
			// A ghost whose top passes the bottom edge costs one hp, and reaching 0 hp ends the
			// game as lost; the removal loop below drops it in this same call, so it counts once.
			if(g.y>cMain.backheight){
				g.gone=true;
				hp--;
				hurt();
				if(hp==0){
					enddie();
				}
			}
			// Reaching 0 hp starts a 30-frame death animation; because dcount is then nonzero, the
			// kill is counted only once.
			if(g.hp<=0 && g.dcount==0){
				g.dcount=30;
				g.drawing.drawRun=new DrawRedDead();
				kills++;
				if(g.power) powerup(g);
				
				if(g.boss){
					//boss die
					endwin();
				}
			}
			
			if(g.dcount>0){
				g.dcount--;
				// The ghost is marked dead at dcount 1, after 29 frames of animation.
				if(g.dcount==1){
					g.dead=true;
				}
			}
		}
		
		
		// Iterates backwards so that remove(p) does not shift entries not yet visited.
		for(int p=list.size()-1;p>=0;p--){
			Ghost ghost = list.get(p);
			if(ghost.dead|ghost.gone){
				list.remove(p);
				ghost.drawing.end=true;
			}
		}
	}
	
	
	@Override
	public void onDown(int kx, int ky, int id) {
		super.onDown(kx, ky, id);
		
		// At endgame, a tap relaunches the activity with its own intent.
		if(!block){
			if(endgame ){
				Intent intent = cMain.activity.getIntent();
				cMain.activity.finish();
				cMain.activity.startActivity(intent);
			}
			if(id<=maxgun){
				Point point = new Point(kx, ky);
				pointmap.put(id, point);
			}
		}
	}

	@Override
	public void onMove(int kx, int ky, int id) {
		super.onMove(kx, ky, id);
		if(id<=maxgun){
			// An id lifted in onUp keeps a null value, so containsKey is true and moving does not
			// resume firing; only unknown ids get a fresh point.
			if(!pointmap.containsKey(id)){
				Point point = new Point(kx, ky);
				pointmap.put(id, point);
			}
			
			Point point = pointmap.get(id);
			if(point!=null){
				point.x=kx;
				point.y=ky;
			}
		}
	}

	@Override
	public void onUp(int kx, int ky, int id) {
		super.onUp(kx, ky, id);
		
		// Lifting an aiming finger stops its fire and empties ammo for everyone, then refills ammo
		// to refill 35 time units later.
		if(id<=maxgun){
			if(endgame) return;
			pointmap.put(id, null);
			
			 cMain.playSound(2);
			 ammo=0;
			 // reload after a short delay
			 cMain.timeWork(35, new Runnable() {
				
				@Override
				public void run() {
					 ammo=refill;
				}
			});
		}
	}

	@Override
	public void onTouch() {
		super.onTouch();
	}

	@Override
	public void onInit() {
		super.onInit();

		// Intro text shown above the start, with a period of 300.
		Drawing drawing = new Drawing(paintscary);
		drawing.period=300;
		drawing.x=20;
		drawing.y=80;
		
		drawing.drawRun=new DrawRun() {
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing) {
				canvas.drawText("Empty High School......",drawing.x, drawing.y, drawing.paint);
				canvas.drawText("tonight......",drawing.x, drawing.y+30, drawing.paint);
				canvas.drawText("* Put finger on screen",drawing.x, drawing.y+60, drawing.paint);
			}
		};
		cMain.addWait(drawing);
		
	}

	@Override
	public void onSoundPool(SoundPool sp) {
		super.onSoundPool(sp);
		cMain.loadSound("hit.wav");
		cMain.loadSound("cock.wav");
		cMain.loadSound("tonk.wav");
		cMain.loadSound("power.wav");
		cMain.loadSound("ghost.wav");
		cMain.loadSound("hurt.wav");
	}

	
	/**
	 * Red overlay whose alpha in the top byte starts at 255 and drops by 16 per draw, reaching 15
	 * after 15 draws.
	 */
	public void hurt(){
		Drawing drawing = new Drawing(paint);
		drawing.period=15;
		// fading red flash over the screen
		drawing.drawRun=new DrawRun() {
			int cc=255;
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing) {
				canvas.drawColor(((cc<<24)) | (0x00ff<<16));
				cc-=16;
			}
		};
		cMain.addWait(drawing);
		cMain.playSound(6);
	}
	
	/**
	 * Sets the lost state and blocks taps until the 100-unit timer clears block.
	 */
	public void enddie(){
		endgame=true;
		win=false;
		block=true;
		cMain.timeWork(100, new Runnable() {
			@Override
			public void run() {
				block=false;
			}
		});
		
	}
	
	/**
	 * Same as enddie, but sets win so drawEnd shows the win text.
	 */
	public void endwin(){
		endgame=true;
		win=true;
		block=true;
		cMain.timeWork(100, new Runnable() {
			@Override
			public void run() {
				block=false;
			}
		});
	}
	
	/**
	 * Black panel inset 10 px from each edge, with the result text and the kill count.
	 */
	public void drawEnd(Canvas canvas){
		rectEnd.top=10;
		rectEnd.bottom=cMain.backheight-10;
		rectEnd.left=10;
		rectEnd.right=cMain.backwidth-10;
		paint.setColor(Color.BLACK);
		canvas.drawRect(rectEnd, paint);
		if(win){
			canvas.drawText("You Win !!",40, 80, paintover);
		}else{
			canvas.drawText("Gameover",40, 80, paintover);
		}
		canvas.drawText("Kills "+kills,40, 120, paintover);
	}
	
	/**
	 * Scales bg1 to the screen width, keeping its aspect, and pins its bottom to the screen
	 * bottom; e.g. a 320-wide screen and a 160x240 image give sx 2 and height 480.
	 */
	@Override
	public void background(Canvas canvas) {
		Bitmap bg1 = CMain.maps.get("bg1");
		float sx  = (float)cMain.backwidth/bg1.getWidth();
		int ph = (int)(bg1.getHeight()*sx);
		canvas.drawColor(Color.BLACK);
		dstRect.bottom=cMain.backheight;
		dstRect.top=dstRect.bottom-ph;
		dstRect.left=0;
		dstRect.right=cMain.backwidth;
		canvas.drawBitmap(bg1, null,dstRect, paint);
	}
	
	/**
	 * Ammo icons are drawn in rows of 20, 10 px apart; e.g. ammo 25 fills a row at y 4 plus 5
	 * icons at y 14. Hearts sit 5 px apart at y 30.
	 */
	public void printwords(Canvas canvas){
		Bitmap am = null;
		if(power<goldlevel){
			am = CMain.maps.get("bullet");
		}else{
			am = CMain.maps.get("bullet2");
		}
		Bitmap heart = CMain.maps.get("hp");
		
		for(int c=0;c<ammo;c++){
			int r = c/20;
			canvas.drawBitmap(am, (c%20)*10+4, (r*10)+4, paint);
		}
		
		for(int c=0;c<hp;c++){
			canvas.drawBitmap(heart, (c*5)+4, 30, paint);
		}
		
		//score
		canvas.drawText(""+kills, 20, 50, painttext);
		Bitmap icon = CMain.maps.get("icon1");
		canvas.drawBitmap(icon, 4, 40, paint);
		
	}
	
	
	/**
	 * From firerate 10, the floor of 4 is reached at power 6; from power 7, refill rises by one
	 * per power-up up to its cap of 30 at power 16.
	 */
	public void powerup(Ghost g){
		power++;
		firerate--;
		if(firerate<=4){
			firerate=4;
		}
		
		if(power>6){
			refill++;
			if(refill>30){
				refill=30;
			}
			
		}
		
		
		// At power 14 the guns move to both edges, from1 to x 0 and from2 to backwidth-10.
		if(power==14){
			from1.x=0;
			from2.x=cMain.backwidth-10;
		}
		
		
		if(g!=null){
			cMain.playSound(4);
			actionDmg("Power UP",g.x+10,g.y+10);
		}
	}
	
	
	/**
	 * Popup that moves down 2 px on each of its first 6 draws, drawn as green text with a dark
	 * outline stroke.
	 */
	public void actionDmg(String dmg,float x,float y){
		Drawing pop = new Drawing(paintpower);
		pop.x=x;
		pop.y=y;
		pop.period=40;
		
		Paint paintout1 = new Paint();
		paintout1.setColor(0xff222222);
		paintout1.setStrokeWidth(2);
		paintout1.setStyle(Style.STROKE);
		
		Paint paintout2 = new Paint();
		paintout2.setColor(Color.GREEN);
		paintout2.setStrokeWidth(1);
		paintout2.setStyle(Style.FILL);
		
		pop.drawRun=new DrawRun() {
			int cc=0;
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing) {
				if(cc<6) drawing.y+=2;
				cc++;
				canvas.drawText(dmg, drawing.x, drawing.y, paintout1);
				canvas.drawText(dmg, drawing.x, drawing.y, paintout2);
			}
		};
		cMain.addWait(pop);
	}
	
	/**
	 * Same popup as actionDmg, but with yellow fill and a longer period of 100.
	 */
	public void actionMaxGun(String dmg,float x,float y){
		Drawing pop = new Drawing(paintpower);
		pop.x=x;
		pop.y=y;
		pop.period=100;
		
		Paint paintout1 = new Paint();
		paintout1.setColor(0xff222222);
		paintout1.setStrokeWidth(2);
		paintout1.setStyle(Style.STROKE);
		
		Paint paintout2 = new Paint();
		paintout2.setColor(Color.YELLOW);
		paintout2.setStrokeWidth(1);
		paintout2.setStyle(Style.FILL);
		
		pop.drawRun=new DrawRun() {
			int cc=0;
			@Override
			public void onDrawing(Canvas canvas, Drawing drawing) {
				if(cc<6) drawing.y+=2;
				cc++;
				canvas.drawText(dmg, drawing.x, drawing.y, paintout1);
				canvas.drawText(dmg, drawing.x, drawing.y, paintout2);
			}
		};
		cMain.addWait(pop);
	}
}
