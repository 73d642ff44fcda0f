/*
 * Sets up two small system fonts in init(), which must run before any draw call. Every draw then
 * sets the colour and font on the Graphics afresh.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the text of every screen. Callers pass anchor 20 (TOP|LEFT) with x on the line the text
 * belongs to (88, the centre of the screen and of the menu buttons), so each string is drawn
 * centred on x with its top at y.
 */
final class TextDrawer
{
	static Font normalFont, highlightFont;

	static void init()
	{
		normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		highlightFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	// Keeps the colour already set on g.
	static void drawText(Graphics g, String s, int x, int y, int anchor)
	{
		drawTextWithFont(g, s, x, y, anchor, g.getColor(), normalFont);
	}

	static void drawTextWithFont(Graphics g, String s, int x, int y, int anchor, int colour, Font font)
	{
		g.setColor(colour);
		g.setFont(font);
		// Moves x left by half the string's width. For example, a string 40 px wide at x 88 is
		// drawn from 68.
		g.drawString(s, x - font.stringWidth(s) / 2, y, anchor);
	}
}
