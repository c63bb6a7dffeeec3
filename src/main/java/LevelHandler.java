/**
 * Runs a level script: entries fire once pos, which grows by speed each update, reaches their
 * time.
 */
public class LevelHandler {
	Enemies enemies;
	PlayerShip player;
	public int pos;// TODO Necessary to check every loop?
	public int speed;// TODO Increase speed?
	private String levelData;
	private int dataPos;
	public int level;// For menu
	private int levelCount=2;
	/**
	 * Entry form is "<time(event)(event)>", with exactly one space between entries.
	 */
	String[] levels={
		"<28(a3,75)> <36(a3,60)(a3,90)> <44(a3,45)(a3,105)>"
		+" <100(a1,75,1)> <116(a1,90)(a1,60)> <132(a1,105)(a1,45)>"//a2,time,type
		+" <200(a1,75)> <208(a1,105)(a1,45)> <216(a1,135)(a1,15)>"
		+" <400(a2,75,1)> <410(a2,75,1)> <420(a2,75,1)> <430(a2,75,1)> <440(a2,75,1)>"
		+" <450(b74,1)>"
		+" <500(a7,74)> <780(a5,43)(a5,100)> <900(a11,74)> <1000(a11,74)> "
		+"<1120(a11,42)(a11,100)> <1200(a11,73)> <1220(a11,56)(a11,87)>"
		+" <1240(a11,45)(a11,100)> <2000(e)>", // level 1
		"<60(p)>" // FORMATION 3 INFINITY
		+" <0(w1,100,4)>"
		+" <4(a2,70,1)> <16(a2,70,1)> <28(a2,70,1)> <40(a2,70,1)>" //a2,time,x
		+" <100(p)>"
		+" <0(w2,100,4)> <0(w3,100,4)>"
		+" <4(a2,70,2)(a2,30,3)> <16(a2,70,2)(a2,30,3)>"
		+" <28(a2,70,2)(a2,30,3)> <40(a2,70,2)(a2,30,3)>"
		+" <60(p)>"
		+" <60(p)>"
		+" <0(a3,50)> <12(a3,40)(a3,60)> <24(a3,30)(a3,70)>" // SHAPE
		+" <60(p)>"
		+" <0(a4,28)(a4,68)>"//a4,time,startx(irrelevant for formation4)
		+" <80(p)>"
		+" <0(a12,18)(a12,78)> <24(a12,38)(a12,58)> <40(a12,28)(a12,68)(a12,48)>"//a12,time,x
		+" <48(b12,2)>" // Enable weak boss
		+" <64(p)>"
		+" <0(a11,10)> <16(a11,20)> <32(a11,30)> <48(a11,40)>" // FORWARD SPECIAL FORMATION
		+" <112(p)>"
		+" <0(a11,88)> <16(a11,78)> <32(a11,68)> <48(a11,58)>" // BACKWARDS SPECIAL FORMATION
		+" <400(p)>"
		+" <0(e)>",	// level 2
		"<60(p)>" // FORMATION 4 ROCKER
		+" <0(w1,100,4)>"
		+" <4(a2,80,1)> <16(a2,80,1)> <28(a2,80,1)> <40(a2,80,1)>"
		+" <100(p)>"
		+" <0(w2,100,4)> <0(w3,100,4)>"
		+" <4(a2,130,2)(a2,30,3)> <16(a2,130,2)(a2,30,3)>"
		+" <28(a2,130,2)(a2,30,3)> <40(a2,130,2)(a2,30,3)>"
		+" <60(p)>"
		+" <60(p)>"
		+" <0(a3,80)> <12(a3,60)(a3,100)> <24(a3,40)(a3,120)>"
		+" <60(p)>"
		+" <0(a4,50)(a4,110)>"
		+" <20(a5,80)>"//a5,time,start
		+" <80(b80,2)>" // Enable boss
		+" <100(a12,20)(a12,140)>"// END
		+" <1200(p)>"
		+" <0(e)>"
	};
	/**
	 * Stops at the first entry not yet due, so times inside a segment must ascend.
	 */
	private void processEvents() {
		int eventPos;
		while((eventPos=levelData.indexOf('>',dataPos+1))!=-1) {//End pos of event
			if(processEntry(levelData.substring(dataPos,eventPos+1),pos)==false)
				return;
			// Skips the '>' and the single space, so dataPos lands on the next '<'.
			dataPos=eventPos+2;// TODO Assumes only 1 space between events
		}
		//No more events
	}
	/**
	 * Time is read between '<' and the first '('. A missing bracket or bad number quits the app.
	 */
	private boolean processEntry(String entry,int pos) {// returns false if position in level not correct, true otherwise
	int time,i;
	try{
		i=entry.indexOf('(');
		if(i==-1) {
			Shooter.quitApp();
		}
		time=Integer.parseInt(entry.substring(1,i));// Assume 1st index=<
		if(time>pos) {
			return false;// Not supposed to launch this yet
		}
		else {
			// Several events can share one time. The loop ends when the char after ')' is '>'.
			do {
				int eventEnd=entry.indexOf(')',i);// To find next '('
				if(eventEnd==-1) {
					Shooter.quitApp();
				}
				parseEvent(entry.substring(i+1,eventEnd));// Throw away '(' and ')'
				i=eventEnd+1;// Move past ')'
			} while(entry.charAt(i)=='(');// 2 events with same time?
		}
	}
	catch(NumberFormatException e) {
		Shooter.quitApp();
	}
		return true;// Entry has been processed successfully
	}

