/*
 * Checks the static helpers in Tool and TextUtil: HTML escaping and paging of text, asset reading
 * with null for a missing name, description cutting, the scroll and text-index settings stored
 * through the application context, the time string and random numbers.
 */
package com.calvemex.child.music2.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pressHtmlbookEscapesEachCharacterOnce() {
		// A full-width space becomes two &nbsp; while a plain space stays; every output, the empty
		// one included, opens with four &nbsp; of indent, and a newline becomes <br/>.
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;a&amp;b&gt;&lt;&apos;&quot;<br/>&nbsp;&nbsp;&nbsp;&nbsp;c&nbsp;&nbsp;d e",
				Tool.pressHtmlbook("a&b><'\"\nc　d e"));
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;", Tool.pressHtmlbook(""));
	}

	@Test
	public void pressHtmlbookSplitsTextIntoPagesOfInputCharacters() {
		// Nine input characters in pages of three give three pages, though the markers added make
		// the output pages differ in length.
		assertEquals(Arrays.asList("\t\t\nab·c", "d\t\te", "f\t"), Tool.pressHtmlbook("ab cd?ef\n", 3));
	}

	@Test
	public void assetsTextSettingsTimeAndRandomNumbers() {
		String shelf = new String(Tool.copy(Tool.getAssetFile(context, "bookshelfidx.xml")), StandardCharsets.UTF_8);
		assertTrue(shelf.contains("<book>"));
		assertNull(Tool.getAssetFile(context, "missing.xml"));
		// A missing asset gives null, not an exception, for both raw bytes and bitmaps.
		assertEquals(48, Tool.getBitmapFromAssetsFile(context, "book1.png").getWidth());
		assertNull(Tool.getBitmapFromAssetsFile(context, "missing.png"));

		// 52 characters are kept whole; a 53rd makes the text cut to 52 plus "...".
		String text52 = "0123456789".repeat(5) + "ab";
		assertEquals(text52, TextUtil.getStrOfNum(text52));
		assertEquals(text52 + "...", TextUtil.getStrOfNum(text52 + "c"));

		assertEquals(0, TextUtil.getScrollY(context));
		TextUtil.setScrollY(context, 120);
		TextUtil.setTxtIndex(context, 3);
		assertEquals(120, TextUtil.getScrollY(context));
		assertEquals(3, TextUtil.getTxtIndex(context));

		// Only the shape of the time string is checked: six space-separated fields after trimming.
		assertEquals(6, Tool.getTime().trim().split(" ").length);
		assertTrue(Tool.getRand() >= 0);
	}
}
