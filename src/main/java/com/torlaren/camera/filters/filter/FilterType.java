package com.torlaren.camera.filters.filter;

/**
 * The filters of the filter camera, in the order of its filter strip.
 */
public enum FilterType {
    NONE,
    FAIRYTALE,
    SUNRISE,
    SUNSET,
    BLACKCAT,
    SKINWHITEN,
    HEALTHY,
    SWEETS,
    ROMANCE,
    XPROII,
    SAKURA,
    WARM,
    ANTIQUE,
    NOSTALGIA,
    CALM,
    LATTE,
    TENDER,
    COOL,
    EMERALD,
    EVERGREEN,
    CRAYON,
    SKETCH,
    AMARO,
    BRANNAN,
    BROOKLYN,
    EARLYBIRD,
    FREUD,
    HEFE,
    HUDSON,
    INKWELL,
    KEVIN
}
