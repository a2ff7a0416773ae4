/*
 * Finds the corners of a dark region in a binary image by growing a rectangle outward from a start
 * square until all four of its edges cross only white pixels, then searching inward from each
 * corner of that rectangle for the first black pixel. The constructor fixes the start square and
 * rejects one that does not fit inside the image. find() does the growth with containsBlack,
 * locates corners with findCrossingPoint, and passes them to expandPoints to nudge each one by a
 * pixel. Each failure is reported as a NotFoundException, never as a null result.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * <p>
 * Grows a rectangle outward from a start point until every border is white,
 * then returns the four corner points of the region it encloses.
 * </p>
 */
public final class BoundingBoxLocator {

    private static final int STEP = 1;

    /**
     * Side length of the start square used by the one-argument constructor; it is halved with
     * integer division, so 10 gives an offset of 5 on each side of the center.
     */
    private static final int DEFAULT_ALLOWANCE = 10;

    private final BitMatrix image;
    /**
     * Edges of the start square, fixed by the constructor; find() copies them into locals, so
     * repeated calls all begin from the same square.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    /**
     * Cached image size, used as the exclusive limit for the right and bottom edges during growth.
     */
    private final int width;
    private final int height;

    /**
     * Grows the rectangle side by side until a full pass finds no black on any edge, then scans
     * each corner diagonally for the first black pixel; throws NotFoundException if any edge runs
     * off the image or any corner finds no black.
     */
    public ResultPoint[] find() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        // Set whenever any edge moves because it covered black, which forces another full pass
        // over all four sides.
        boolean blackOnBorder = true;
        int leftBarWidth = 0;
        int rightBarWidth = 0;
        int topBarWidth = 0;
        int bottomBarWidth = 0;

        // failed marks an edge that left the image; found records that black was met on a pass
        // that stayed in bounds.
        boolean failed = false;
        boolean found = false;

        while (blackOnBorder) {
            blackOnBorder = false;
            boolean blackOnRight = true;
            // An edge first advances freely while its bar width is 0, until it meets black, then
            // keeps advancing only while black remains; e.g. right starts at 55, is white at 55 to
            // 57 and black at 58 and 59, so it stops at 60 with rightBarWidth 2.
            while ((blackOnRight || rightBarWidth == 0) && right < width) {
                blackOnRight = containsBlack(top, bottom, right, false);
                if (blackOnRight) {
                    right++;
                    rightBarWidth++;
                    blackOnBorder = true;
                } else if (rightBarWidth == 0) { // Only expand until we hit something
                    right++;
                }
            }
            // Sides are processed right, bottom, left, top; each later side runs only if the
            // earlier ones stayed inside the image, and they use the updated edges of those
            // earlier sides.
            if (right < width) {
                boolean blackOnBottom = true;
                while ((blackOnBottom || bottomBarWidth == 0) && bottom < height) {
                    blackOnBottom = containsBlack(left, right, bottom, true);
                    if (blackOnBottom) {
                        bottom++;
                        bottomBarWidth++;
                        blackOnBorder = true;
                    } else if (bottomBarWidth == 0) { // Only expand until we hit something
                        bottom++;
                    }
                }
                if (bottom < height) {
                    boolean blackOnLeft = true;
                    while ((blackOnLeft || leftBarWidth == 0) && left >= 0) {
                        blackOnLeft = containsBlack(top, bottom, left, false);
                        if (blackOnLeft) {
                            left--;
                            leftBarWidth++;
                            blackOnBorder = true;
                        } else if (leftBarWidth == 0) { // Only expand until we hit something
                            left--;
                        }
                    }
                    if (left >= 0) {
                        boolean blackOnTop = true;
                        while ((blackOnTop || topBarWidth == 0) && top >= 0) {
                            blackOnTop = containsBlack(left, right, top, true);
                            if (blackOnTop) {
                                top--;
                                topBarWidth++;
                                blackOnBorder = true;
                            } else if (topBarWidth == 0) { // Only expand until we hit something
                                top--;
                            }
                        }
                        if (top >= 0) {
                            // Bounds are confirmed for all four sides here, and black was seen on
                            // this pass, so the region is accepted unless a later pass runs off
                            // the image.
                            if (blackOnBorder) {
                                found = true;
                            }
                        } else {
                            failed = true;
                            break;
                        }
                    } else {
                        failed = true;
                        break;
                    }
                } else {
                    failed = true;
                    break;
                }
            } else {
                failed = true;
                break;
            }
        }

        if (failed || !found) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Caps how far inward each corner scan may go, measured by the rectangle's width.
        int maxSize = right - left;

