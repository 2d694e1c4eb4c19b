/*
 * Creates a gpuimage filter for each FilterType and moves its main parameters from a slider
 * percent. createFilter builds the filter with its library defaults. FilterAdjuster wraps one
 * filter and works out which setter applies by testing the filter's class. It maps the percent
 * linearly onto a range fixed for that filter. The two dilations, which are built with a fixed
 * radius, are the only types it reports as not adjustable.
 */
package com.torlaren.camera.editormodule;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds the gpuimage filter of each type, and maps a slider value of 0..100 onto the filter's
 * parameter. For contrast, brightness, saturation and sharpness 50 is the neutral value.
 */
public class FilterFactory {

    /**
     * Each constant has its own case in createFilter; a constant added without one reaches the
     * default branch and throws.
     */
    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION, SHARPEN, SEPIA, HUE, PIXELATION, GAMMA, POSTERIZE, EMBOSS,
        HIGHLIGHT_SHADOW, RGB, MONOCHROME, WHITE_BALANCE, VIGNETTE, GAUSSIAN_BLUR, DILATION, KUWAHARA,
        RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, COLOR_BALANCE, LEVELS_FILTER_MIN,
        SOBEL_EDGE_DETECTION, SPHERE_REFRACTION, GLASS_SPHERE
    }

    /**
     * Each call builds a new filter; a null type throws NullPointerException at the switch before
     * any case is tried.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case HUE:
                return new GPUImageHueFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case GAMMA:
                return new GPUImageGammaFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter();
            case RGB:
                return new GPUImageRGBFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case DILATION:
                // Both dilations get a fixed radius of 2 here, and FilterAdjuster.isAdjustable
                // returns false for them.
                return new GPUImageDilationFilter(2);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case RGB_DILATION:
                return new GPUImageRGBDilationFilter(2);
            case TOON:
                return new GPUImageToonFilter();
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter();
            case SWIRL:
                return new GPUImageSwirlFilter();
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            // The levels filter built here is moved by adjust only through its middle value.
            case LEVELS_FILTER_MIN:
                return new GPUImageLevelsFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetectionFilter();
            case SPHERE_REFRACTION:
                return new GPUImageSphereRefractionFilter();
            case GLASS_SPHERE:
                return new GPUImageGlassSphereFilter();
            default:
                // Reached only if an enum constant lacks a case above.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Moves the main parameter of a filter. Filters built with a fixed radius (the dilations) have
     * nothing to adjust.
     */
    public static class FilterAdjuster {
        /**
         * May be null; then isAdjustable is false and adjust changes nothing, since no instanceof
         * test passes.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Lets a caller hide the slider for null and the dilations.
         */
        public boolean isAdjustable() {
            return filter != null && !(filter instanceof GPUImageDilationFilter)
                    && !(filter instanceof GPUImageRGBDilationFilter);
        }

        // percent runs from 0 to 100 and is spread evenly over start..end.
        private static float range(int percent, float start, float end) {
            // Float mapping: 25 over -1..1 gives 2 * 25 / 100 - 1 = -0.5. Nothing clamps the
            // percent, so 120 over the same range gives 1.4.
            return (end - start) * percent / 100.0f + start;
        }

        private static int range(int percent, int start, int end) {
            // Integer mapping multiplies before dividing and truncates: for posterize (1..50), 50
            // gives 49 * 50 / 100 + 1 = 25, and 99 gives 4851 / 100 + 1 = 49.
            return (end - start) * percent / 100 + start;
        }

        /**
         * The first matching instanceof test wins, so a subclass placed after its parent's branch
         * gets the parent's setter. Some branches set two parameters from the same percent: at 50,
         * highlight-shadow gets 0.5 for both shadows and highlights, toon gets threshold 0.5 and
         * 10.5 quantization levels, and bulge gets radius 0.5 with scale 0.0. A filter with no
         * matching branch is left unchanged.
         */
        public void adjust(int percent) {
            // Worked values at 50: contrast (0..2) 1.0, brightness (-1..1) 0.0, saturation 1.0,
            // sharpness (-4..4) 0.0. Hue 25 gives 90, white balance 50 gives 5000. Colour balance
            // divides the percent as an int before mapping: 100 gives midtones {1.0, 0.5, 0.33},
            // and 10 gives {0.1, 0.05, 0.03}. Levels keeps min 0 and max 1 and moves the middle:
            // 50 gives 1.0.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageColorMatrixFilter) {
                // Sepia is a colour matrix mixed in by its intensity.
                ((GPUImageColorMatrixFilter) filter).setIntensity(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percent, 0.0f, 360.0f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percent, 0.0f, 3.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels(range(percent, 1, 50));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percent, 0.0f, 1.0f));
                ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageKuwaharaFilter) {
                ((GPUImageKuwaharaFilter) filter).setRadius(range(percent, 1, 10));
            } else if (filter instanceof GPUImageToonFilter) {
                ((GPUImageToonFilter) filter).setThreshold(range(percent, 0.0f, 1.0f));
                ((GPUImageToonFilter) filter).setQuantizationLevels(range(percent, 1.0f, 20.0f));
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                ((GPUImageBulgeDistortionFilter) filter).setRadius(range(percent, 0.0f, 1.0f));
                ((GPUImageBulgeDistortionFilter) filter).setScale(range(percent, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percent, -2.0f, 2.0f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                ((GPUImageSwirlFilter) filter).setAngle(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                ((GPUImageColorBalanceFilter) filter).setMidtones(new float[]{
                        range(percent, 0.0f, 1.0f), range(percent / 2, 0.0f, 1.0f), range(percent / 3, 0.0f, 1.0f)});
            } else if (filter instanceof GPUImageLevelsFilter) {
                // min, mid (gamma, 1 leaves it alone) and max of the levels.
                ((GPUImageLevelsFilter) filter).setMin(0.0f, range(percent, 0.0f, 2.0f), 1.0f);
            } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
                ((GPUImageSobelEdgeDetectionFilter) filter).setLineSize(range(percent, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageSphereRefractionFilter) {
                ((GPUImageSphereRefractionFilter) filter).setRadius(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageGlassSphereFilter) {
                ((GPUImageGlassSphereFilter) filter).setRadius(range(percent, 0.0f, 1.0f));
            }
        }
    }
}
