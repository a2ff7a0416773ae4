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

    private static final int DEFAULT_ALLOWANCE = 10;

    private final BitMatrix image;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int width;
    private final int height;

    public ResultPoint[] find() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        boolean inside = true;
        int leftBarWidth = 0;
        int rightBarWidth = 0;
        int topBarWidth = 0;
        int bottomBarWidth = 0;

        boolean failed = false;
        boolean found = false;

        while (inside) {
            inside = false;
            boolean emptyRight = true;
            while ((emptyRight || rightBarWidth == 0) && right < width) {
                emptyRight = containsBlack(top, bottom, right, false);
                if (emptyRight) {
                    right++;
                    rightBarWidth++;
                    inside = true;
                } else if (rightBarWidth == 0) { // Only expand until we hit something
                    right++;
                }
            }
            if (right < width) {
                boolean emptyBottom = true;
                while ((emptyBottom || bottomBarWidth == 0) && bottom < height) {
                    emptyBottom = containsBlack(left, right, bottom, true);
                    if (emptyBottom) {
                        bottom++;
                        bottomBarWidth++;
                        inside = true;
                    } else if (bottomBarWidth == 0) { // Only expand until we hit something
                        bottom++;
                    }
                }
                if (bottom < height) {
                    boolean emptyLeft = true;
                    while ((emptyLeft || leftBarWidth == 0) && left >= 0) {
                        emptyLeft = containsBlack(top, bottom, left, false);
                        if (emptyLeft) {
                            left--;
                            leftBarWidth++;
                            inside = true;
                        } else if (leftBarWidth == 0) { // Only expand until we hit something
                            left--;
                        }
                    }
                    if (left >= 0) {
                        boolean emptyTop = true;
                        while ((emptyTop || topBarWidth == 0) && top >= 0) {
                            emptyTop = containsBlack(left, right, top, true);
                            if (emptyTop) {
                                top--;
                                topBarWidth++;
                                inside = true;
                            } else if (topBarWidth == 0) { // Only expand until we hit something
                                top--;
                            }
                        }
                        if (top >= 0) {
                            if (inside) {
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

        int maxSize = right - left;

        ResultPoint z = null;
        for (int i = 1; z == null && i < maxSize; i++) {
            z = findCrossingPoint(left, bottom - i, left + i, bottom);
        }

        if (z == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint t = null;
        for (int i = 1; t == null && i < maxSize; i++) {
            t = findCrossingPoint(left, top + i, left + i, top);
        }

        if (t == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint x = null;
        for (int i = 1; x == null && i < maxSize; i++) {
            x = findCrossingPoint(right, top + i, right - i, top);
        }

        if (x == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint y = null;
        for (int i = 1; y == null && i < maxSize; i++) {
            y = findCrossingPoint(right, bottom - i, right - i, bottom);
        }

        if (y == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        return expandPoints(y, z, x, t);
    }

    private ResultPoint[] expandPoints(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight) {
        float lTopLeftX = topLeft.getX();
        float lTopLeftY = topLeft.getY();
        float lTopRightX = topRight.getX();
        float lTopRightY = topRight.getY();
        float lBottomLeftX = bottomLeft.getX();
        float lBottomLeftY = bottomLeft.getY();
        float lBottomRightX = bottomRight.getX();
        float lBottomRightY = bottomRight.getY();

        if (topLeft.getX() < width / 2f) {
            return new ResultPoint[]{
                    new ResultPoint(lBottomRightX - 1, lBottomRightY + 1),
                    new ResultPoint(lTopRightX + 1, lTopRightY + 1),
                    new ResultPoint(lBottomLeftX - 1, lBottomLeftY - 1),
                    new ResultPoint(lTopLeftX + 1, lTopLeftY - 1),
            };

        } else {
            return new ResultPoint[]{
                    new ResultPoint(lBottomRightX + 1, lBottomRightY + 1),
                    new ResultPoint(lTopRightX + 1, lTopRightY - 1),
                    new ResultPoint(lBottomLeftX - 1, lBottomLeftY + 1),
                    new ResultPoint(lTopLeftX - 1, lTopLeftY - 1),
            };

        }
    }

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

    private ResultPoint findCrossingPoint(float x0, float y0, float x1, float y1) {
        int rDistance = MathUtils.round(MathUtils.distance(x0, y0, x1, y1));
        float lDistanceX = (x1 - x0) / rDistance;
        float lDistanceY = (y1 - y0) / rDistance;
        for (int i = 0; i < rDistance; i++) {
            int x = MathUtils.round(i * lDistanceX + x0);
            int y = MathUtils.round(i * lDistanceY + y0);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    public BoundingBoxLocator(BitMatrix image) throws NotFoundException {
        this(image, DEFAULT_ALLOWANCE, image.getWidth() / 2, image.getHeight() / 2);
    }

    public BoundingBoxLocator(BitMatrix image, int allowance, int centerX, int centerY) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        int halfSize = allowance / 2;
        this.left = centerX - halfSize;
        this.right = centerX + halfSize;
        this.top = centerY - halfSize;
        this.bottom = centerY + halfSize;

        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

}
