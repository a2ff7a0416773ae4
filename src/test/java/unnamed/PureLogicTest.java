/*
 * Plain JUnit tests, without Robolectric, that pin exact outputs of small helpers. The helpers
 * cover colour blending, RSS arrangement counts checked against ZXing's RSSUtils, null-aware
 * comparators, iterators and version parsing. They also cover a white-rectangle locator on a
 * BitMatrix, barcode pattern arithmetic, file lookup through a FileLocator, and file-size levels.
 * The expected numbers are the behaviour a change must keep.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.rss.RSSUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PureLogicTest {

    @Test
    public void blendsChannelByChannel() {
        // Fraction 0 gives the first colour. At 0.5, each channel between 0x00 and 0xFF gives
        // 0x7F, alpha included, so 127.5 comes out as 127.
        assertEquals(0xFF000000, ColorBlender.blendColors(0f, 0xFF000000, 0x00FFFFFF));
        assertEquals(0x7F7F7F7F, ColorBlender.blendColors(0.5f, 0x00000000, 0xFFFFFFFF));
        assertEquals(0xFF204060, ColorBlender.blendColors(1f, 0x00000000, 0xFF204060));
    }

    @Test
    public void arrangementValueMatchesTheRssValue() {
        // Widths of four to eight elements, each checked for every max from 2 to 8 and for both
        // values of the last flag.
        int[][] widths = {{1, 1, 1, 1}, {2, 3, 1, 4}, {4, 1, 2, 1}, {3, 3, 3, 1, 2}, {1, 5, 2, 2, 1, 3, 1, 1}};
        for (int[] w : widths) {
            for (int max = 2; max <= 8; max++) {
                assertEquals(RSSUtils.getRSSvalue(w, max, true), Combinatorics.countArrangements(w, max, true));
                assertEquals(RSSUtils.getRSSvalue(w, max, false), Combinatorics.countArrangements(w, max, false));
            }
        }
        assertEquals(0, Combinatorics.countArrangements(new int[]{1, 1, 1, 1}, 8, false));
    }

    @Test
    public void ordersNullsByKeyAndReversed() {
        List<String> list = new ArrayList<>(Arrays.asList("bb", null, "a", "ccc"));
        list.sort(Ordering.nullsFirstOf(Ordering.<String>naturalOrder()));
        // nullsFirstOf puts the null ahead of the naturally ordered strings. nullsLastOf below
        // keeps nulls last even when the inner order is reversed.
        assertEquals(Arrays.asList(null, "a", "bb", "ccc"), list);
        list.sort(Ordering.nullsLastOf(Ordering.<String>naturalOrder().reversed()));
        assertEquals(Arrays.asList("ccc", "bb", "a", null), list);

        List<String> words = new ArrayList<>(Arrays.asList("pear", "fig", "kiwi", "apple"));
        words.sort(Ordering.comparingInt(String::length).thenComparingComparable(s -> s));
        // kiwi and pear tie on length 4 and are then ordered naturally.
        assertEquals(Arrays.asList("fig", "kiwi", "pear", "apple"), words);
        words.sort(Ordering.comparingLong((String s) -> (long) s.charAt(0)).reversed());
        // Reversed by first character: p > k > f > a.
        assertEquals(Arrays.asList("pear", "kiwi", "fig", "apple"), words);
        try {
            // A null key extractor is rejected when the comparator is built, not later at compare
            // time.
            Ordering.comparingInt(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void iteratesLazilyAndCountsSteps() {
        List<Integer> source = new ArrayList<>();
        // The element added after construction is still seen, so the source is read lazily, not
        // copied.
        LazyIterator<Integer> lazy = new LazyIterator<>(source);
        source.add(7);
        assertTrue(lazy.hasNext());
        assertEquals(Integer.valueOf(7), lazy.next());
        // remove goes through to the source list.
        lazy.remove();
        assertTrue(source.isEmpty());

        SteppedIterator<String> stepped = new SteppedIterator<>(10, 5, Arrays.asList("x", "y").iterator());
        stepped.next();
        stepped.next();
        assertFalse(stepped.hasNext());
        // Starting at 10 with step 5, two next calls give 10 + 5 + 5 = 20.
        assertEquals(20, stepped.getPosition());
    }

    @Test
    public void parsesAndComparesVersions() {
        Version v = new Version("2.10.3");
        assertEquals("2.10.3", v.toString());
        // Parts compare as numbers, not text: 10 > 9, though "10" sorts before "9" as a string.
        assertTrue(v.compareTo(new Version("2.9.7")) > 0);
        assertTrue(v.compareTo(new Version("2.10.4")) < 0);
        assertEquals(0, v.compareVersions(new Version("2.10.3")));
        // A null version counts as lower, so the result is 1.
        assertEquals(1, v.compareVersions(null));
        // Missing parts are filled with 0. Input with no numeric part gives 1.0.0.
        assertEquals("3.0.0", new Version("3").toString());
        assertEquals("1.0.0", new Version("x.y").toString());
    }

    @Test
    public void locatesTheWhiteRectangleAroundABlackSquare() throws Exception {
        BitMatrix matrix = new BitMatrix(40, 40);
        // setRegion(12, 12, 16, 16) blackens columns and rows 12 to 27. Each corner found must lie
        // within 10..29, close around that square.
        matrix.setRegion(12, 12, 16, 16);
        ResultPoint[] points = new BoundingBoxLocator(matrix).find();
        assertEquals(4, points.length);
        for (ResultPoint p : points) {
            assertTrue(p.toString(), p.getX() >= 10 && p.getX() <= 29 && p.getY() >= 10 && p.getY() <= 29);
        }
        try {
            // An all-white matrix has nothing to enclose, so find throws NotFoundException.
            new BoundingBoxLocator(new BitMatrix(40, 40)).find();
            fail();
        } catch (NotFoundException expected) {
        }
        try {
            // An 8×8 matrix is already rejected by the constructor.
            new BoundingBoxLocator(new BitMatrix(8, 8));
            fail();
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void checksFinderPatternsAndDecodesDigits() throws Exception {
        assertTrue(BarcodeRowReader.isValidPattern(new int[]{5, 4, 1, 1}));
        assertFalse(BarcodeRowReader.isValidPattern(new int[]{1, 1, 1, 1}));
        assertFalse(BarcodeRowReader.isValidPattern(new int[]{40, 30, 1, 8}));
        int[][] patterns = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}};
        // {4, 4, 4, 2} totals 14. Scaled to the patterns' total of 7 it is {2, 2, 2, 1}, an exact
        // match for index 1.
        assertEquals(1, BarcodeRowReader.decodeDigit(new int[]{4, 4, 4, 2}, patterns));
        try {
            BarcodeRowReader.decodeDigit(new int[]{1, 1, 1, 9}, patterns);
            fail();
        } catch (NotFoundException expected) {
        }
        int[] counters = {1, 1, 1};
        // Together the two calls move one count from index 0 (value 0.1) to index 1 (value 0.5),
        // so {1, 1, 1} becomes {0, 2, 1}, which sums to 3.
        BarcodeRowReader.incrementBestMatch(counters, new float[]{0.1f, 0.5f, 0.2f});
        BarcodeRowReader.decrementWorstMatch(counters, new float[]{0.1f, 0.5f, 0.2f});
        assertArrayEquals(new int[]{0, 2, 1}, counters);
        assertEquals(3, BarcodeRowReader.sumPattern(counters));
    }

    @Test
    public void findsAndDeletesFilesThroughALocator() throws Exception {
        File dir = Files.createTempDirectory("files").toFile();
        File file = new File(dir, "a.txt");
        assertTrue(file.createNewFile());
        // The locator gives null for an empty name, and otherwise a File in dir whether or not it
        // exists.
        FileLocator locator = name -> name.isEmpty() ? null : new File(dir, name);
        assertEquals(file, FileUtils.getExistingFile("a.txt", locator));
        // b.txt maps to a File that does not exist, and "" makes the locator return null; both
        // give null.
        assertNull(FileUtils.getExistingFile("b.txt", locator));
        assertNull(FileUtils.getExistingFile("", locator));
        assertTrue(FileUtils.deleteFile("a.txt", locator));
        assertFalse(file.exists());
        // Deleting a file that is already gone returns false.
        assertFalse(FileUtils.deleteFile("a.txt", locator));
    }

    @Test
    public void ratesTheSpaceLeft() {
        FileSizeLevelStrategy strategy = new FileSizeLevelStrategy();
        long mb = 1024 * 1024;
        // Below 1 MB is level 1, 1 MB up to 5 MB - 1 is level 2, 5 MB is level 3, 50 MB is level
        // 4, and from 100 MB on it is level 5.
        long[] sizes = {0, mb - 1, mb, 5 * mb - 1, 5 * mb, 50 * mb, 100 * mb - 1, 100 * mb, 1024 * mb};
        int[] levels = {1, 1, 2, 2, 3, 4, 4, 5, 5};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals("size " + sizes[i], levels[i], strategy.check(1, "t", "p", sizes[i]));
        }
    }
}
