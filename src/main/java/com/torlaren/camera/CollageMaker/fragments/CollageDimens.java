package com.torlaren.camera.CollageMaker.fragments;

/**
 * Side lengths of the square collage and its fractions, in pixels. The layouts read them under
 * several names; init fills every name from the screen width.
 */
public class CollageDimens {
    public static int matchParent, wrapContent;

    public static int fullSize, size, side, cellSize, collageSize, imageSize, width, PHOTO_CELL_SIDE;
    public static int halfSize, halfSide, altSize, columnWidth, topSize;
    public static int thirdSize, thirdSide, oneThird, divider, dividerSize, rowHeight, THIRD_CELL_SIDE;
    public static int quarterSize, smallSize;
    public static int fifthSize;

    /**
     * For example, width 1080 gives half 540, third 360, quarter 270 and fifth 216.
     */
    public static void init(int screenWidth) {
        fullSize = size = side = cellSize = collageSize = imageSize = width = PHOTO_CELL_SIDE = screenWidth;
        halfSize = halfSide = altSize = columnWidth = topSize = screenWidth / 2;
        thirdSize = thirdSide = oneThird = divider = dividerSize = rowHeight = THIRD_CELL_SIDE = screenWidth / 3;
        quarterSize = smallSize = screenWidth / 4;
        fifthSize = screenWidth / 5;
    }
}