        ResultPoint bottomLeft = null;
        // Each step tests a diagonal cutting the corner i pixels deep, from the left edge at
        // bottom - i to the bottom edge at left + i; with i = 1 the distance rounds to 1, so only
        // (left, bottom - 1) is tested.
        for (int i = 1; bottomLeft == null && i < maxSize; i++) {
            bottomLeft = findCrossingPoint(left, bottom - i, left + i, bottom);
        }

        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topLeft = null;
        for (int i = 1; topLeft == null && i < maxSize; i++) {
            topLeft = findCrossingPoint(left, top + i, left + i, top);
        }

        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRight = null;
        for (int i = 1; topRight == null && i < maxSize; i++) {
            topRight = findCrossingPoint(right, top + i, right - i, top);
        }

        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomRight = null;
        for (int i = 1; bottomRight == null && i < maxSize; i++) {
            bottomRight = findCrossingPoint(right, bottom - i, right - i, bottom);
        }

        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        return expandPoints(bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Returns the four corners in the order top-left, bottom-left, top-right, bottom-right, each
     * shifted by one pixel on both axes; the shift pattern depends on which half of the image
     * holds bottomRight.
     */
    private ResultPoint[] expandPoints(ResultPoint bottomRight, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint topLeft) {
        float bottomRightX = bottomRight.getX();
        float bottomRightY = bottomRight.getY();
        float bottomLeftX = bottomLeft.getX();
        float bottomLeftY = bottomLeft.getY();
        float topRightX = topRight.getX();
        float topRightY = topRight.getY();
        float topLeftX = topLeft.getX();
        float topLeftY = topLeft.getY();

        // e.g. width 100 and bottomRight at x = 40: 40 < 50 picks this branch; otherwise every
        // corner moves one pixel toward the rectangle's interior.
        if (bottomRight.getX() < width / 2f) {
            return new ResultPoint[]{
                    new ResultPoint(topLeftX - 1, topLeftY + 1),
                    new ResultPoint(bottomLeftX + 1, bottomLeftY + 1),
                    new ResultPoint(topRightX - 1, topRightY - 1),
                    new ResultPoint(bottomRightX + 1, bottomRightY - 1),
            };

        } else {
            return new ResultPoint[]{
                    new ResultPoint(topLeftX + 1, topLeftY + 1),
                    new ResultPoint(bottomLeftX + 1, bottomLeftY - 1),
                    new ResultPoint(topRightX - 1, topRightY + 1),
                    new ResultPoint(bottomRightX - 1, bottomRightY - 1),
            };

        }
    }

    /**
     * Reports whether any pixel from 'from' to 'to' inclusive is black, walking row 'fixed' when
     * horizontal is true and column 'fixed' otherwise.
     */
    private boolean containsBlack(int from, int to, int fixed, boolean horizontal) {
        if (horizontal) {
            for (int x = from; x <= to; x++) {
                if (image.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = from; y <= to; y++) {
                if (image.get(fixed, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Samples the segment from (x0, y0) toward (x1, y1) at unit-length steps and returns the first
     * black pixel as a rounded point, or null if none; the end point itself is not sampled.
     */
    private ResultPoint findCrossingPoint(float x0, float y0, float x1, float y1) {
        // Rounded length sets the sample count; e.g. a 3 by 3 diagonal has length 4.24, giving 4
        // samples at steps of 0.75 on each axis.
        int distance = MathUtils.round(MathUtils.distance(x0, y0, x1, y1));
        float stepX = (x1 - x0) / distance;
        float stepY = (y1 - y0) / distance;
        for (int i = 0; i < distance; i++) {
            int x = MathUtils.round(i * stepX + x0);
            int y = MathUtils.round(i * stepY + y0);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * Starts from a square of DEFAULT_ALLOWANCE centered on the image; a 100 by 80 image gives
     * center (50, 40) and the start square 45..55 by 35..45.
     */
    public BoundingBoxLocator(BitMatrix image) throws NotFoundException {
        this(image, DEFAULT_ALLOWANCE, image.getWidth() / 2, image.getHeight() / 2);
    }

    public BoundingBoxLocator(BitMatrix image, int allowance, int centerX, int centerY) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // allowance sets the start square's side; an odd value loses one pixel to integer
        // division, so 9 also gives offsets of 4 on each side.
        int halfSize = allowance / 2;
        this.left = centerX - halfSize;
        this.right = centerX + halfSize;
        this.top = centerY - halfSize;
        this.bottom = centerY + halfSize;

        // Rejects a start square that touches or crosses the image border, so find() begins fully
        // inside the image.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

}
