/*
 * Scrolling starfield background: each update draws every star, moves it down at its own speed and
 * wraps it to the top at a new random column.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Starfield {
	private int width;
	private int height;
	
	private static final int STAR_COUNT = 25;
	Star[] stars = new Star[STAR_COUNT];
	static Random rand;
	
	public Starfield(int iWidth, int iHeight){
		rand = new Random();
		
		this.width = iWidth;
		this.height = iHeight;
		
		for(int i = 0; i < STAR_COUNT; i++){
			stars[i] = new Star();
			stars[i].x = Math.abs(rand.nextInt() % width);
			// Without abs the start y ranges from -(height-1) to height-1, so some stars begin
			// above the top edge.
			stars[i].y = rand.nextInt() % height;
			// Speed is 2 to 4 and also sets brightness; speed 4 gives red 220, green 200, blue
			// 240, all under 256, so makeRGB's channels never overlap.
			stars[i].ysp = 2 + Math.abs(rand.nextInt() % 3);
			stars[i].color = makeRGB(stars[i].ysp * 55, stars[i].ysp * 50, stars[i].ysp * 60);
		}
	}
	
	public void update(Graphics g){
		for(int i = 0; i < STAR_COUNT; i++){
			g.setColor(stars[i].color);
			// A zero-length line draws a single pixel.
			g.drawLine(stars[i].x, stars[i].y, stars[i].x, stars[i].y);
			
			stars[i].y += stars[i].ysp;
			
			if(stars[i].y >= height){
				stars[i].y = 0;
				stars[i].x = Math.abs(rand.nextInt() % width);
			}
		}
	}
	
	public int makeRGB(int r, int g, int b){
		return (r << 16) + (g << 8) + b;
	}
	
	public static class Star{
		int x;
		int y;
		int ysp;
		int color;
	}
}
