/*
 * Declares an empty package-private class with no members.
 */
package com.torlaren.camera.CollageMaker;

class Placeholder {
}
