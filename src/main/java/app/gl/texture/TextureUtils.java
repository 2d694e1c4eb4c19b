/*
 * Creates textures on the current GL context and logs GL errors. Both texture creators bind the
 * new texture before setTextureParams, so the parameters land on it, and return its name.
 * checkGlError empties the GL error queue, logging each entry with a tag.
 */
package app.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureUtils {

    // Creates an external OES texture with linear filtering and edge clamping
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Binding first is required because glTexParameter acts on whatever texture is bound to
        // the target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setTextureParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static int loadTexture(Bitmap bitmap) {
        return loadTexture(bitmap, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    public static int loadTexture(Bitmap bitmap, int filter, int wrap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Uploads the bitmap as mip level 0 with no border; GLUtils takes format and type from the
        // bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        setTextureParams(GLES20.GL_TEXTURE_2D, filter, wrap);
        return textures[0];
    }

    /**
     * Minification and magnification share one filter, and the S and T axes share one wrap mode.
     */
    private static void setTextureParams(int textureType, int filter, int wrap) {
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(textureType, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Full-screen quad corners in clip space, two floats each, counterclockwise from bottom-left.
     */
    public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f};

    public static void checkGlError(String tag) {
        int error = GLES20.glGetError();
        int errorCount = 0;
        // Each glGetError call returns one queued error, so this loop reads until it gets 0,
        // logging at most 32 errors.
        while (errorCount < 32) {
            if (error == 0)
                break;

            String errorString;
            switch (error) {
                case GLES20.GL_INVALID_ENUM: {
                    errorString = "invalid enum";
                    break;
                }
                case GLES20.GL_INVALID_VALUE: {
                    errorString = "invalid value";
                    break;
                }
                case GLES20.GL_INVALID_OPERATION: {
                    errorString = "invalid operation";
                    break;
                }
                // GLES30.GL_INVALID_FRAMEBUFFER_OPERATION
                case 0x0506: {
                    errorString = "invalid framebuffer operation";
                    break;
                }
                case GLES20.GL_OUT_OF_MEMORY: {
                    errorString = "out of memory";
                    break;
                }
                default:
                    errorString = "unknown error";
            }
            // For tag "draw" and GL_INVALID_VALUE this logs: After tag "draw" glGetError invalid
            // value(0x501).
            Log.e("libCGE_java", String.format("After tag \"%s\" glGetError %s(0x%x) ", tag, errorString, error));
            error = GLES20.glGetError();
            ++errorCount;
        }
    }

}