	public LevelHandler() {
		level=0;// No level started yet
	}
	public boolean loadNextLevel() {
		// Levels are 1-based: level n loads levels[n-1], and loading stops once level reaches
		// levelCount.
		if(level<levelCount) {// Moment to load next level
			level++;
			pos=0;
			dataPos=0;
			// With speed 4 and pos starting at 0, an entry at time 28 fires on the 7th update.
			speed=4;
			levelData=new String(levels[level-1]);
			return true;
		}
		else
			return false;// No more levels
	}
	public void update() {
		pos+=speed;
		processEvents();
	}
	/**
	 * Arguments are comma-separated after the event letter. More than 5, or a bad number, quits
	 * the app.
	 */
	void parseEvent(String entry) {// up to 5 numeric arguments after the event letter
		int[] args=new int[5];
		int pos=1,argc=0,commaPos;
		boolean lastElement=false;//To detect last element in for loop
		try {
			char event=entry.charAt(0);// Get first char so you know which event to add
			if(event=='p') {
				// Later times count from this point, so "<60(p)> <0(w1,...)>" fires the wave on
				// the same update as the pause.
				this.pos=0;// Pause -> set pos back to 0, so it won't process any events anymore
				return;
			}
			else if(event=='e'){
				// While the player is dead, the end event is dropped and does not come back.
				if(player.mode!=PlayerShip.MODE_DEAD)
					GameScreen.instance.mode=GameScreen.MODE_LEVELEND;
				return;
			}
			while(lastElement==false) {
				commaPos=entry.indexOf(',',pos);
				if(commaPos==-1) {// No more commas? Get last argument
					commaPos=entry.length();// Get everything until @ end
					lastElement=true;// End for loop
				}
				args[argc++]=Integer.parseInt(entry.substring(pos,commaPos));
				pos=commaPos+1;// Position AFTER comma
			}
			if(event=='a') {// Add enemy
				int waveId=0;
				// The third argument is optional and defaults to 0.
				if(argc>2)
					waveId=args[2];
				enemies.addEnemy((byte)args[0],args[1],0,waveId);
			}
			else if(event=='b') {// Boss
				enemies.addEnemy(Enemies.FREIGHT,args[0],0,args[1],0,0,0);
			}
			else if(event=='w') {// Activate wave of static enemies:  type,timeflyin,spawnfreq
				enemies.setWavePoints(args[0],args[1],args[2]);// Args in normal order
			}
		}
		catch(NumberFormatException | IndexOutOfBoundsException e) {
			Shooter.quitApp();
		}
	}


}
