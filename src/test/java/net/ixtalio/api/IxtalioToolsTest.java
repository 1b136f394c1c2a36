/*
 * Runs the IxtalioTools helpers under Robolectric with native graphics, so Paint measures real
 * glyphs. The tests cover private and external files, the phone id, string splitting, word wrap,
 * font height, random numbers and the version. The external-storage test changes the shadow
 * storage state in turn (mounted, read-only, removed), and each later phase reads the file written
 * while mounted.
 */
package net.ixtalio.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The IxtalioTools calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IxtalioToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void privateFilesRoundTripAndNullDataWritesNothing() throws Exception {
        // Casting i to byte makes values above 127 negative, so the round trip covers negative
        // bytes and a length above 255.
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        IxtalioTools.saveByteArrayToFile(context, "f", data);
        assertArrayEquals(data, IxtalioTools.loadByteArrayFromFile(context, "f"));
        try {
            // A null array throws NullPointerException, and the reload below shows the earlier
            // contents of "f" were left intact.
            IxtalioTools.saveByteArrayToFile(context, "f", null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertArrayEquals(data, IxtalioTools.loadByteArrayFromFile(context, "f"));
        // A zero-length file loads as an empty array, not null.
        IxtalioTools.saveByteArrayToFile(context, "empty", new byte[0]);
        assertEquals(0, IxtalioTools.loadByteArrayFromFile(context, "empty").length);
    }

    @Test
    public void externalStorageWhenMountedAndWhenNot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdir makes only one level, so the storage root is created first.
        Environment.getExternalStorageDirectory().mkdirs();
        new java.io.File(Environment.getExternalStorageDirectory(), "dir").mkdir();
        IxtalioTools.saveByteArrayToExternalFile("dir/a", new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, IxtalioTools.loadByteArrayFromExternalFile("dir/a"));
        // The listing gives bare file names, not paths.
        assertEquals(Arrays.asList("a"), Arrays.asList(IxtalioTools.getExternalStorageFileList("dir")));
        try {
            // While storage is mounted, a missing file throws, whereas with storage removed the
            // load returns null instead.
            IxtalioTools.loadByteArrayFromExternalFile("dir/missing");
            fail();
        } catch (FileNotFoundException expected) {
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // On read-only storage the save neither throws nor writes, and reading still works.
        IxtalioTools.saveByteArrayToExternalFile("dir/b", new byte[] { 4 });
        assertEquals(Arrays.asList("a"), Arrays.asList(IxtalioTools.getExternalStorageFileList("dir")));
        assertArrayEquals(new byte[] { 1, 2, 3 }, IxtalioTools.loadByteArrayFromExternalFile("dir/a"));

        // With storage removed, both load and list return null rather than throwing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(IxtalioTools.loadByteArrayFromExternalFile("dir/a"));
        assertNull(IxtalioTools.getExternalStorageFileList("dir"));
    }

    @Test
    public void imeiIsEmptyWithoutThePhonePermission() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission, getIMEI gives an empty string, neither null nor an
        // exception.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", IxtalioTools.getIMEI(context));
    }

    @Test
    public void splitStringKeepsInnerEmptyTokensAndDropsATrailingOne() {
        // Empty tokens between separators are kept, but a trailing one is dropped.
        assertEquals(Arrays.asList("a", "", "b"), IxtalioTools.splitString(",", "a,,b"));
        assertEquals(Arrays.asList("a"), IxtalioTools.splitString(",", "a,"));
        assertEquals(Arrays.asList("ab", "cd"), IxtalioTools.splitString("::", "ab::cd"));
        // Input of spaces only yields no tokens at all.
        assertTrue(IxtalioTools.splitString(",", "  ").isEmpty());
        // Leading separators are kept: four newlines give four empty tokens before "ab".
        assertEquals(Arrays.asList("", "", "", "", "ab", "cd"), IxtalioTools.splitString("\n", "\n\n\n\nab\ncd"));
    }

    @Test
    public void wrapBreaksBeforeTheWordThatReachesTheWidth() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        // Each piece is truncated to int, so width equals the summed int widths of "one two three"
        // exactly.
        int space = (int) paint.measureText(" ");
        int oneTwo = (int) paint.measureText("one") + space + (int) paint.measureText("two");
        int width = oneTwo + space + (int) paint.measureText("three");
        // At exactly that width "three" moves down, so a line must stay strictly narrower than the
        // width; width + 1 keeps it on the line. Every line ends with "\n", and the input's
        // newline forces a break.
        assertEquals("one two\nthree\nfour\n", IxtalioTools.wrapToString("one two three\nfour", paint, width));
        assertEquals("one two three\nfour\n", IxtalioTools.wrapToString("one two three\nfour", paint, width + 1));
        Vector<String> lines = IxtalioTools.wrap("one two three\nfour", paint, width);
        // wrap returns the same lines without their newlines.
        assertEquals(Arrays.asList("one two", "three", "four"), lines);
    }

    @Test
    public void fontHeightRandomAndVersion() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so descent − ascent is the positive line height.
        assertEquals(fm.descent - fm.ascent, IxtalioTools.fontHeight(paint));
        assertTrue(IxtalioTools.fontHeight(paint) > 0);
        boolean[] seen = new boolean[10];
        // All 1000 draws must lie in 0..9; the chance of never drawing 9 is 0.9^1000, about
        // 1.7e-46, so seeing it shows the top value is reachable.
        for (int i = 0; i < 1000; i++) {
            int r = IxtalioTools.random(10);
            assertTrue(r >= 0 && r < 10);
            seen[r] = true;
        }
        assertTrue(seen[9]);
        // The application under test is expected to report "1.0".
        assertEquals("1.0", IxtalioTools.getVersionNumber(context));
    }
}
